package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.dcf.FileInitializeException;
import com.dalrinex.m.dcf.FileNotExistsException;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.drm.NotSupportedFED5Exception;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.http.HttpData;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * <p>
 * DCF파일이나 DRM 파일 등 컨텐츠에 대한 라이센스를 서버로부터 가져오는 기능을 수행.
 * 
 */
public class LicenseManager {
	public static final int PURPOSE_READ = 2;
	public static final int PURPOSE_DECRYPT = 3;

	private LicenseHttp mLicHttp = null;
	private LicenseStore mLicStore = null;
	private PropertyManager mProp = null;
	private AuthenticatedToken mAuthToken = null;
	private Device mDevice = null;
	private String mUrl = null;

	private byte[] mContentId = null;
	private Object mHeader = null;
	private String mExtData = null;
	private byte[] mDigestHeader = null;

	private int mPurpose = 0;

	/**
	 * Constructor for DRM file.
	 * 
	 * @param file A DRM file which want to get content encrytion key.
	 * @param prop PropertyManager object.
	 * @param autk AuthenticatedToken object.
	 * @param dev Device object.
	 * @param extData Extension data.
	 * @throws NotDRMFileException
	 * @throws DRMFileInitializeException
	 * @throws NotSupportedFED5HeaderVersionException
	 * @throws RevokedDRMFileException
	 * @throws NoDomainMapException
	 * @throws IOException
	 */
	public LicenseManager(DRMFile file, PropertyManager prop, AuthenticatedToken autk, Device dev, String extData)
			throws NotDRMFileException, DRMFileInitializeException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, NoDomainMapException, IOException {
		this(file.getDRMHeader(), prop, autk, dev, extData);
	}

	/**
	 * Constructor for DCF file.
	 * 
	 * @param file A DCF file which want to get content encrytion key.
	 * @param prop PropertyManager object.
	 * @param autk AuthenticatedToken object.
	 * @param dev Device object.
	 * @param extData Extension data.
	 * @throws NotDRMFileException
	 * @throws FileNotExistsException
	 * @throws FileInitializeException
	 * @throws NoDomainMapException
	 * @throws IOException
	 */
	public LicenseManager(DCFFile file, PropertyManager prop, AuthenticatedToken autk, Device dev, String extData)
			throws FileInitializeException, FileNotExistsException, NotDRMFileException, NoDomainMapException, IOException {
		this(file.getDCFHeader(), prop, autk, dev, extData);
	}

	/**
	 * Constructor only for inner use.
	 * 
	 * @param header DRM/DCF File header
	 * @param prop PropertyManager object.
	 * @param autk AuthenticatedToken object.
	 * @param dev Device object.
	 * @param extData Extension data.
	 * @throws NoDomainMapException
	 * @throws MalformedURLException
	 */
	public LicenseManager(Object header, PropertyManager prop, AuthenticatedToken autk, Device dev, String extData)
			throws NoDomainMapException, MalformedURLException {
		super();

		// init
		mLicHttp = null;
		mLicStore = null;
		mProp = null;
		mAuthToken = null;
		mDevice = null;
		mUrl = null;
		mContentId = null;
		mHeader = null;
		mExtData = null;
		mDigestHeader = null;
		mPurpose = 0;

		// class initialize
		mHeader = header;
		mProp = prop;
		mAuthToken = autk;
		mDevice = dev;
		mExtData = extData;

		boolean isDrm = (mHeader instanceof DRMHeader) ? true : false;
		String domain_url = null;
		if (isDrm) // DRM
			domain_url = mProp.getLicenseUrl(new String(((DRMHeader) mHeader)
					.getDomainCode()));
		else
			// DCF
			domain_url = mProp.getLicenseUrl(null);

		if (domain_url != null)
			mUrl = domain_url;
		else {
			if (isDrm)
				throw new NoDomainMapException(
						"Can not get domain map to set license server URL.");
			else {
				// DCF는 헤더의 라이센스 발급 URL을 사용
				mUrl = ((DCFHeader) mHeader).getLicenseIssuerURL();
			}
		}
		mDigestHeader = mHeader instanceof DCFHeader ? null : ((DRMHeader) mHeader).getMessageDigest();
		mContentId = mHeader instanceof DCFHeader ? ((DCFHeader) mHeader).getContentId(): ((DRMHeader) mHeader).getContentId();
		mLicHttp = new LicenseHttp(mUrl, mProp);
		mLicStore = new LicenseStore(mProp);
	}

