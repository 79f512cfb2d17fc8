package com.dalrinex.m;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DRM 코어의 암호 기능: 키/인증서 보호 형식, 인증서와 개인키 복원, RSA 서명 검증.
 * <p>
 * 보호 형식: "DLXP" | 0x01 | IV(16) | AES-128/CBC/PKCS5(평문).
 * 키는 SHA-256(secret | 0x00 | password) 의 앞 16 byte (password 가 없으면 빈 값).
 */
public final class DrmCrypto {
	private static final byte[] PROTECT_MAGIC = { 'D', 'L', 'X', 'P', 0x01 };
	private static final int IV_LENGTH = 16;

	/** SHA-1 DigestInfo 접두부 (PKCS#1 v1.5 서명) */
	private static final byte[] SHA1_DIGEST_INFO = {
		0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14
	};

	private DrmCrypto() {}

	/**
	 * secret 과 password 로 data 를 보호한다.
	 */
	public static byte[] protect(byte[] data, byte[] secret, byte[] password) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, protectKey(secret, password), new IvParameterSpec(iv));
		byte[] enc = cipher.doFinal(data);
		byte[] out = new byte[PROTECT_MAGIC.length + IV_LENGTH + enc.length];
		System.arraycopy(PROTECT_MAGIC, 0, out, 0, PROTECT_MAGIC.length);
		System.arraycopy(iv, 0, out, PROTECT_MAGIC.length, IV_LENGTH);
		System.arraycopy(enc, 0, out, PROTECT_MAGIC.length + IV_LENGTH, enc.length);
		return out;
	}

	/**
	 * protect 로 보호한 값을 되돌린다.
	 * @throws GeneralSecurityException 형식이 다르거나 secret/password 가 맞지 않을 때
	 */
	public static byte[] unprotect(byte[] blob, byte[] secret, byte[] password) throws GeneralSecurityException {
		int head = PROTECT_MAGIC.length + IV_LENGTH;
		if (blob == null || blob.length <= head
				|| !Arrays.equals(PROTECT_MAGIC, Arrays.copyOf(blob, PROTECT_MAGIC.length)))
			throw new GeneralSecurityException("not a protected value");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, protectKey(secret, password),
				new IvParameterSpec(blob, PROTECT_MAGIC.length, IV_LENGTH));
		return cipher.doFinal(blob, head, blob.length - head);
	}

	private static SecretKeySpec protectKey(byte[] secret, byte[] password) throws GeneralSecurityException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		if (secret != null)
			md.update(secret);
		md.update((byte) 0);
		if (password != null)
			md.update(password);
		return new SecretKeySpec(md.digest(), 0, 16, "AES");
	}

	/**
	 * DER 인증서를 읽는다.
	 */
	public static X509Certificate decodeCertificate(byte[] der) throws GeneralSecurityException {
		if (der == null)
			throw new GeneralSecurityException("no certificate");
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	/**
	 * 보호된 인증서를 secret 으로 풀어 읽는다.
	 */
	public static X509Certificate decodeProtectedCertificate(byte[] blob, byte[] secret) throws GeneralSecurityException {
		return decodeCertificate(unprotect(blob, secret, null));
	}

	/**
	 * PKCS#8 RSA 개인키를 읽는다.
	 */
	public static PrivateKey decodePrivateKey(byte[] pkcs8) throws GeneralSecurityException {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
	}

	/**
	 * data 의 RSA PKCS#1 v1.5 서명을 검증한다.
	 * @param algorithm 다이제스트 이름 (SHA1, SHA-256 ...), null 이면 SHA-1
	 */
	public static boolean verify(PublicKey key, byte[] data, byte[] signature, String algorithm) {
		try {
			String alg = (algorithm != null && algorithm.contains("256")) ? "SHA256withRSA" : "SHA1withRSA";
			Signature verifier = Signature.getInstance(alg);
			verifier.initVerify(key);
			verifier.update(data);
			return verifier.verify(signature);
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	/**
	 * SHA-1 다이제스트에 대한 RSA PKCS#1 v1.5 서명을 검증한다.
	 */
	public static boolean verifyDigest(PublicKey key, byte[] sha1Digest, byte[] signature) {
		try {
			byte[] digestInfo = new byte[SHA1_DIGEST_INFO.length + sha1Digest.length];
			System.arraycopy(SHA1_DIGEST_INFO, 0, digestInfo, 0, SHA1_DIGEST_INFO.length);
			System.arraycopy(sha1Digest, 0, digestInfo, SHA1_DIGEST_INFO.length, sha1Digest.length);
			Signature verifier = Signature.getInstance("NONEwithRSA");
			verifier.initVerify(key);
			verifier.update(digestInfo);
			return verifier.verify(signature);
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	/**
	 * @return data[0, length) 의 SHA-1
	 */
	public static byte[] sha1(byte[] data, int offset, int length) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(data, offset, length);
			return md.digest();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
