/*
 * Sends one of two policy requests through the inherited HttpManager and returns the raw response
 * bytes. Both methods add a trailing slash to the base address when it is missing, append a fixed
 * gateway path, and set the version and query values through inherited setters before calling
 * super.request(false), so the setters must run before the request. The web-policy request also
 * carries device, user and token values, an optional revision, and a key id taken from the stored
 * license certificate.
 */
package com.dalrinex.m.web.policy;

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

import javax.net.ssl.SSLHandshakeException;

public class PolicyHttp extends HttpManager
{

	private static final String DOMAIN_POLICY_SUB_URL = "drmone/mobile/gateway/domainpolicy.do";
	private static final String WEB_POLICY_SUB_URL = "drmone/mobile/gateway/webpolicy.do";

	private static final String LIC_KEY_ID_NAME = "licKeyId";

	public byte[] requestDomainPolicy(String server_url, String url) throws HttpRequestFailException, HttpResponseFailException, 
	NullQueryValueException, MalformedURLException, SSLHandshakeException
	{

		// A base without a trailing slash gets one, so both forms of the address lead to the same
		// endpoint.
		if (!server_url.endsWith("/"))
			server_url += "/";

		setServerUrl(server_url + DOMAIN_POLICY_SUB_URL);
		// The url goes through the variant without the null check, unlike licKeyId, which uses
		// addQuery.
		addQueryWithoutNullCheck("url", url);
		setVersion("2.0");

		return super.request(false);

	}

	public byte[] requestWebPolicy(String server_url, String url, AuthenticatedToken auth, Device device, PropertyManager pm) throws HttpRequestFailException,
			HttpResponseFailException, NullQueryValueException, MalformedURLException, SSLHandshakeException
	{
		if (!server_url.endsWith("/"))
			server_url += "/";

		setServerUrl(server_url + WEB_POLICY_SUB_URL);

		setVersion("2.0");
		setDeviceId(device.getDeviceId());
		setUserId(auth.getUserId());
		setAuthToken(auth.getAuthToken());
		addQueryWithoutNullCheck("url", url);
		
		long revision = auth.getPolicyRevision();
		// Only a positive revision is sent; zero or a negative value leaves it out of the request.
		if(revision>0)
			setRevision(revision);

		try
		{
			KeyStoreManager ksm = new KeyStoreManager(pm);
			byte[] data = ksm.loadLicenseCertificate();
			// The stored certificate is decoded with the device secret's bytes, and only its
			// subject key id is used.
			X509Certificate x509 = new X509Certificate(data, device.getDeviceSecret().getBytes());
			byte[] keyId = x509.getSubjectKeyId();
			x509.release();
			// A null or empty key id leaves licKeyId out; otherwise it is sent as a hex string.
			if (keyId != null && keyId.length > 0)
				addQuery(LIC_KEY_ID_NAME, DataConvert.byteToHexString(keyId));
		}
		catch (CertificateDecodeException e)
		{
			e.printStackTrace();
			// A certificate decode failure is passed to callers as NullQueryValueException, so no
			// request is sent.
			throw new NullQueryValueException();
		}

		return super.request(false);
	}

}
