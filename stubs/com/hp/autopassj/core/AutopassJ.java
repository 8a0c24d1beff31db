/*
 * Stand-in for the licence library of the same name, which no package registry serves. As a
 * licence authority it always refuses: it never returns a licence, and no key, setting or date
 * lets anything pass it.
 */
package com.hp.autopassj.core;

import java.util.ArrayList;
import java.util.Properties;

import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.exception.AutopassJException;

public class AutopassJ {

	private final String licenseFile;

	public AutopassJ(Properties properties) throws AutopassJException {
		licenseFile = properties.getProperty("autopassj.license.file");
	}

	/** Always refuses: there is no licence to report. */
	public ArrayList reportLicenseSet(Lock lock, boolean lax) throws AutopassJException {
		throw refusal();
	}

	/** Always refuses: no licence can be installed. */
	public void installInstantOnLicense() throws AutopassJException {
		throw refusal();
	}

	public static void exitAutoPass() {
	}

	private AutopassJException refusal() {
		return new AutopassJException("No license is installed (license file " + licenseFile + ")");
	}
}
