package com.dalrinex.m;

import net.iharder.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 라이선스 XML 의 검증과 그 안의 콘텐츠 키/권한.
 * <ul>
 * <li>SIGNATURE/VALUE : 서명 대상(마지막 &lt;SIGNATURE&gt; 앞까지)에 대한 라이선스 인증서의 RSA 서명 (Base64),
 *     SIGNATURE/DIGEST/ALGORITHM 이 다이제스트 (SHA1 기본)</li>
 * <li>CONTENTS/ID : 라이선스가 주어진 콘텐츠 ID</li>
 * <li>CryptographyInformation/EncryptionMethod : 단말 인증서의 공개키로 RSA (PKCS#1 v1.5) 암호화한 콘텐츠 키 (Base64)</li>
 * <li>VIEW, EDIT, SAVE, EXTRACT, SECURE_SAVE, SECURE_EXTRACT, PRINT, PRINT_SCREEN 요소 : 주어진 권한</li>
 * </ul>
 */
final class DrmLicense {
	private static final String[] RIGHT_NAMES = {
		"VIEW", "EDIT", "SAVE", "EXTRACT", "SECURE_SAVE", "SECURE_EXTRACT", "PRINT", "PRINT_SCREEN"
	};

	private DrmLicense() {}

	/**
	 * 라이선스를 검증하고 콘텐츠 키를 꺼낸다.
	 * @param licBytes 라이선스
	 * @param toBeSigned 서명 대상
	 * @param protectedPrivateKey 보호된 단말 개인키
	 * @param protectedCert 보호된 라이선스 인증서
	 * @param secret 단말 secret
	 * @param password 개인키 보호 비밀번호 (없으면 null)
	 * @param contentId 콘텐츠 ID
	 */
	static byte[] contentKey(byte[] licBytes, byte[] toBeSigned, byte[] protectedPrivateKey, byte[] protectedCert,
			byte[] secret, byte[] password, String contentId) throws DrmException {
		if (licBytes == null || toBeSigned == null || protectedPrivateKey == null || protectedCert == null)
			throw new DrmException(Native.ERR_INVALID_ARGUMENT, "invalid argument");
		Document doc = verified(licBytes, toBeSigned, protectedCert, secret);

		Element id = find(doc, "CONTENTS", "ID");
		if (id == null || contentId == null || !contentId.equals(id.getTextContent().trim()))
			throw new DrmException(Native.ERR_LICENSE_CONTENT, "license is not for this content");

		PrivateKey privateKey;
		try {
			privateKey = DrmCrypto.decodePrivateKey(DrmCrypto.unprotect(protectedPrivateKey, secret, password));
		} catch (GeneralSecurityException e) {
			throw new DrmException(Native.ERR_PRIVATE_KEY, "can not load private key", e);
		}

		Element cek = find(doc, "CryptographyInformation", "EncryptionMethod");
		if (cek == null)
			throw new DrmException(Native.ERR_CONTENT_KEY, "license has no content key");
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, privateKey);
			return rsa.doFinal(Base64.decode(cek.getTextContent().trim(), Base64.DONT_GUNZIP));
		} catch (GeneralSecurityException e) {
			throw new DrmException(Native.ERR_CONTENT_KEY, "can not decrypt content key", e);
		} catch (IOException e) {
			throw new DrmException(Native.ERR_CONTENT_KEY, "can not decode content key", e);
		}
	}

	/**
	 * 라이선스를 검증하고 주어진 권한을 bit 로 얻는다 (License.Rights 의 값).
	 */
	static long rights(byte[] licBytes, byte[] toBeSigned, byte[] protectedCert, byte[] secret) throws DrmException {
		if (licBytes == null || toBeSigned == null || protectedCert == null)
			throw new DrmException(Native.ERR_INVALID_ARGUMENT, "invalid argument");
		Document doc = verified(licBytes, toBeSigned, protectedCert, secret);
		long rights = 0;
		for (int i = 0; i < RIGHT_NAMES.length; i++) {
			if (find(doc, RIGHT_NAMES[i]) != null)
				rights |= 1L << i;
		}
		return rights;
	}

	private static Document verified(byte[] licBytes, byte[] toBeSigned, byte[] protectedCert, byte[] secret) throws DrmException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			doc = builder.parse(new ByteArrayInputStream(licBytes));
		} catch (Exception e) {
			throw new DrmException(Native.ERR_LICENSE, "broken license", e);
		}

		X509Certificate cert;
		try {
			cert = DrmCrypto.decodeProtectedCertificate(protectedCert, secret);
		} catch (GeneralSecurityException e) {
			throw new DrmException(Native.ERR_CERTIFICATE, "can not load license certificate", e);
		}

		Element value = find(doc, "SIGNATURE", "VALUE");
		Element algorithm = find(doc, "SIGNATURE", "DIGEST", "ALGORITHM");
		byte[] signature;
		try {
			signature = value == null ? null : Base64.decode(value.getTextContent().trim(), Base64.DONT_GUNZIP);
		} catch (IOException e) {
			signature = null;
		}
		if (signature == null || !DrmCrypto.verify(cert.getPublicKey(), toBeSigned, signature,
				algorithm == null ? null : algorithm.getTextContent().trim()))
			throw new DrmException(Native.ERR_LICENSE_SIGNATURE, "license signature is invalid");
		return doc;
	}

	/**
	 * names 를 차례로 (대소문자 구분 없이) 찾아 내려간다.
	 */
	static Element find(Node root, String... names) {
		Node cur = root;
		for (String name : names) {
			cur = first(cur, name);
			if (cur == null)
				return null;
		}
		return (Element) cur;
	}

	private static Element first(Node parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (((Element) n).getTagName().equalsIgnoreCase(name))
				return (Element) n;
			Element found = first(n, name);
			if (found != null)
				return found;
		}
		return null;
	}
}
