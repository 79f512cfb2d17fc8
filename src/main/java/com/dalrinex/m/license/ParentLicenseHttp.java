/*
 * Builds the query string for a license request on top of HttpManager's query methods. The setters
 * add content parameters. getLicenseRequestQuery adds the device id, optional extra data, and the
 * subject key IDs of the stored device and license certificates, then returns the full query. The
 * PropertyManager passed to the constructor is used to open a new key store each time a query is
 * built.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;
import com.dalrinex.m.util.DataConvert;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 상속적 라이선스 Http 요청 클래스. 
 */
public class ParentLicenseHttp extends HttpManager {
	
	/**
	 * Query keys for the parameters added in this class.
	 */
	protected static final String CONTENT_ID_NAME = "contentId";
	protected static final String CONTENT_NAME_NAME = "contentName";
	protected static final String ENCRYPTED_CEK_NAME = "encryptedCek";
	protected static final String DIGESTED_DCF_HEADER_NAME = "digestedDcfHeader";
	protected static final String EXT_DATA_NAME = "extData";
	protected static final String DEVICE_KEY_ID_NAME = "deviceKeyId";
	protected static final String LIC_KEY_ID_NAME = "licKeyId";	
	
	private PropertyManager mProp = null;
	
	/**
	 * Http 요청을 위한 url과 property 클래스를 생성자로 입받받는다.
	 * @throws MalformedURLException
	 */
	protected ParentLicenseHttp(String url, PropertyManager prop) throws MalformedURLException {
		super(url);
		mProp = prop;
	}

	/**
	 * 인증 토큰, 장치 정보, 부가 정보를 이용하여 요청 쿼리를 생성한다.
	 * @throws NullQueryValueException
	 */
	protected String getLicenseRequestQuery(AuthenticatedToken token, Device device, String extData) throws NullQueryValueException {
		X509Certificate devCert = null;
		X509Certificate licCert = null;
		
		try {
			// The device id is set first. extData is Base64-encoded from its platform default
			// charset bytes and is left out when null.
			super.setDeviceId(device.getDeviceId());
			if (extData != null)
				addQuery(EXT_DATA_NAME, Base64.encodeBytes(extData.getBytes()));
			
			KeyStoreManager keyStore = new KeyStoreManager(mProp);
			byte[] bDevCert = keyStore.loadDevCertificate();
			byte[] bLicCert = keyStore.loadLicenseCertificate();
			// Both stored certificates are required; if either is missing, the build stops with
			// NullQueryValueException.
			if (bDevCert == null || bLicCert == null)
				throw new NullQueryValueException("Certificate is not exist.");
			
			// Both certificates are parsed with the device secret's bytes. If parsing the license
			// certificate throws, the device certificate already exists, and the finally block
			// releases it.
			devCert = new X509Certificate(bDevCert, device.getDeviceSecret().getBytes());
			byte[] bDevKeyId = devCert.getSubjectKeyId();
			licCert = new X509Certificate(bLicCert, device.getDeviceSecret().getBytes());
			byte[] bLicKeyId = licCert.getSubjectKeyId();
			devCert.release();
			licCert.release();
			// already released, keep the finally block from releasing again
			devCert = null;
			licCert = null;
			
			// Key IDs are sent as hex strings and skipped when null or empty, so a certificate
			// without a subject key ID adds no parameter.
			if (bDevKeyId != null && bDevKeyId.length > 0)
				addQuery(DEVICE_KEY_ID_NAME, DataConvert.byteToHexString(bDevKeyId));
			if (bLicKeyId != null && bLicKeyId.length > 0)
				addQuery(LIC_KEY_ID_NAME, DataConvert.byteToHexString(bLicKeyId));
			
		} catch (CertificateDecodeException e) {
			// A decode failure is printed and then rethrown as a NullQueryValueException with no
			// message and no cause.
			e.printStackTrace();
			throw new NullQueryValueException();
		} finally {
			if (devCert != null) devCert.release();
			if (licCert != null) licCert.release();
		}
		
		return super.getFullQuery();
	}
	
	
	/**
	 * Param contentId
	 * @throws NullQueryValueException
	 */
	public void setContentId(String contentId) throws NullQueryValueException {
		addQuery(CONTENT_ID_NAME, contentId);
	}

	/**
	 * Param contentName
	 * @throws NullQueryValueException
	 * @throws IOException
	 */
	public void setContentName(String contentName) throws NullQueryValueException, IOException {
		// The name is sent as default-charset bytes, using the byte[] form of addQuery like the
		// CEK and header-digest setters below; a null name throws NullPointerException.
		addQuery(CONTENT_NAME_NAME, contentName.getBytes());
	}
	
	/**
	 * Param encryptedCek
	 * @throws NullQueryValueException
	 * @throws IOException
	 */
	public void setEncryptedCek(byte[] encryptedCek) throws NullQueryValueException, IOException {
		addQuery(ENCRYPTED_CEK_NAME, encryptedCek);
	}
	
	/**
	 * Param digestedDcfHeader
	 * @throws NullQueryValueException
	 * @throws IOException
	 */
	public void setDiestDcfHeader(byte[] digestedDcfHeader) throws NullQueryValueException, IOException {
		addQuery(DIGESTED_DCF_HEADER_NAME, digestedDcfHeader);
	}
	
}
