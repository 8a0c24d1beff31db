package com.hp.ov.activator.util;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.text.MessageFormat;

/**
 * Activator EncryptDecrypt Util Class
 *  
 */
public class Crypt {
	
	
	/**
	 * Main method of crypt program
	 * 
	 * @param args 
	 * @see EncryptDecryptCore
	 */
	public static void main(String[] args){
		
		String textToBeEncryptedOrDecrypted = "";
		boolean encryptOrDecrypt = true;
		
		// Exactly two arguments are accepted, the mode flag then the text; any other count prints
		// usage and returns.
		if (args.length == 0 || args.length > 2){
			usage();
			return;
		}else if (args.length == 2){
			// Flags are case-sensitive; only -encrypt and -decrypt match.
			if (args[0].equals("-encrypt")) {
				encryptOrDecrypt = true;
			} else if (args[0].equals("-decrypt")) {
				encryptOrDecrypt = false;
			} else {
				usage();
				return;
			}
			textToBeEncryptedOrDecrypted = args[1];
		}else{
			usage();
			return;
		}

		/*
		 * If gets to here, it has resolved the actual encrypt decrypt string and
		 * the flag and is ready to encrypt / decrypt
		 */
		try {
			String result = "";
			if (encryptOrDecrypt) {				
				result = EncryptDecryptCore.encrypt(textToBeEncryptedOrDecrypted);
				System.out.println( MessageFormat.format(MsgHandler.getString("198", "Text is {0} and encrypted text is {1}"), textToBeEncryptedOrDecrypted, result) );
			}else{
				result = EncryptDecryptCore.decrypt(textToBeEncryptedOrDecrypted);
				System.out.println( MessageFormat.format(MsgHandler.getString("199", "Text is {0} and decrypted text is {1}"), textToBeEncryptedOrDecrypted, result));
			}
		} catch (Exception e) {
			// Failures are printed, not rethrown, so main returns normally either way.
			System.out.println( MessageFormat.format(MsgHandler.getString("301", "Got exception while attempting to encrypt / decrypt the text {0} : {1}:{2}"), 
					textToBeEncryptedOrDecrypted, e.getMessage(), e.getCause()));
		}
	}

	/**
	 * Method to show usage
	 */
	public static void usage() {
		System.out.println( MsgHandler.getString("201", "Usage: crypt [-encrypt / -decrypt] <text>"));

	}

	
}
