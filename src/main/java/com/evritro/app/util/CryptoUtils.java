/*
 * DES in ECB mode with PKCS5 padding. desCrypto encrypts bytes and returns Base64 without line
 * breaks, and decrypt reverses this into a UTF-8 string using the same key string.
 */
package com.evritro.app.util;

import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密/解密 of the password saved in the preferences; the cipher text is kept Base64-encoded.
 */
public class CryptoUtils {

	public static String desCrypto(byte[] data, String key) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// Key or cipher errors on encryption surface as an unchecked IllegalStateException.
			// decrypt instead lets them propagate as checked exceptions.
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(byte[] data, String key) throws Exception {
		// The input is the Base64 bytes themselves, not raw cipher text. A wrong key or corrupted
		// input fails here, typically with a padding exception.
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
		return new String(plain, "UTF-8");
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 bytes of the key in the platform default charset. A key
		// shorter than 8 bytes throws InvalidKeyException.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
		return cipher;
	}
}
