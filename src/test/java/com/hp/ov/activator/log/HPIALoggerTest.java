/*
 * Checks the XML logger's command-line demo, its filtering by level and statistics topic, its XML
 * escaping, its file rotation limit, and the plain stdout logger's line labels. Each logger
 * started here writes into a subfolder of the temporary folder named after its machine. flush is
 * called before the files are read so that queued entries are on disk.
 */
package com.hp.ov.activator.log;

import static com.hp.ov.activator.TestSupport.captureOut;
import static com.hp.ov.activator.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.TestSupport;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HPIALoggerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Counts occurrences, including overlapping ones, by restarting the search one character past
	 * each hit; for example, "aaa" contains "aa" twice.
	 */
	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}

	private static String allLogs(File dir) throws Exception {
		StringBuilder all = new StringBuilder();
		// Joins every file in the folder in the order listFiles returns them; the order does not
		// matter because the callers only count substrings or test for them.
		for (File f : dir.listFiles())
			all.append(read(f));
		return all.toString();
	}

	private HPIALogger startLogger(int maxEntries, int maxFiles, boolean statistics) {
		HPIALogger logger = new HPIALogger();
		logger.setDirectory(tmp.getRoot());
		logger.setLevel(Logger.INFORMATIVE);
		logger.setModule("mod");
		logger.setMaxEntries(maxEntries);
		logger.setMaxFiles(maxFiles);
		logger.setMachine(InetAddress.getLoopbackAddress());
		logger.setStatistics(statistics);
		logger.start();
		return logger;
	}

	@Test
	public void mainWritesAllSevenEntries() throws Exception {
		// The demo's c:\temp path is resolved as a child of the temporary folder, which is the
		// child JVM's working directory.
		TestSupport.Run run = TestSupport.runJava(tmp.getRoot(), Collections.<String>emptyList(), HPIALogger.class.getName());
		assertEquals(run.out, 0, run.exitCode);
		File machineDir = new File(new File(tmp.getRoot(), "c:\\temp"), InetAddress.getLocalHost().getHostName());
		String logs = allLogs(machineDir);
		// Matching counts of opening and closing tags show that all seven entries were written out
		// complete.
		assertEquals(7, count(logs, "<LogEntry "));
		assertEquals(7, count(logs, "</LogEntry>"));
		assertEquals(3, machineDir.listFiles().length);
	}

	@Test
	public void filtersByLevelAndStatisticsAndEscapesXml() throws Exception {
		// Level INFORMATIVE with statistics off should drop the DEBUG entry and the
		// statistics-topic entry.
		HPIALogger logger = startLogger(1000, 0, false);
		logger.enqueue(Logger.DEBUG, Logger.FRAMEWORK, "c", Logger.NO_TOPIC, null, "too verbose");
		logger.enqueueAll(Logger.ERROR, Logger.FRAMEWORK, "c", Logger.TOPIC_STATISTICS, null, "statistics off");
		// The component and message contain markup characters; the expected output shows <, & and
		// > as entities and each ] as &#0093;.
		logger.enqueue(Logger.ERROR, Logger.FRAMEWORK, "c<&>", Logger.NO_TOPIC, "id1", "a <b> & c\n]]", "svc");
		logger.flush();
		String logs = allLogs(new File(tmp.getRoot(), logger.machine));
		assertFalse(logs.contains("too verbose") || logs.contains("statistics off"));
		assertTrue(logs.contains("<Component>c&lt;&amp;&gt;</Component>"));
		assertTrue(logs.contains("<Message>a &lt;b&gt; &amp; c&#0093;&#0093;</Message>"));
		assertTrue(logs.contains("<ServiceId>svc</ServiceId>"));
	}

	@Test
	public void rotatesIntoAtMostMaxFiles() throws Exception {
		// With one entry per file and at most two numbered files, eight entries leave only mod_0,
		// mod_1 and the active file.
		HPIALogger logger = startLogger(1, 2, false);
		for (int i = 0; i < 8; i++)
			logger.enqueue(Logger.INFORMATIVE, Logger.FRAMEWORK, "c", Logger.NO_TOPIC, null, "entry " + i);
		logger.flush();
		String[] names = new File(tmp.getRoot(), logger.machine).list();
		java.util.Arrays.sort(names);
		assertEquals("[mod_0.log.xml, mod_1.log.xml, mod_active.log.xml]", java.util.Arrays.toString(names));
	}

	@Test
	public void stdoutLoggerLabelsEachLine() throws Exception {
		final StdoutSimpleLogger logger = new StdoutSimpleLogger();
		String out = captureOut(new TestSupport.Action() {
			public void run() {
				logger.error("disk full");
				logger.warning("low");
			}
		});
		// Carriage returns are removed so the check passes with either line-ending style.
		assertEquals("[ERROR] disk full\n[WARN] low\n", out.replace("\r", ""));
	}
}
