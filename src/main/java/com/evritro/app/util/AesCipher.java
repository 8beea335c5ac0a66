/*
 * decrypt never returns a value: every call throws UnsupportedOperationException, so any caller
 * always ends up in its exception handling.
 */
package com.evritro.app.util;

/**
 * AES decryption of the apps/index.php answers. Its key and mode are not in the sources, and
 * hidden strings are not decoded in this build: decrypt always fails, and the callers' catch
 * blocks handle that (nothing calls apps/index.php).
 */
final class AesCipher {

	String decrypt(String data) throws Exception {
		throw new UnsupportedOperationException("AES key not available");
	}
}
