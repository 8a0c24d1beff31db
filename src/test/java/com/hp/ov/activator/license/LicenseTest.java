/*
 * Runs the license manager in a separate JVM with its etc and var directories pointed into a
 * temporary folder that holds no license, and checks the refusal messages and exit codes it
 * prints. It also checks the paths the manager derives from the two directory properties. Finally,
 * it checks that the license cache reports the refusal and, when it is given a different root,
 * runs that root's check script.
 */
package com.hp.ov.activator.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.TestSupport;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The directories are passed as -D options because the child JVM reads them as system
	 * properties and does not share this JVM's settings.
	 */
	private TestSupport.Run licenseManager(String... args) throws Exception {
		return TestSupport.runJava(tmp.getRoot(),
				Arrays.asList("-DMWFM_ETC=" + tmp.getRoot() + "/etc", "-DMWFM_VAR=" + tmp.getRoot() + "/var"),
				licenseManager.class.getName(), args);
	}

	private String refusal() {
		// The expected refusal embeds the license file path, which lies under etc/config inside
		// the temporary folder.
		return "No license is installed (license file " + tmp.getRoot() + "/etc/config/license.txt)";
	}

	@Test
	public void statusIsRefusedWithAndWithoutIoDays() throws Exception {
		// Argument 0, with or without -ioDays, gets the same status failure and exit code 1.
		for (String[] args : new String[][] { { "0", "-ioDays" }, { "0" } }) {
			TestSupport.Run run = licenseManager(args);
			assertEquals("licenseManager: Get License status failed: " + refusal(), run.out.trim());
			assertEquals(1, run.exitCode);
		}
	}

	@Test
	public void updateIsRefusedSilentlyAndWithTheUi() throws Exception {
		// Argument 1 and an empty argument list both end in the update failure message.
		for (String[] args : new String[][] { { "1" }, {} }) {
			TestSupport.Run run = licenseManager(args);
			assertEquals("Update license failed: " + refusal(), run.out.trim());
		}
	}

	@Test
	public void licenseInfoNamesThePathsAndNoLicence() {
		// The two properties are JVM-wide, so the previous values are saved here and restored in
		// finally, or cleared if they were unset.
		String etc = System.getProperty("MWFM_ETC");
		String var = System.getProperty("MWFM_VAR");
		System.setProperty("MWFM_ETC", "/opt/etc");
		System.setProperty("MWFM_VAR", "/opt/var");
		try {
			assertEquals("AutoPass PDF: /opt/etc/config/F7wSsMmyZ.txt\nAutoPass InstallPath: /opt/etc/config\n",
					licenseManager.getLicenseInfo());
		} finally {
			if (etc == null) System.clearProperty("MWFM_ETC"); else System.setProperty("MWFM_ETC", etc);
			if (var == null) System.clearProperty("MWFM_VAR"); else System.setProperty("MWFM_VAR", var);
		}
	}

	@Test
	public void licenseCacheReportsTheRefusalAndChecksAgain() throws Exception {
		String root = new File(".").getCanonicalPath();
		licenseCache cache = licenseCache.getInstance(root);
		assertTrue(cache.isLicenseError());
		assertTrue(cache.getLicenseErrorText(), cache.getLicenseErrorText().startsWith("licenseManager: Get License status failed: No license is installed"));
		assertFalse(cache.isUsingIOLicense());

		// The marker file proves that the wrapper script ran; it is deleted first so a file left
		// by an earlier run cannot pass the check.
		File marker = new File(root, "target/checkLicense-ran");
		marker.delete();
		File script = new File(root, "target/opt/bin/checkLicense");
		// The wrapper touches the marker and then hands all of its arguments to the project's real
		// checkLicense script.
		TestSupport.write(script, "#!/bin/sh\ntouch " + marker + "\n" + root + "/bin/checkLicense \"$@\"\n");
		script.setExecutable(true);
		Thread.sleep(2);
		// A cache for a different root runs that root's bin/checkLicense, which is the wrapper,
		// and still reports the refusal.
		assertTrue(licenseCache.getInstance(new File(root, "target/opt").getPath()).isLicenseError());
		assertTrue(marker.exists());
	}
}
