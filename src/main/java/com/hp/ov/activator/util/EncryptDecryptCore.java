package com.hp.ov.activator.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of the activator's texts (AES with the project's own key). Encrypted text
 * is written in Base64, so decrypt(encrypt(t)) gives t back.
 */
public class EncryptDecryptCore {

	private static final byte[] KEY = "ovactivatorCrypt".getBytes(StandardCharsets.US_ASCII);
	private static final String ALGORITHM = "AES";

	public static String encrypt(String text) throws Exception {
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);
	}

	public static String decrypt(String text) throws Exception {
		byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text));
		return new String(decrypted, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, new SecretKeySpec(KEY, ALGORITHM));
		return cipher;
	}
}
