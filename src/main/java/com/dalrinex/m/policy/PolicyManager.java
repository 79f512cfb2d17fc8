/*
 * Keeps the current Policy for one user and device, and refreshes it from the policy server.
 * Stored bytes are read from PolicyStore into mPol, and new bytes come back through PolicyHttp and
 * setHttpPolicyResponse. Each public accessor first calls loadPolicyWithVerifying, which checks
 * the signature natively once and records that in mIsVerify. Storing a new response clears
 * mIsVerify. The doProcess overloads compare the stored revision with the caller's revision to
 * decide whether to download.
 */
package com.dalrinex.m.policy;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class PolicyManager {

	private PolicyHttp mPolHttp = null;
	private PolicyStore mPolStore = null;

	private Policy mPol = null;

	private PropertyManager mProp = null;
	private AuthenticatedToken mAuthToken = null;
	private Device mDevice = null;
	private String mUrl = null;

	/**
	 * Set only after Native.verifyPolicy reports no handled error code, so later accessors skip
	 * re-verification until setHttpPolicyResponse stores new bytes.
	 */
	private boolean mIsVerify = false;

	public PolicyManager(PropertyManager prop, AuthenticatedToken authToken, Device device)
			throws NoDomainMapException, MalformedURLException {
		mProp = prop;
		mAuthToken = authToken;
		mDevice = device;

		// A null or empty URL aborts construction before the store and HTTP helper are built, so a
		// constructed manager always has a server URL.
		mUrl = mProp.getPolicyUrl(null);
		if (mUrl == null || mUrl.length() == 0)
			throw new NoDomainMapException("Can not get domain map to set policy server URL.");

		mPolStore = new PolicyStore(mProp, mAuthToken.getUserId());
		mPolHttp = new PolicyHttp(mUrl, mProp);
	}

	/**
	 * May return null before any load, or a policy loaded without a signature check, for example
	 * after doProcess.
	 */
	public Policy getPolicy() {
		return mPol;
	}

	/**
	 * Checks only that the policy file exists, not that it parses or verifies.
	 */
	public boolean hasPolicy() {
		return mPolStore.hasPolicy();
	}

	private void loadPolicy() throws PolicyXmlException, IOException {
		// The store returns null when the file is missing, and this is turned into
		// FileNotFoundException so callers never get a null mPol from a load.
		mPol = mPolStore.getPolicy();

		if (mPol == null) {
			throw new FileNotFoundException();
		}
	}
	
	public void loadPolicyWithVerifying() throws PolicySignatureException, PolicyXmlException, IOException {
		// Reloads the file, decodes the Base64 signature id to look up the license certificate,
		// and passes digest, signature and device secret to the native check, whose result is read
		// afterwards from Native.getErrorCode.
		if (!mIsVerify) {
			KeyStoreManager ksMgr = new KeyStoreManager(mProp);
			loadPolicy();
			
			byte[] sigId = Base64.decode(mPol.getSignatureId());
			Native.verifyPolicy(mPol.getTbsPolicyDigest(), mPol.getSignatureId(), mPol.getSignatureVal(), ksMgr.loadLicenseCertificate(sigId), mDevice.getDeviceSecret().getBytes());
			// Code 1 deletes the stored file so a later doProcess downloads again. Code 401 keeps
			// the file. Any other code marks the policy verified.
			if (Native.getErrorCode() == 1) {
				mPolStore.deletePolicy();
				throw new IOException("Invalid Argument.");
			}
			else if (Native.getErrorCode() == 401) {
				throw new PolicySignatureException();
			}
			mIsVerify = true;
		}
	}
	
	public HttpData getHttpPolicyRequest() throws NullQueryValueException {
		// Builds the request for the caller to send, and the caller then passes the reply to
		// setHttpPolicyResponse.
		String httpDocument = mPolHttp.getPolicyRequestQuery(mAuthToken, mDevice);
		return new HttpData(mUrl, httpDocument);
	}
	
	public void setHttpPolicyResponse(String httpResponse) 
		throws HttpResponseFailException, PolicyXmlException, IOException {
		if (httpResponse == null)
			throw new HttpResponseFailException();
		
		// For a body such as "resultCode=E12", the text after the first '=' ("E12") becomes the
		// reported code.
		if (httpResponse.startsWith("null")) { /* server error 발생 */
			throw new HttpResponseFailException();
		}
		else if (httpResponse.startsWith("resultCode")) { /* server error 발생 2 */
			String resultCode = httpResponse.substring(httpResponse.indexOf("=")+1);
			throw new HttpResponseFailException("server error returned", resultCode);
		}
		
		// Cleared before storing, so the next accessor verifies the new bytes instead of trusting
		// the earlier check.
		mIsVerify = false;
		mPolStore.setPolicy(httpResponse.getBytes());
		// Reloads from disk so mPol matches exactly what was written.
		loadPolicy();
		
		// The watermark image is written to its own file only when the version equals 1.0.
		if (mPol.getVersion() == 1.0) {
			mPolStore.setWatermarkImageFile(mPol);
		}
			
	}
	
	public String getWatermarkImagePath() throws NoWatermarkFileException, PolicySignatureException, PolicyXmlException, IOException	{
		loadPolicyWithVerifying();
		
		// From version 1.2 no image path is given. Otherwise the image file must already exist on
		// disk.
		if (mPol.getVersion() >= 1.2)
			return null;
		
		String imageFilePath = mPolStore.getWatermarkImageFilePath(mPol);
		if (!(new File(imageFilePath).exists())) {
			throw new NoWatermarkFileException();
		}
		
		return imageFilePath;
	}
	
	public long getPolicyTimeout() throws PolicySignatureException, PolicyXmlException, IOException {
		loadPolicyWithVerifying();
		return mPol.getLoginTimeout();
	}
	
	public String getExtFiles() throws PolicySignatureException, PolicyXmlException, IOException {
		loadPolicyWithVerifying();
		return mPol.getExtFiles();
	}
	
	/**
	 * current revision 과 policy 의 revision 을 비교 하여 정책 업데이트를 수행한다.
	 */
	public void doProcess(long curPolRivision) 
		throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, PolicyXmlException, IOException
	{
		// A zero revision skips the update entirely, without touching the store.
		if (curPolRivision == 0)
			return;
		
		try {
			if (mPolStore.hasPolicy()) {
				loadPolicy();
				// With stored revision 5 and current 5 plus an existing image file, it returns.
				// With stored 4 and current 5, or no watermark, it downloads again.
				if ( (mPol.getRivision() >= curPolRivision) && (mPolStore.existWatermarkImageFile(mPol)) ) {
					return;
				}
			}
			
			byte[] response = mPolHttp.requestForBytes(mAuthToken, mDevice);
			setHttpPolicyResponse(new String(response));	
		} catch (PolicyXmlException e) {
			mPolStore.deletePolicy();
			throw e;
		}
	}
	
	/**
	 * refresh 가 false 인 경우 저장된 정책만 읽고 업데이트는 하지 않는다.
	 * true 인 경우 저장된 정책의 revision 이 current revision 보다 낮을 때 정책 업데이트를 수행한다.
	 */
	public void doProcess(long curPolRivision, boolean refresh) 
		throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, PolicyXmlException, IOException
	{
		try {
			// Without refresh, every branch returns without contacting the server, but a stored
			// file that fails to parse is still deleted below.
			if (!refresh) {
				if (mPolStore.hasPolicy()) {
					loadPolicy();
					if (mPol.getVersion() < 1.2) {
						if ( mPolStore.existWatermarkImageFile(mPol) )
							return;
					}
				}
				return;
			} else {
				if (curPolRivision == 0)
					return;
				
				if (mPolStore.hasPolicy()) {
					loadPolicy();
					// Unlike the one-argument overload, an up-to-date stored revision returns
					// whether or not the image file exists.
					if (mPol.getRivision() >= curPolRivision) {
						if (mPol.getVersion() < 1.2) {
							if ( mPolStore.existWatermarkImageFile(mPol) ) {
								return;
							}
						}
						return;
					}
				}
			}
			
			// Reached only with refresh, when no policy is stored or its revision is lower than
			// the current one.
			byte[] response = mPolHttp.requestForBytes(mAuthToken, mDevice);
			setHttpPolicyResponse(new String(response));	
		} catch (PolicyXmlException e) {
			mPolStore.deletePolicy();
			throw e;
		}
	}
}
