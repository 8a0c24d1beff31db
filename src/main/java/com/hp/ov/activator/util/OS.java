/*
 * Tells whether the os.name system property starts with "windows", ignoring case, and has more
 * characters after it.
 */
package com.hp.ov.activator.util;

public class OS {

	public static boolean OSisWindows() {
		String osname = System.getProperty("os.name");

		if (osname.length() > 7
				&& osname.substring(0, 7).equalsIgnoreCase("windows")) {
			return true;
		} else {
			return false;
		}
	}

}
