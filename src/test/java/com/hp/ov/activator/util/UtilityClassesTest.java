/*
 * Covers several small helpers: banner file loading, the DB access properties reader, the encoding
 * of service parameter names, the attribute table, timer statistics, file copying and OS
 * detection. Tests that change JVM-wide system properties restore the old value in finally,
 * clearing it when it was unset, so later tests see no leftovers.
 */
package com.hp.ov.activator.util;

import static com.hp.ov.activator.TestSupport.read;
import static com.hp.ov.activator.TestSupport.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilityClassesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * MWFM_ETC is set only while the constructor runs, so these tests rely on Banner reading its
	 * files there.
	 */
	private Banner bannerUnder(File etc) {
		String saved = System.getProperty("MWFM_ETC");
		System.setProperty("MWFM_ETC", etc.getPath());
		try {
			return new Banner();
		} finally {
			if (saved == null) System.clearProperty("MWFM_ETC"); else System.setProperty("MWFM_ETC", saved);
		}
	}

	@Test
	public void bannerReadsHeadingAndPrefersThePermanentBody() throws Exception {
		File dir = new File(tmp.getRoot(), "config/banner");
		// The heading's surrounding spaces and newline are trimmed away.
		write(new File(dir, "heading.html"), " Maintenance \n");
		write(new File(dir, "body.html"), "plain");
		Banner banner = bannerUnder(tmp.getRoot());
		assertEquals("Maintenance", banner.getHeading());
		assertEquals("plain", banner.getBody());
		assertFalse(banner.isBodyPermanent());

		// When both body files exist, body_permanent.html wins and marks the body as permanent.
		write(new File(dir, "body_permanent.html"), "always");
		banner = bannerUnder(tmp.getRoot());
		assertEquals("always", banner.getBody());
		assertTrue(banner.isBodyPermanent());
		// With no config folder at all, there is no heading.
		assertFalse(bannerUnder(new File(tmp.getRoot(), "none")).headingExists());
	}

	@Test
	public void dbAccessFileNeedsUsernameAndPassword() throws Exception {
		File file = write(tmp.newFile("db.properties"), "username=ovsa\npassword=secret\n");
		DBAccessFileReader reader = DBAccessFileReader.getDBAccessCredentials(file.getPath());
		assertEquals("ovsa", reader.getDbUsername());
		assertEquals("secret", reader.getDbPassword());
		// Rewriting the file with only the username must cause a failure whose message mentions
		// the missing password.
		write(file, "username=ovsa\n");
		try {
			DBAccessFileReader.getDBAccessCredentials(file.getPath());
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("password"));
		}
	}

	@Test
	public void serviceParamsBuildAndSplitNames() {
		// The three parts are joined with #:#, and the value is trimmed; getParamValue returns the
		// third part and getCTparamName the second.
		String full = ServiceParams.buildparamName("name", " value ", "ctParam");
		assertEquals("name#:#value#:#ctParam", full);
		assertEquals("name", ServiceParams.getParamName(full));
		assertEquals("ctParam", ServiceParams.getParamValue(full));
		assertEquals("value", ServiceParams.getCTparamName(full));
		// With an empty value and a null third part, the name fills the second slot and no third
		// part is added.
		assertEquals("name#:#name", ServiceParams.buildparamName("name", "", null));
		// A string with only two parts has no third part, so getParamValue returns null.
		assertNull(ServiceParams.getParamValue("name#:#value"));
		// A string without the separator comes back unchanged.
		assertEquals("plain", ServiceParams.getCallingTaskParamName("plain"));
	}

	@Test
	public void attributeTableReadsItsMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("a", "1");
		AttributeTable table = new AttributeTable(map);
		assertEquals("1", table.getAttribute("a"));
		assertArrayEquals(new String[] { "a" }, table.getAttributeNames());
		try {
			new AttributeTable(null);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("hash table cannot be null", e.getMessage());
		}
	}

	@Test
	public void performanceTimerKeepsAverageMinAndMax() throws Exception {
		PerformanceTimer timer = new PerformanceTimer("t");
		Thread.sleep(20);
		// The first lap lasts at least 20 ms, and the restart begins a second lap of about 1 ms,
		// so min and max differ.
		timer.calcAverageTotalMinAndMaxAndRestart();
		Thread.sleep(1);
		timer.calcAverageTotalMinAndMax();
		assertEquals(2, timer.getNumberOfIteration());
		assertTrue(timer.getMax() >= 20 && timer.getMin() < timer.getMax());
		// With exactly two laps, the average must be the mean of max and min.
		assertEquals((timer.getMax() + timer.getMin()) / 2, timer.getAverage(), 1e-9);
		assertTrue(timer.getFormattedTotal().endsWith(" ms"));
	}

	@Test
	public void copyFileCopiesBothWays() throws Exception {
		File src = write(tmp.newFile("src"), "content");
		File dest = new File(tmp.getRoot(), "dest");
		assertTrue(CopyFile.Copy(src.getPath(), dest.getPath()));
		assertEquals("content", read(dest));
		File direct = new File(tmp.getRoot(), "direct");
		CopyFile.directBufferCopy(src, direct);
		assertEquals("content", read(direct));
		// A missing source makes Copy return false rather than throw.
		assertFalse(CopyFile.Copy(new File(tmp.getRoot(), "missing").getPath(), dest.getPath()));
	}

	@Test
	public void osTellsWindowsByName() {
		String saved = System.getProperty("os.name");
		try {
			// "Windows 10" counts as Windows, but the bare word "Windows" does not.
			System.setProperty("os.name", "Windows 10");
			assertTrue(OS.OSisWindows());
			System.setProperty("os.name", "Windows");
			assertFalse(OS.OSisWindows());
		} finally {
			System.setProperty("os.name", saved);
		}
	}
}
