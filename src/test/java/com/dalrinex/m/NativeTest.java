/*
 * Checks the Native clipboard cipher round trip: text encrypted for one domain code is recognised
 * as ciphertext and decrypts back only with that same code, while ordinary strings are not
 * mistaken for ciphertext.
 */
package com.dalrinex.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The secure clipboard: text copied out of a protected document is encrypted, pasted back decrypted. */
public class NativeTest {

	@Test
	public void clipboardTextIsEncryptedAndDecryptedBack() {
		Native.setDeviceId("device-1");
		String text = "계약 금액 1,000,000원 - confidential";
		String encrypted = Native.encryptClipboard(text, "0100000000001000");

		assertNotEquals(text, encrypted);
		assertTrue(Native.isEncryptedText(encrypted));
		assertEquals(text, Native.decryptClipboard(encrypted, "0100000000001000"));
		// A different domain code gives null rather than garbled text, so a caller can test for
		// null to spot a clip from another domain.
		assertNull(Native.decryptClipboard(encrypted, "0100000000009999"));
	}

	@Test
	public void plainTextIsNotTakenForEncrypted() {
		assertFalse(Native.isEncryptedText("hello"));
		assertFalse(Native.isEncryptedText("abcd"));
		assertFalse(Native.isEncryptedText(""));
		// Well-formed base64 alone is not enough to be taken as ciphertext, so the check must look
		// beyond the alphabet and padding.
		assertFalse(Native.isEncryptedText("SGVsbG8sIHRoaXMgaXMgYSBwbGFpbiBiYXNlNjQgc3RyaW5nIG9mIHRleHQ="));
	}
}
