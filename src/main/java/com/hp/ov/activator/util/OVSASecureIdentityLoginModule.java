package com.hp.ov.activator.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.picketbox.datasource.security.SecureIdentityLoginModule;

public class OVSASecureIdentityLoginModule {
	/**
	 * Encrypts the given password using SecureIdentityLoginModule.
	 * Returns only the part of its output that follows the first colon.
	 * 
	 * @param clearTextPassword the password to encrypt
	 * @return the encoded password as a String
	 */
	public static String encryptPassword(String clearTextPassword) throws Exception {
		PrintStream myStdOut = null;
		try
		{
			// get the current system.out stream
			myStdOut = System.out;
			// set system.out to a new stream
			ByteArrayOutputStream newStdOut = new ByteArrayOutputStream();
			// SecureIdentityLoginModule reports its result on standard output, so standard output
			// is captured in a buffer for the duration of the call.
			System.setOut(new PrintStream(newStdOut));
			// encrypt the password
			SecureIdentityLoginModule.main(new String[] {clearTextPassword});
			String encryptedPassword = new String(newStdOut.toByteArray());
			// strip off everything up to the first colon
			encryptedPassword = encryptedPassword.substring(encryptedPassword.indexOf(":")+1).trim();
			return encryptedPassword;
		} finally {
			// set system.out back to its old stream
			System.setOut(myStdOut);
		}
	}
}
