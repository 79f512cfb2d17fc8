package com.dalrinex.m.crypto.certificate;

import com.dalrinex.m.DrmCrypto;
import com.dalrinex.m.crypto.asymmetric.KeyLoader;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateEncodingException;
import java.util.Date;

/**
 * 키 저장소에 보호되어 저장된 X.509 인증서.
 * 생성할 때 secret(단말 secret)으로 보호를 풀어 읽는다.
 */
public class X509Certificate {
	private java.security.cert.X509Certificate mCert;

	/**
	 * @param data 보호된 인증서 (KeyStoreManager 에 저장된 값)
	 * @param secret 보호에 쓴 secret
	 * @throws CertificateDecodeException 보호를 풀지 못하거나 인증서가 아닐 때
	 */
	public X509Certificate(byte[] data, byte[] secret) {
		try {
			mCert = DrmCrypto.decodeProtectedCertificate(data, secret);
		} catch (GeneralSecurityException e) {
			throw new CertificateDecodeException("can not decode certificate", e);
		}
	}

	/**
	 * @return subject key identifier
	 */
	public byte[] getSubjectKeyId() {
		return KeyLoader.getSubjectKeyID(certificate());
	}

	/**
	 * @return DER 인증서
	 */
	public byte[] getEncoded() {
		try {
			return certificate().getEncoded();
		} catch (CertificateEncodingException e) {
			throw new CertificateDecodeException("can not encode certificate", e);
		}
	}

	/**
	 * 유효 기간을 확인한다.
	 * @param updateDuration 만료 전 갱신 기간 (millisecond)
	 * @throws CertificateExpiredException 만료됨
	 * @throws CertificateInUpdateTimeException 만료까지 갱신 기간보다 적게 남음
	 * @throws CertificateNotYetValidException 유효 기간 시작 전
	 */
	public void checkValidity(long updateDuration) throws CertificateExpiredException, CertificateInUpdateTimeException {
		long now = new Date().getTime();
		java.security.cert.X509Certificate cert = certificate();
		if (now < cert.getNotBefore().getTime())
			throw new CertificateNotYetValidException("certificate is not valid yet");
		if (now > cert.getNotAfter().getTime())
			throw new CertificateExpiredException("certificate is expired");
		if (now + updateDuration > cert.getNotAfter().getTime())
			throw new CertificateInUpdateTimeException("certificate should be updated");
	}

	/**
	 * 인증서를 놓는다. 이후에는 쓸 수 없다.
	 */
	public void release() {
		mCert = null;
	}

	private java.security.cert.X509Certificate certificate() {
		if (mCert == null)
			throw new CertificateDecodeException("certificate is released");
		return mCert;
	}
}
