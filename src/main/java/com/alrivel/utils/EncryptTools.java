package com.alrivel.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具
 */
public class EncryptTools {

	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

	/**
	 * AES加密
	 * @param data 明文
	 * @param key 密钥(SHA-256摘要,32字节)
	 * @return 密文
	 */
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		// The key must be 16, 24 or 32 bytes or init throws; ECB mode takes no IV.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
