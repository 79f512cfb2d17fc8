package com.dalrinex.m.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Part of the DRM server stand-in (see DrmServer): its test CA, the licence certificate that
 * signs its policies, and the device keys and certificates it issues at bootstrap.
 * All are made at start with java.security; the certificates are X.509 v3 (DER written here,
 * as the JDK has no public API to issue one), each with its subject key identifier.
 * The licence key only ever signs policies: the server issues no licence.
 */
final class ServerKeys {
	private static final long YEAR = 365L * 24 * 3600 * 1000;
	private static final int[] SHA256_WITH_RSA = { 1, 2, 840, 113549, 1, 1, 11 };
	private static final int[] COMMON_NAME = { 2, 5, 4, 3 };
	private static final int[] ORGANIZATION = { 2, 5, 4, 10 };
	private static final int[] BASIC_CONSTRAINTS = { 2, 5, 29, 19 };
	private static final int[] SUBJECT_KEY_ID = { 2, 5, 29, 14 };
	private static final String ISSUER_ORG = "Dalrinex DRM server stand-in";

	private final SecureRandom mRandom = new SecureRandom();
	private final KeyPairGenerator mGenerator;
	private final String mCaName;
	private final KeyPair mCaKeys;
	private final X509Certificate mCaCert;
	private final KeyPair mLicenseKeys;
	private final X509Certificate mLicenseCert;

	ServerKeys(String domain) throws GeneralSecurityException {
		mGenerator = KeyPairGenerator.getInstance("RSA");
		mGenerator.initialize(2048, mRandom);
		mCaKeys = mGenerator.generateKeyPair();
		mCaName = "CA " + domain;
		mCaCert = issue(mCaName, mCaKeys.getPublic(), true);
		mLicenseKeys = mGenerator.generateKeyPair();
		mLicenseCert = issue("License " + domain, mLicenseKeys.getPublic(), false);
	}

	X509Certificate caCertificate() {
		return mCaCert;
	}

	X509Certificate licenseCertificate() {
		return mLicenseCert;
	}

	/**
	 * A device's key pair and its certificate, issued by the CA for the device id.
	 */
	static final class DeviceKeys {
		final PrivateKey privateKey;
		final X509Certificate certificate;

		DeviceKeys(PrivateKey privateKey, X509Certificate certificate) {
			this.privateKey = privateKey;
			this.certificate = certificate;
		}
	}

	DeviceKeys issueDevice(String deviceId) throws GeneralSecurityException {
		KeyPair keys = mGenerator.generateKeyPair();
		return new DeviceKeys(keys.getPrivate(), issue("Device " + deviceId, keys.getPublic(), false));
	}

	/**
	 * @return the licence key's SHA1withRSA signature of data
	 */
	byte[] signWithLicenseKey(byte[] data) throws GeneralSecurityException {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(mLicenseKeys.getPrivate());
		signer.update(data);
		return signer.sign();
	}

	/**
	 * @return the subject key identifier: SHA-1 of the public key's BIT STRING (RFC 5280 4.2.1.2 (1))
	 */
	static byte[] subjectKeyId(PublicKey key) throws GeneralSecurityException {
		byte[] spki = key.getEncoded();
		int[] seq = header(spki, 0);
		int[] alg = header(spki, seq[0]);
		int[] bits = header(spki, alg[0] + alg[1]);
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(spki, bits[0] + 1, bits[1] - 1);
		return md.digest();
	}

	private X509Certificate issue(String subject, PublicKey key, boolean ca) throws GeneralSecurityException {
		long now = System.currentTimeMillis();
		byte[] extensions = seq(
				seq(oid(BASIC_CONSTRAINTS), new byte[] { 0x01, 0x01, (byte) 0xFF },
						tlv(0x04, ca ? seq(new byte[] { 0x01, 0x01, (byte) 0xFF }) : seq())),
				seq(oid(SUBJECT_KEY_ID), tlv(0x04, tlv(0x04, subjectKeyId(key)))));
		byte[] tbs = seq(
				tlv(0xA0, integer(BigInteger.valueOf(2))),
				integer(new BigInteger(63, mRandom)),
				seq(oid(SHA256_WITH_RSA), new byte[] { 0x05, 0x00 }),
				name(mCaName),
				seq(time(new Date(now - 24 * 3600 * 1000L)), time(new Date(now + 10 * YEAR))),
				name(subject),
				key.getEncoded(),
				tlv(0xA3, extensions));
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(mCaKeys.getPrivate());
		signer.update(tbs);
		byte[] signature = signer.sign();
		byte[] bits = new byte[signature.length + 1];
		System.arraycopy(signature, 0, bits, 1, signature.length);
		byte[] der = seq(tbs, seq(oid(SHA256_WITH_RSA), new byte[] { 0x05, 0x00 }), tlv(0x03, bits));
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	private static byte[] name(String commonName) throws GeneralSecurityException {
		return seq(set(seq(oid(ORGANIZATION), utf8(ISSUER_ORG))), set(seq(oid(COMMON_NAME), utf8(commonName))));
	}

	private static byte[] utf8(String s) throws GeneralSecurityException {
		try {
			return tlv(0x0C, s.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new GeneralSecurityException(e);
		}
	}

	private static byte[] time(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return tlv(0x17, format.format(date).getBytes());
	}

	private static byte[] integer(BigInteger value) {
		return tlv(0x02, value.toByteArray());
	}

	private static byte[] oid(int[] arcs) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(arcs[0] * 40 + arcs[1]);
		for (int i = 2; i < arcs.length; i++) {
			int v = arcs[i];
			int n = 0;
			byte[] tmp = new byte[5];
			do {
				tmp[n++] = (byte) (v & 0x7F);
				v >>>= 7;
			} while (v != 0);
			while (n > 0) {
				n--;
				out.write(tmp[n] | (n > 0 ? 0x80 : 0));
			}
		}
		return tlv(0x06, out.toByteArray());
	}

	private static byte[] seq(byte[]... parts) {
		return tlv(0x30, concat(parts));
	}

	private static byte[] set(byte[]... parts) {
		return tlv(0x31, concat(parts));
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part, 0, part.length);
		return out.toByteArray();
	}

	private static byte[] tlv(int tag, byte[] content) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = content.length;
		if (len < 0x80) {
			out.write(len);
		} else {
			int bytes = len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
			out.write(0x80 | bytes);
			for (int i = bytes - 1; i >= 0; i--)
				out.write(len >>> (8 * i));
		}
		out.write(content, 0, len);
		return out.toByteArray();
	}

	/** @return { content start, content length } of the DER element at pos */
	private static int[] header(byte[] der, int pos) {
		pos++;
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
