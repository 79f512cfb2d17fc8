package com.dalrinex.m.crypto.asymmetric;

import com.dalrinex.m.DrmCrypto;

import java.security.cert.X509Certificate;

/**
 * 인증서의 키 정보
 */
public class KeyLoader {
	private static final String SUBJECT_KEY_ID_OID = "2.5.29.14";

	/**
	 * 인증서의 subject key identifier 를 얻는다.
	 * 확장이 없으면 공개키 BIT STRING 의 SHA-1 (RFC 5280 4.2.1.2 방법 1).
	 */
	public static byte[] getSubjectKeyID(X509Certificate cert) {
		byte[] ext = cert.getExtensionValue(SUBJECT_KEY_ID_OID);
		if (ext != null) {
			// OCTET STRING { OCTET STRING keyIdentifier }
			int[] outer = readHeader(ext, 0);
			int[] inner = readHeader(ext, outer[0]);
			byte[] id = new byte[inner[1]];
			System.arraycopy(ext, inner[0], id, 0, id.length);
			return id;
		}
		// SubjectPublicKeyInfo ::= SEQUENCE { AlgorithmIdentifier, BIT STRING }
		byte[] spki = cert.getPublicKey().getEncoded();
		int[] seq = readHeader(spki, 0);
		int[] alg = readHeader(spki, seq[0]);
		int[] bits = readHeader(spki, alg[0] + alg[1]);
		// BIT STRING 의 첫 byte(사용하지 않는 bit 수)는 빼고
		return DrmCrypto.sha1(spki, bits[0] + 1, bits[1] - 1);
	}

	/**
	 * DER 의 tag/length 를 읽는다.
	 * @return { 내용 시작 위치, 내용 길이 }
	 */
	private static int[] readHeader(byte[] der, int pos) {
		pos++; // tag
		int len = der[pos++] & 0xFF;
		if (len > 0x80) {
			int n = len & 0x7F;
			len = 0;
			for (int i = 0; i < n; i++)
				len = (len << 8) | (der[pos++] & 0xFF);
		}
		return new int[] { pos, len };
	}
}