	/**
	 * Check whether does license exists of particular DRM/DCF file.
	 * 
	 * @return True if the license exists.
	 */
	public boolean hasLicense() {
		return mLicStore.hasLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());
	}

	/**
	 * 콘텐츠가 사용할 수 있는 라이센스인지 여부를 리턴한다.
	 * 
	 * 콘텐츠가 현재 시간에서 유효한 라이센스가 있는지 여부를 체크
	 * 
	 * @return 정상 라이센스:true, 기간 만료 라이센스:false
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public boolean checkLicense() throws LicenseXmlException, IOException {
		try {
			return mLicStore.checkLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());

		} catch (NotStartedLicenseException e) {
			return true;

		} catch (ExpiredLicenseException e) {
			return false;
		}
	}

	/**
	 * Get start date of license.
	 * 
	 * @return start date.
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public Date getLicenseStartDate() throws LicenseXmlException, IOException {
		if (!this.hasLicense())
			throw new java.io.FileNotFoundException();

		LicenseStore store = new LicenseStore(mProp);
		License lic = store.getLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());
		Date startDate = lic.getRightStartTime();
		FmgLog.d("FMDRM::" + this.toString(), "Start time after parsing -" + startDate.toString());
		return startDate;
	}

	/**
	 * Get end date of license.
	 * 
	 * @return end date.
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public Date getLicenseExpireDate() throws LicenseXmlException, IOException {
		if (!this.hasLicense())
			throw new java.io.FileNotFoundException();

		LicenseStore store = new LicenseStore(mProp);
		License lic = store.getLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());
		Date endDate = lic.getRightEndTime();

		FmgLog.d("FMDRM::" + this.toString(), "End time after parsing -" + endDate.toString());
		return endDate;
	}

	/**
	 * Get extension data.
	 * 
	 * @return extension data.
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public String getExtensionDataField() throws LicenseXmlException,	IOException {
		if (!this.hasLicense())
			throw new java.io.FileNotFoundException();

		LicenseStore store = new LicenseStore(mProp);
		License lic = store.getLicense(new String(mContentId), mDigestHeader, mAuthToken.getUserId());

		return lic.getExtData();
	}

	/**
	 * Get a license of particular DRM/DCF file.
	 * 
	 * @return License object.
	 * @throws ExpiredLicenseException
	 * @throws LicenseXmlException
	 * @throws NotStartedLicenseException
	 * @throws IOException
	 */
	public License getLicense() throws ExpiredLicenseException, LicenseXmlException, NotStartedLicenseException, IOException {
		if (!this.hasLicense())
			throw new java.io.FileNotFoundException("no license");
		
		String contentId = new String(mContentId);
		String userId = mAuthToken.getUserId();

		License license = mLicStore.getLicense(contentId, mDigestHeader, userId);
		if (license.checkLicense() == false)
			throw new ExpiredLicenseException();

		// License Check		
		byte[] subjectKeyId = Base64.decode(license.getSignatureSubjectKeyId());
		
		KeyStoreManager ks = new KeyStoreManager(mProp);
		
		license.loadRights(ks.loadLicenseCertificate(subjectKeyId), mDevice.getDeviceSecret().getBytes());
		return license ;
	}

	/**
	 * Get a license of particular DRM/DCF file for save store.
	 * This license can use for a special purpose. 
	 * 
	 * @return License for save object.
	 * @throws LicenseXmlException
	 * @throws IOException
	 */
	public License getLicenseForSave() throws LicenseXmlException, IOException
	{
		if (!this.hasLicense())
			throw new java.io.FileNotFoundException("no license");

		String contentId = new String(mContentId);
		String userId = mAuthToken.getUserId();
		
		License license = mLicStore.getLicense(contentId, mDigestHeader, userId);

		// License Check
		byte[] subjectKeyId = Base64.decode(license.getSignatureSubjectKeyId());
		KeyStoreManager ks = new KeyStoreManager(mProp);
		license.loadRights(ks.loadLicenseCertificate(subjectKeyId), mDevice.getDeviceSecret().getBytes());
		return license;
	}

	/**
	 * Delete all license. User information is not required.
	 * 
	 * @param prop
	 *            PropertyManager object.
	 */
	public static void deleteAllLicense(PropertyManager prop) {
		LicenseStore store = new LicenseStore(prop);
		store.deleteAllLicense();
	}

	/**
	 * Delete license what is relative to current ContentId information and user
	 * ID what AuthenticatedToken object has.
	 */
	public void deleteLicense() {
		byte[] contentId = (mHeader instanceof DCFHeader) ? ((DCFHeader) mHeader).getContentId()
				: ((DRMHeader) mHeader).getContentId();
		mLicStore.deleteLicense(new String(contentId), mDigestHeader, mAuthToken.getUserId());
	}

	/**
	 * Delete licenses by current userId.
	 */
	public void deleteLicenseByUserId() {
		mLicStore.deleteByUserId(mAuthToken.getUserId());
	}

	/**
	 * Delete licenses by current ContentId.
	 */
	public void deleteLicenseByContentId() {
		mLicStore.deleteByContentId(mContentId);
	}

	/**
	 * Search licenses by current userId.
	 * 
	 * @return return matched license file set.
	 */
	public File[] searchLicenseByUserId() {
		return mLicStore.searchByUserId(mAuthToken.getUserId());
	}

	/**
	 * Search licenses by current ContentId.
	 * 
	 * @return return matched license file set.
	 */
	public File[] searchLicenseByContentId() {
		return mLicStore.searchByContentId(mContentId);
	}

	/**
	 * Make a HTTP request for license. HttpData object contains URL and QueryString which
	 * are related to license request.
	 * 
	 * @return return HttpData object to request.
	 * @throws NullQueryValueException
	 * @throws EmailEmptyException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public HttpData getHttpLicenseRequest() throws NullQueryValueException,
			EmailEmptyException, IOException, NoSuchAlgorithmException {
		String queryString = mLicHttp.getLicenseRequestQuery(mAuthToken, mDevice, mHeader, mExtData);
		return new HttpData(mUrl, queryString);
	}

	/**
	 * Passing server response string to store the license.
	 * 
	 * @param response
	 *            License server response string.
	 * @throws HttpResponseFailException
	 * @throws InvalidLicenseException
	 * @throws IOException
	 */
	public void setHttpLicenseResponse(String response) throws HttpResponseFailException, InvalidLicenseException, IOException {
		if (response == null)
			throw new HttpResponseFailException();

		if (response.startsWith("null"))
			throw new HttpResponseFailException();

		// 비정상 응답은 "resultCode=값" 형태로 전달됨
		if (response.startsWith("resultCode")) {
			int index = response.indexOf("=");
			String resultCode = response.substring(index + 1);
			throw new HttpResponseFailException("server error returned", resultCode);
		}

		try {
			License license = new License(response.getBytes());
			if (license.getResult() == false) {
				String code = license.getCode();
				String message = license.getMessage();
				throw new InvalidLicenseException(message, code);
			}

			mLicStore.setLicense(response.getBytes(), new String(mContentId), mDigestHeader, mAuthToken.getUserId());
		} catch (LicenseXmlException e) {
			e.printStackTrace();
			throw new HttpResponseFailException("server returned invalid license.");
		}

	}

	/**
	 * Process of license.
	 * 
	 * @return License object.
	 * @throws NotSupportedFED5Exception
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws EmailEmptyException
	 * @throws InvalidLicenseException
	 * @throws LicenseXmlException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public License doProcess() throws NotSupportedFED5Exception,
			HttpRequestFailException, HttpResponseFailException, NullQueryValueException,
			EmailEmptyException, InvalidLicenseException, LicenseXmlException, IOException, NoSuchAlgorithmException {

		if (mAuthToken == null)
			throw new NullQueryValueException("AuthToken null");

		// FED5 문서인 경우
		if ((mHeader instanceof DRMHeader) && (((DRMHeader) mHeader).isFED5())) {
			// 만일 FAT 버전이 FED5를 지원하지 않으면... 예외
			if (mAuthToken.getVersion() < 1.5)
				throw new NotSupportedFED5Exception();
		}

		boolean isReq = true;
		String contentId = null;
		String userId = null;
		byte[] tmpContentId = null;

		LicenseStore store = new LicenseStore(mProp);

		tmpContentId = (mHeader instanceof DCFHeader) ? ((DCFHeader) mHeader).getContentId() : ((DRMHeader) mHeader)
				.getContentId();
		userId = mAuthToken.getUserId();
		contentId = new String(tmpContentId);

		if (mPurpose == PURPOSE_DECRYPT) {
			isReq = true;
		} else {
			if (store.hasLicense(contentId, mDigestHeader, userId)) {
				if (store.checkValidityOfOnlineLicense(contentId, mDigestHeader, userId)) {
					isReq = false;
				}
			}
		}

		if (isReq) {
			byte[] response = mLicHttp.requestForBytes(mAuthToken, mDevice, mHeader, mExtData);
			setHttpLicenseResponse(new String(response));
		}

		return store.getLicense(contentId, mDigestHeader, userId);
	}

	/**
	 * Set client type on request string.
	 * 
	 * @param type client type string.
	 */
	public void setClientType(String type) {
		mLicHttp.setClientType(type);
	}

	/**
	 * Process of license with purpose. ({@link #PURPOSE_READ}, {@link #PURPOSE_DECRYPT})
	 * 
	 * @param purpose process purpose.
	 * @return License object.
	 * @throws NotSupportedFED5Exception
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws EmailEmptyException
	 * @throws InvalidLicenseException
	 * @throws LicenseXmlException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public License doProcess(int purpose) throws NotSupportedFED5Exception,
			HttpRequestFailException, HttpResponseFailException, NullQueryValueException,
			EmailEmptyException, InvalidLicenseException, LicenseXmlException, IOException, NoSuchAlgorithmException {

		mLicHttp.setPurpose(purpose);
		mPurpose = purpose;
		return doProcess();
	}

}
