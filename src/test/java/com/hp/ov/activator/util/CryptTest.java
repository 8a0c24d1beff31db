/*
 * Drives the Crypt command line through captured standard output and checks an
 * encrypt-then-decrypt round trip, the usage message for bad arguments, and the message for text
 * that cannot be decrypted. It also checks the login module's password encoding. The helper trims
 * the output, so trailing newlines do not matter.
 */
package com.hp.ov.activator.util;

import static com.hp.ov.activator.TestSupport.captureOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.TestSupport;

import java.io.PrintStream;

import org.junit.Test;

public class CryptTest {

	private static String crypt(final String... args) throws Exception {
		return captureOut(new TestSupport.Action() {
			public void run() {
				Crypt.main(args);
			}
		}).trim();
	}

	@Test
	public void encryptsThenDecryptsBack() throws Exception {
		String out = crypt("-encrypt", "hello");
		String prefix = "Text is hello and encrypted text is ";
		assertTrue(out, out.startsWith(prefix));
		// The ciphertext is whatever follows the fixed prefix, and decrypting it must give back
		// "hello".
		String encrypted = out.substring(prefix.length());
		assertEquals("Text is " + encrypted + " and decrypted text is hello", crypt("-decrypt", encrypted));
	}

	@Test
	public void wrongArgumentsPrintTheUsage() throws Exception {
		String usage = "Usage: crypt [-encrypt / -decrypt] <text>";
		assertEquals(usage, crypt());
		// The option name is case-sensitive, and exactly two arguments are required.
		assertEquals(usage, crypt("-Encrypt", "x"));
		assertEquals(usage, crypt("-encrypt", "x", "y"));
	}

	@Test
	public void decryptingPlainTextPrintsMessage301() throws Exception {
		String out = crypt("-decrypt", "abc");
		assertTrue(out, out.startsWith("Got exception while attempting to encrypt / decrypt the text abc : "));
	}

	@Test
	public void encryptPasswordReturnsPicketboxEncodingAndRestoresStdout() throws Exception {
		PrintStream before = System.out;
		String encoded = OVSASecureIdentityLoginModule.encryptPassword("secret");
		// encryptPassword must leave System.out as it found it, and it must give the same
		// lowercase hex string, with an optional leading minus, for the same input.
		assertSame(before, System.out);
		assertTrue(encoded, encoded.matches("-?[0-9a-f]+"));
		assertEquals(encoded, OVSASecureIdentityLoginModule.encryptPassword("secret"));
	}
}
