package com.dalrinex.m.dcf;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.content.ContentManager;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.NotSupportedFED5Exception;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.io.DCFFileInitializeException;
import com.dalrinex.m.io.DCFInputStream;
import com.dalrinex.m.io.DCFRandomAccessFile;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.license.EmailEmptyException;
import com.dalrinex.m.license.ExpiredLicenseException;
import com.dalrinex.m.license.InvalidLicenseException;
import com.dalrinex.m.license.License;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.license.LicenseXmlException;
import com.dalrinex.m.license.NotStartedLicenseException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

/**
 * DCF 파일을 DRM 처리하는 클래스
 * 
 *
 */
public class DCFManager extends ContentManager {
	
	/**
	 * DCFManager 생성자
	 * @param prop
	 * @param authToken
	 * @param deviceInfo
	 * @param extData
	 */
	public DCFManager(PropertyManager prop, AuthenticatedToken authToken, Device deviceInfo, String extData){
		super(prop, authToken, deviceInfo, extData);
	}
	
	/**
	 * DCF InputStream 획득.
	 * DCF 파일의 dcf path를 이용하여 라이센스를 다운받고, 복호화에 필요한 각 라이브러리를 생성한다. 생성후 최종적으로 DCFInputStream 객체를 호출자에게 전달한다.
	 * @param dcfFile
	 * @return DCFInputStream InputStream
	 * @throws FileInitializeException
	 * @throws FileNotExistsException
	 * @throws NotDRMFileException
	 * @throws NotSupportedFED5Exception
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws DCFFileInitializeException
	 * @throws EmailEmptyException
	 * @throws ExpiredLicenseException
	 * @throws InvalidLicenseException
	 * @throws LicenseXmlException
	 * @throws NotStartedLicenseException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public DCFInputStream getDCFInputStream(DCFFile dcfFile, boolean islineOnly) throws FileInitializeException, FileNotExistsException, NotDRMFileException, NotSupportedFED5Exception, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, IOException, NoSuchAlgorithmException{
		if(mAuthToken == null)
			throw new NullQueryValueException("AuthToken null");
		
		LicenseManager licenseManager;
		License license;
		try {
			licenseManager = new LicenseManager(dcfFile, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
			licenseManager = null;
		}
		if(islineOnly) {
			license = licenseManager.doProcess();
		}else {
			license = licenseManager.getLicense();
		}
			
		byte[] pKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte[] pSKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		
		KeyStoreManager KeyStore = new KeyStoreManager(mProp);
		String password = mAuthToken.getOfflinePassword();
		byte[] passwordByte = null;
		
		if(password != null)
			passwordByte = password.getBytes();
		
		DCFInputStream fis = new DCFInputStream(dcfFile.getAbsoluteFileName(), license.getEncodedData(), license.getTbsLicense().getBytes(), 
				KeyStore.loadPrivateKey(pKeyId), KeyStore.loadLicenseCertificate(pSKeyId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), 
				passwordByte);
		
		return fis;
	}
	
	/**
	 * DCF InputStream 획득.
	 * DCF 파일 정보가 담긴 DCF Header 와 InputStream 을 이용하여 복호화에 필요한 각 라이브러리를 생성한다. 생성 후 최종적으로 DCFInputStream을 호출자에게 전달한다.
	 * @param dcfHeader
	 * @param islineOnly offline, lineonly 정책 관련 처리 온라인 상태에서 라이센서 즉시 생성의 상태 판단 값 
	 * @return DCFInputStream
	 * @throws NotSupportedFED5Exception
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws DCFFileInitializeException
	 * @throws EmailEmptyException
	 * @throws ExpiredLicenseException
	 * @throws InvalidLicenseException
	 * @throws LicenseXmlException
	 * @throws NotStartedLicenseException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public DCFInputStream getDCFInputStream(DCFHeader dcfHeader, InputStream is, boolean islineOnly) throws NotSupportedFED5Exception, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, IOException, NoSuchAlgorithmException{
		LicenseManager lm;
		License license;
		
		try {
			lm = new LicenseManager(dcfHeader, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
			lm = null;
		}
		if(islineOnly) {
			license = lm.doProcess();
		}else {
			license = lm.getLicense();
		}
		
		byte[] pKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte[] pSKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		
		KeyStoreManager KeyStore = new KeyStoreManager(mProp);
		String password = mAuthToken.getOfflinePassword();
		byte[] passwordByte = null;
		
		if(password != null)
			passwordByte = password.getBytes();
		
		DCFInputStream dfis = new DCFInputStream(dcfHeader, is, license.getEncodedData(), license.getTbsLicense().getBytes(), 
				KeyStore.loadPrivateKey(pKeyId), KeyStore.loadLicenseCertificate(pSKeyId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), 
				passwordByte);
		
		return dfis;
	}
	
	/**
	 * DCF RandomAccessFile 획득.
	 * DCF 파일의 dcf path를 이용하여 라이센스를 다운받고, 복호화에 필요한 각 라이브러리를 생성한다. 생성후 최종적으로 DCFRandomAccessFile 객체를 호출자에게 전달한다.
	 * @param dcfFile
	 * @param islineOnly 라이센스 다운로드 유무
	 * @return DCFRandomAccessFile RandomAccessFile
	 * @throws FileInitializeException
	 * @throws FileNotExistsException
	 * @throws NotDRMFileException
	 * @throws NotSupportedFED5Exception
	 * @throws HttpRequestFailException
	 * @throws HttpResponseFailException
	 * @throws NullQueryValueException
	 * @throws DCFFileInitializeException
	 * @throws EmailEmptyException
	 * @throws ExpiredLicenseException
	 * @throws InvalidLicenseException
	 * @throws LicenseXmlException
	 * @throws NotStartedLicenseException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 */
	public DCFRandomAccessFile getDCFRandomAccessFile(DCFFile dcfFile, boolean islineOnly) throws FileInitializeException, FileNotExistsException, NotDRMFileException, NotSupportedFED5Exception, HttpRequestFailException, HttpResponseFailException, NullQueryValueException, DCFFileInitializeException, EmailEmptyException, ExpiredLicenseException, InvalidLicenseException, LicenseXmlException, NotStartedLicenseException, IOException, NoSuchAlgorithmException {
		DCFHeader dcfHeader = dcfFile.getDCFHeader();
		
		LicenseManager lm;
		License license;
		try {
			lm = new LicenseManager(dcfHeader, mProp, mAuthToken, mDeviceInfo, mExtData);
		} catch (NoDomainMapException e) {
			e.printStackTrace();
			lm = null;
		}
		if(islineOnly) {
			license = lm.doProcess();
		}else {
			license = lm.getLicense();
		}
		
		byte[] pKeyId = Base64.decode(license.getCryptoSubjectKeyId(), 4);
		byte[] pSKeyId = Base64.decode(license.getSignatureSubjectKeyId(), 4);
		
		KeyStoreManager KeyStore = new KeyStoreManager(mProp);
		String password = mAuthToken.getOfflinePassword();
		byte[] passwordByte = null;
		
		if(password != null)
			passwordByte = password.getBytes();
		
		com.dalrinex.m.io.DCFRandomAccessFile fos = new DCFRandomAccessFile(dcfFile, license.getEncodedData(), license.getTbsLicense().getBytes(), 
				KeyStore.loadPrivateKey(pKeyId), KeyStore.loadLicenseCertificate(pSKeyId), mAuthToken.getUserId(), mDeviceInfo.getDeviceSecret().getBytes(), 
				passwordByte);
		
		return fos;
	}	
}
