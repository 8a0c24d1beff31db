/*
 * Checked exception carrying a license failure message.
 */
package com.hp.ov.activator.license;

public class licenseException extends Exception {

	public licenseException() {}
	
	public licenseException(String msg) {
		super(msg);
	}
	
}
