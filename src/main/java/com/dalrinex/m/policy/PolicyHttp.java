package com.dalrinex.m.policy;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;

import java.net.MalformedURLException;
import java.util.Locale;

import javax.net.ssl.SSLHandshakeException;

/**
* HTTP 서버를 통해 정책 데이터를 수신하기 위한 기능 제공
*/

public class PolicyHttp extends HttpManager
{
	
	/**
	 * PropertyManager 목록 초기화
	 * @param props		프로퍼티 매니저
	 */
	public PolicyHttp(String address, PropertyManager props) throws MalformedURLException {
		
		super(address);
		mProp = props;
	}
	
	/**
	 * 정책 요청을 위한 쿼리를 얻음.
	 * @param auth		AuthenticatedToken 객체
	 * @param device	Device 객체 
	 * @return 정책 요청을 위한 쿼리 문자열
	 * @throws NullQueryValueException
	 */
	public String getPolicyRequestQuery(AuthenticatedToken auth, Device device) throws NullQueryValueException {
		// 정책 요청 타입
		setRequestType(5);
		float version = auth.getVersion();
		if (version>=1.4f)
		{
			addQuery("userType", auth.getUserType());
			version = 1.4f;
		}
		setVersion(String.format(Locale.US, "%.1f", version));
		setDeviceId(device.getDeviceId());
		setUserId(auth.getUserId());
		setAuthToken(auth.getAuthToken());
		long policyRevision = auth.getPolicyRevision();
		if (policyRevision > 0)
			setRevision(policyRevision);

		byte[] licCertId;
		try {
			KeyStoreManager ks = new KeyStoreManager(mProp);
			X509Certificate lic = new X509Certificate(ks.loadLicenseCertificate(), device.getDeviceSecret().getBytes());
			licCertId = lic.getSubjectKeyId();
			lic.release();
		} catch (CertificateDecodeException e) {
			e.printStackTrace();
			throw new NullQueryValueException();
		}

		if (licCertId != null && licCertId.length > 0) {
			addQuery(LIC_KEY_ID_NAME, DataConvert.byteToHexString(licCertId));
		}
		
		return getFullQuery();
	}
	
	/**
	 * 정책을 요청하고, 결과를 byte[] 형태로 반환함
	 * @param auth		AuthenticatedToken 객체
	 * @param device	Device 객체
	 * @return		    요청한 결과치 Policy XML file (byte[]) 
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws SSLHandshakeException
	 */
	public byte[] requestForBytes(AuthenticatedToken auth, Device device) 
		throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, SSLHandshakeException {
		
		getPolicyRequestQuery(auth, device);
		return super.request(false);
	}
	
	protected static final String LIC_KEY_ID_NAME = "licKeyId";
	private PropertyManager mProp = null;
}
