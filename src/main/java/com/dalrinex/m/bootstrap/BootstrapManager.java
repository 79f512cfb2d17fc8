package com.dalrinex.m.bootstrap;

import com.dalrinex.m.DrmCrypto;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.crypto.asymmetric.KeyLoader;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.dalrinex.m.crypto.certificate.CertificateSignatureException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;

import net.iharder.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 로그인 후 현재 서버(root domain)에서 단말의 키와 인증서를 받아 키 저장소(KeyStoreManager)에 넣는다.
 * <p>
 * 요청: POST &lt;서버 주소&gt;/drmone/mobile/gateway/bootstrap.do, version, userId, authToken, deviceId (form-urlencoded).
 * <p>
 * 응답: 성공이면 "privateKey=..&amp;deviceCert=..&amp;licenseCert=..&amp;caCert=.." (각 값은 Base64),
 * 실패이면 "resultCode=INVALID_AUTH_TOKEN" 과 같은 형태.
 * privateKey 는 단말 개인키(PKCS#8)를 IV(16) | AES-128/CBC/PKCS5 로 암호화한 값이며,
 * 키는 SHA-256(deviceId + ":" + 로그인 비밀번호) 의 앞 16 byte 이다. 인증서는 DER 이다.
 * <p>
 * 단말 인증서와 라이선스 인증서는 CA 인증서로 서명을 확인한 뒤, 각각 subject key ID 로 단말 secret 을 써서 저장한다.
 * 개인키는 단말 인증서의 subject key ID 로, 오프라인 비밀번호로 보호하여 저장한다.
 */
public class BootstrapManager extends HttpManager {
	public static final String BOOTSTRAP_PATH = "drmone/mobile/gateway/bootstrap.do";

	private static final String RES_PRIVATE_KEY = "privateKey";
	private static final String RES_DEVICE_CERT = "deviceCert";
	private static final String RES_LICENSE_CERT = "licenseCert";
	private static final String RES_CA_CERT = "caCert";

	private PropertyManager mProp;
	private AuthenticatedToken mAuth;
	private Device mDevice;

	public BootstrapManager(PropertyManager prop, AuthenticatedToken auth, Device device) {
		super();
		mProp = prop;
		mAuth = auth;
		mDevice = device;
	}

	/**
	 * 키와 인증서를 받아 저장한다.
	 * @throws PasswordEncryptFailException 오프라인 비밀번호가 없거나 그것으로 받은 개인키를 풀지 못함
	 * @throws CertificateSignatureException 받은 인증서가 CA 인증서로 서명되지 않음
	 * @throws CertificateNotYetValidException 받은 인증서의 유효 기간이 아직 시작되지 않음
	 * @throws CertificateDecodeException 받은 인증서를 읽지 못하거나 만료됨
	 */
	public void doProcess() throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException,
			PasswordEncryptFailException, CertificateSignatureException, NoSuchAlgorithmException, IOException {
		String password = mAuth.getOfflinePassword();
		if (password == null)
			throw new PasswordEncryptFailException();

		String rootUrl = mProp.getRootUrl(null);
		if (rootUrl == null)
			throw new NullQueryValueException("Server url has no value");
		setServerUrl(rootUrl.endsWith("/") ? rootUrl + BOOTSTRAP_PATH : rootUrl + "/" + BOOTSTRAP_PATH);
		setVersion(String.format(Locale.US, "%.1f", mAuth.getVersion()));
		setUserId(mAuth.getUserId());
		setAuthToken(mAuth.getAuthToken());
		setDeviceId(mDevice.getDeviceId());

		String response = new String(request(false), "UTF-8").trim();
		if (response.startsWith(RESULT_CODE_NAME)) {
			throw new HttpResponseFailException("server error returned", response.substring(response.indexOf("=") + 1));
		}
		QueryString result = new QueryString(response);
		if (result.getValue(RES_PRIVATE_KEY) == null || result.getValue(RES_DEVICE_CERT) == null
				|| result.getValue(RES_LICENSE_CERT) == null || result.getValue(RES_CA_CERT) == null)
			throw new HttpResponseFailException("server returned invalid response.");

		byte[] privateKey = decryptPrivateKey(Base64.decode(result.getValue(RES_PRIVATE_KEY)), password);
		byte[] devCertData = Base64.decode(result.getValue(RES_DEVICE_CERT));
		byte[] licCertData = Base64.decode(result.getValue(RES_LICENSE_CERT));
		byte[] caCertData = Base64.decode(result.getValue(RES_CA_CERT));

		X509Certificate caCert = checkCertificate(caCertData, null);
		X509Certificate devCert = checkCertificate(devCertData, caCert);
		X509Certificate licCert = checkCertificate(licCertData, caCert);

		byte[] secret = mDevice.getDeviceSecret().getBytes();
		byte[] devKeyId = KeyLoader.getSubjectKeyID(devCert);
		byte[] licKeyId = KeyLoader.getSubjectKeyID(licCert);
		byte[] caKeyId = KeyLoader.getSubjectKeyID(caCert);

		// 이 root domain 의 최근 키/인증서는 하나여야 하므로, 다른 키의 것은 이전 것으로 돌린다.
		KeyStoreManager keyStore = new KeyStoreManager(mProp);
		if (!keyStore.existRecentPrivateKey(devKeyId))
			keyStore.changeRecentPrivateKeyToOld();
		keyStore.addPrivateKey(privateKey, password, devKeyId, secret);
		if (!keyStore.existRecentMyCertificate(devKeyId))
			keyStore.changeRecentMyCertificateToOld();
		keyStore.addMyCertificate(devCertData, devKeyId, secret);
		if (!keyStore.existRecentLicenseCertificate(licKeyId))
			keyStore.changeRecentLicenseCertificateToOld();
		keyStore.addLicenseCertificate(licCertData, licKeyId, secret);
		if (!keyStore.existRecentCACertificate(caKeyId))
			keyStore.changeRecentCACertificateToOld();
		keyStore.addCACertificate(caCertData, caKeyId, secret);
	}

	private byte[] decryptPrivateKey(byte[] data, String password) throws PasswordEncryptFailException, NoSuchAlgorithmException {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest((mDevice.getDeviceId() + ":" + password).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(data, 0, 16));
			byte[] pkcs8 = cipher.doFinal(data, 16, data.length - 16);
			DrmCrypto.decodePrivateKey(pkcs8);
			return pkcs8;
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw new PasswordEncryptFailException(e);
		} catch (IOException e) {
			throw new PasswordEncryptFailException(e);
		} catch (RuntimeException e) {
			throw new PasswordEncryptFailException(e);
		}
	}

	/**
	 * @param issuer 발급자 인증서, null 이면 자체 서명 (CA)
	 */
	private static X509Certificate checkCertificate(byte[] data, X509Certificate issuer) throws CertificateSignatureException {
		X509Certificate cert;
		try {
			cert = DrmCrypto.decodeCertificate(data);
		} catch (GeneralSecurityException e) {
			throw new CertificateDecodeException("can not decode certificate", e);
		}
		try {
			cert.verify((issuer == null ? cert : issuer).getPublicKey());
		} catch (GeneralSecurityException e) {
			throw new CertificateSignatureException("certificate is not signed by the CA", e);
		}
		try {
			cert.checkValidity();
		} catch (java.security.cert.CertificateNotYetValidException e) {
			throw new CertificateNotYetValidException("certificate is not valid yet", e);
		} catch (CertificateExpiredException e) {
			throw new CertificateDecodeException("certificate is expired", e);
		}
		return cert;
	}
}
