/*
 * Runs DCMain in-process on a temporary home built from the activator.context.xml kept under
 * dc-home. The copy is extended with a license lookup of an absent class, a missing data file and
 * a missing directory. A second context file differs only in schema version. The test then checks
 * the printed jar path, the jar's entries and fragments of the result XML, which show that
 * failures become error or warning messages rather than stopping the run.
 */
package com.hp.ov.activator.dc;

import static com.hp.ov.activator.TestSupport.captureOut;
import static com.hp.ov.activator.TestSupport.read;
import static com.hp.ov.activator.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataCollectorRunTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void collectsTheDefaultTaskIntoTheResultJar() throws Exception {
		File home = tmp.newFolder("home");
		File etc = tmp.newFolder("etc");
		write(new File(etc, "config/mwfm.xml"), "<mwfm/>");
		write(new File(etc, "config/a.properties"), "a=1");
		// The path is relative to the working directory, so the test depends on being run from the
		// project root.
		String context = new String(Files.readAllBytes(new File("dc-home/config/dc/activator.context.xml").toPath()), "UTF-8");
		write(new File(home, "config/dc/activator.context.xml"), context
				.replace("<runtime-platform/>", "<runtime-platform/><license><from-class class-name=\"no.Such\" method=\"m\"/></license>")
				.replace("</dir>", "<data-file name=\"missing.xml\"/></dir><dir sys-dir=\"MWFM_ETC\" dir-path=\"gone\" tree-list=\"true\"/>"));
		write(new File(home, "config/dc/other.context.xml"), context.replace("schema-version=\"1.0\"", "schema-version=\"2.0\""));
		write(new File(home, "dc_tasks/default.task.xml"),
				"<source source-name=\"activator\" schema-version=\"1.0\"><context name=\"activator\"/><context name=\"Other\"/></source>");

		// MWFM_ETC is supplied as a system property of this JVM because DCMain runs in the same
		// process.
		System.setProperty("MWFM_ETC", etc.getPath());
		final String[] args = { "-h", home.getPath() };
		String out = captureOut(new TestSupport.Action() {
			public void run() {
				DCMain.main(args);
			}
		});
		File jarFile = new File(home, "dc/data_collector.xml.jar");
		// The last printed line is expected to be the absolute path of the result jar.
		assertTrue(out, out.trim().endsWith(jarFile.getAbsolutePath()));

		JarFile jar = new JarFile(jarFile);
		List<String> entries = new ArrayList<String>();
		for (java.util.Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements();)
			entries.add(e.nextElement().getName());
		Collections.sort(entries);
		// Only the two existing config files and the result XML are packed. missing.xml and "gone"
		// add no entries.
		assertEquals("[MWFM_ETC/config/a.properties, MWFM_ETC/config/mwfm.xml, data_collector.xml]", entries.toString());
		jar.close();

		String xml = read(new File(home, "dc/data_collector.xml"));
		assertTrue(xml, xml.contains("<source-recon schema-version=\"1.0\" source-name=\"activator\" tool-version=\"1.0\">"));
		assertTrue(xml, xml.contains("<component name=\"activator\" status=\"installed\">"));
		assertTrue(xml, xml.contains("<version>" + System.getProperty("java.version") + "</version>"));
		assertTrue(xml, xml.contains("<license>AutoPass PDF: " + etc.getPath() + "/config/F7wSsMmyZ.txt"));
		assertTrue(xml, xml.contains("<runtime-platform os-arch=\"" + System.getProperty("os.arch") + "\""));
		assertTrue(xml, xml.contains("<data-file context=\"activator\" name=\"mwfm.xml\""));
		assertTrue(xml, xml.contains("<check-sum algorithm=\"MD5\" name=\"mwfm.xml\">"));
		// The absent class becomes an error message inside the XML instead of aborting the
		// collection.
		assertTrue(xml, xml.contains("type=\"error\">class 'no.Such' not found</message>"));
		assertTrue(xml, xml.contains("missing.xml' does not exist</message>"));
		assertTrue(xml, xml.contains("gone' does not exist</message>"));
		// A schema-version mismatch is only a warning, and the context is still processed.
		assertTrue(xml, xml.contains("type=\"warning\">warning in context file '" + home.getPath()
				+ "/config/dc/other.context.xml' loading: Context schema-version '2.0' differs from the task's '1.0'</message>"));
	}
}
