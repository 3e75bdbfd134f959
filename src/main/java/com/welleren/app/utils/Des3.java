/*
 * Encrypts and decrypts text with Triple DES in CBC mode, using a key and IV from Constants.
 * Ciphertext is turned into Base64 text and back.
 */
package com.welleren.app.utils;

import com.welleren.app.config.Constants;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密解密（DESede/CBC/PKCS5Padding，结果为Base64文本）
 */
public class Des3 {

	private final static String ENCODING = "utf-8";

	/**
	 * 3DES加密
	 * @param plainText 明文
	 * @return Base64密文
	 */
	public static String encode(String plainText) throws Exception {
		// A new Cipher is built on each call, so no cipher state is shared between threads.
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
		byte[] encryptData = cipher.doFinal(plainText.getBytes(ENCODING));
		return java.util.Base64.getEncoder().encodeToString(encryptData);
	}

	/**
	 * 3DES解密
	 * @param encryptText Base64密文
	 * @return 明文
	 */
	public static String decode(String encryptText) throws Exception {
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
		// The MIME decoder skips line breaks and other non-Base64 characters in the input.
		byte[] decryptData = cipher.doFinal(java.util.Base64.getMimeDecoder().decode(encryptText));
		return new String(decryptData, ENCODING);
	}

	private static Cipher getCipher(int mode) throws Exception {
		// Both constants are taken as UTF-8 bytes. DESedeKeySpec needs at least 24 key bytes and
		// the IV must be 8 bytes, or the call fails with an exception.
		DESedeKeySpec spec = new DESedeKeySpec(Constants.DES3_SECRET_KEY.getBytes(ENCODING));
		Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(Constants.DES3_IV.getBytes(ENCODING));
		cipher.init(mode, deskey, ips);
		return cipher;
	}
}
