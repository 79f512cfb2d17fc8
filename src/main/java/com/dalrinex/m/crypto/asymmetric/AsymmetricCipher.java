package com.dalrinex.m.crypto.asymmetric;

import com.dalrinex.m.DrmCrypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * 인증서의 공개키로 하는 RSA (PKCS#1 v1.5) 암호화
 */
public class AsymmetricCipher {

	/**
	 * @param certificate DER 인증서
	 * @param data 암호화할 값
	 * @return 암호문, 실패하면 null
	 */
	public static byte[] encrypt(byte[] certificate, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, DrmCrypto.decodeCertificate(certificate).getPublicKey());
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
