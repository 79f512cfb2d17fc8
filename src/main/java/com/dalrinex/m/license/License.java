package com.dalrinex.m.license;

import com.dalrinex.m.Native;
import com.dalrinex.m.util.FmgLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Decodes a DRM license.
 */
public class License {
	private String rightViewMaxCount;
	private String rightStartTime;
	private String rightEndTime;

	private String signatureDigestAlg;
	private String signature;

	private float mVersion;
	private String mLicenseStartDate;
	private String mLicType;
	private String mOnLineLicEndTime;
	private boolean mResult;
	private String mCode;
	private String mMessage;

	private String mExtData;
	private String mCryptoSubjectKeyId;
	private String mSignatureSubjectKeyId;
	private String mUniqueId;
	private String domainId;

	private String tbsLicense;

	private final static String STRGMT = " GMT";

	private byte[] mEncoded = null;
	private long mRights = -1;

	protected void finalize() {
		if (mRights != -1)
			Native.releaseRights(mRights);
	}

	/**
	 * Represents Right values.
	 */
	public enum Rights {
		/** View Right */
		VIEW(0x00000001),
		/** Edit Right */
		EDIT(0x00000002),
		/** Save Right */
		SAVE(0x00000004),
		/** Extract Right */
		EXTRACT(0x00000008),
		/** Secure Save Right */
		SECURE_SAVE(0x00000010),
		/** Secure Extract Right */
		SECURE_EXTRACT(0x00000020),
		/** Print Right */
		PRINT(0x00000040),
		/** Print Screen Right */
		PRINT_SCREEN(0x00000080);

		private long value;

		Rights(long value) {
			this.value = value;
		}
	};

	class SaxCustomHandler extends DefaultHandler {

		private LicenseXmlChecker licXmlCheck = new LicenseXmlChecker();

		@Override
		public void startDocument() {
		}

		@Override
		public void endDocument() {
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			licXmlCheck.doTagProcess(localName, true);
			if (localName.equalsIgnoreCase("License")) {
				for (int i = 0; i < attributes.getLength(); i++) {
					String name = attributes.getLocalName(i);
					if ("type".equals(name)) {
						mLicType = attributes.getValue(i);
					}
					if ("version".equals(name)) {
						mVersion = Float.parseFloat(attributes.getValue(i));
					}
					if ("result".equals(name)) {
						if (((String) attributes.getValue(i)).equalsIgnoreCase("success"))
							mResult = true;
						else
							mResult = false;
					}

					if ("until".equals(name)) {
						SimpleDateFormat sdformat = new SimpleDateFormat("hh:mm:ss yyyy-MM-ddz");
						ParsePosition pos = new ParsePosition(0);
						mOnLineLicEndTime = attributes.getValue(i) + STRGMT;
					}

					if ("time".equals(name))
						mLicenseStartDate = attributes.getValue(i);						
				}
			}

			if (attributes != null) {
				for (int i = 0; i < attributes.getLength(); i++) {
					String name = attributes.getLocalName(i);

					if ("".equals(name)) {
						name = attributes.getQName(i);
					}

					if (licXmlCheck.isView()) {
						if ("maxcount".equals(name)) {
							rightViewMaxCount = attributes.getValue(i);
						}
					}
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String checkLocalName = localName;
			if ("".equals(localName)) {
				checkLocalName = qName;
			}
			licXmlCheck.doTagProcess(checkLocalName, false);
		}

		@Override
		public void characters(char ch[], int start, int length) {
			String value = new String(ch, start, length);

			if (licXmlCheck.isTimeFrom())
				rightStartTime = value + STRGMT;
			else if (licXmlCheck.isTimeUntil())
				rightEndTime = value + STRGMT;
			else if (licXmlCheck.isSignatureDiestAlg())
				signatureDigestAlg = value;
			else if (licXmlCheck.isSignatureVal())
				signature = value;
			else if (licXmlCheck.isCode())
				mCode = value;
			else if (licXmlCheck.isMessage())
				mMessage = value;
			else if (licXmlCheck.isExtData())
				mExtData = value;
			else if (licXmlCheck.isCryptoInfoID())
				mCryptoSubjectKeyId = value;
			else if (licXmlCheck.isSignatureID())
				mSignatureSubjectKeyId = value;
			else if (licXmlCheck.isUniqueId())
				mUniqueId = value;
		}
	};

	/**
	 * Decodes license.
	 * 
	 * @param data
	 *            the binary data of license
	 * @exception LicenseXmlException
	 *                an error occurs while parsing xml
	 * @exception IOException
	 *                an IO error occurs
	 */
	public License(byte[] data) throws LicenseXmlException, IOException {
		this.mEncoded = data;
		decode(data);
	}

	/**
	 * Decodes license.
	 * 
	 * @param data
	 *            the binary data of license
	 * @exception LicenseXmlException
	 *                an error occurs while parsing xml
	 * @exception IOException
	 *                an IO error occurs
	 */
	public void decode(byte[] data) throws LicenseXmlException, IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(data);

		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // localName is filled (the default of Android's parser)
		SAXParser sp = null;
		// Keep external entities from being resolved while parsing the license
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
			throw new LicenseXmlException(e);
		} catch (SAXException e) {
			throw new LicenseXmlException(e);
		}
		SaxCustomHandler handler = new SaxCustomHandler();
		try {
			sp.parse(in, handler);
		} catch (SAXException e) {
			throw new LicenseXmlException(e);
		} catch (IOException e) {
			throw new IOException();
		}
		if (mResult) {
			int nCount = 0;
			String strInCert = new String(data);
			nCount = strInCert.lastIndexOf("<SIGNATURE>");
			tbsLicense = strInCert.substring(0, nCount);
		}
	}

	/**
	 * Loads rights to internal data through Native calls.
	 * This step must be prior to call hasRights().
	 * 
	 * @see #hasRights(Rights)
	 */
	public void loadRights(byte[] encoded, byte[] userId) {
		if (mRights != -1)
			Native.releaseRights(mRights);

		mRights = Native.loadRights(this.mEncoded, tbsLicense.getBytes(), encoded, userId);
	}

	/**
	 * Check whether has rights by right's type.
	 * 
	 * @param type
	 *            the value which has rights
	 */
	public boolean hasRights(Rights type) {
		if (mRights == -1)
			return false;

		return (Native.hasRights(mRights, type.value) == 0 ? true : false);
	}

	/**
	 * Get Domain ID.
	 */
	public String getDomainId() {
		return this.domainId;
	}
	
	/**
	 * Get maximum count of authenticated permissions for view.
	 */
	public String getRightViewMaxCount() {
		return this.rightViewMaxCount;
	}

	/**
	 * Get string of start time.
	 */
	public String getRightStartTimeString() {
		return this.rightStartTime;
	}

	/**
	 * Get start time of license authenticated access period.
	 */
	public Date getRightStartTime() {
		Date calDate = null;

		if (this.rightStartTime == null || this.rightStartTime.length() == 0)
			return calDate;
		FmgLog.d("FMDRM::" + toString(), "Start time before parsing -" + this.rightStartTime);
		int nHour = Integer.parseInt(this.rightStartTime.substring(0, 2));
		int nMin = Integer.parseInt(this.rightStartTime.substring(3, 5));
		int nSec = Integer.parseInt(this.rightStartTime.substring(6, 8));
		int nYear = Integer.parseInt(this.rightStartTime.substring(9, 13));
		int nMonth = Integer.parseInt(this.rightStartTime.substring(14, 16));
		int nDate = Integer.parseInt(this.rightStartTime.substring(17, 19));

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.set(nYear, nMonth - 1, nDate, nHour, nMin, nSec);
		calDate = cal.getTime();
		return calDate;
	}

	/**
	 * Get string of end time.
	 */
	public String getRightEndTimeString() {
		return this.rightEndTime;
	}

	/**
	 * Get end time of license authenticated access period.
	 */
	public Date getRightEndTime() {
		Date calDate = null;

		if (this.rightEndTime == null || this.rightEndTime.length() == 0)
			return calDate;
		FmgLog.d("FMDRM::" + toString(), "End time before parsing -" + this.rightEndTime);
		int nHour = Integer.parseInt(this.rightEndTime.substring(0, 2));
		int nMin = Integer.parseInt(this.rightEndTime.substring(3, 5));
		int nSec = Integer.parseInt(this.rightEndTime.substring(6, 8));
		int nYear = Integer.parseInt(this.rightEndTime.substring(9, 13));
		int nMonth = Integer.parseInt(this.rightEndTime.substring(14, 16));
		int nDate = Integer.parseInt(this.rightEndTime.substring(17, 19));

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.set(nYear, nMonth - 1, nDate, nHour, nMin, nSec);
		calDate = cal.getTime();
		return calDate;
	}

	/**
	 * Get Version.
	 */
	public float getVersion() {
		return this.mVersion;
	}

	/**
	 * Get Signature Digest Algorithm.
	 */
	public String getSignatureDigestAlg() {
		return this.signatureDigestAlg;
	}

	/**
	 * Get Signature.
	 */
	public String getSignature() {
		return this.signature;
	}

	/**
	 * Returns type of this license.
	 * 
	 * @return type of this license
	 */
	public String getLicenseType() {
		return this.mLicType;
	}

	/**
	 * Get string of on-line license end time.
	 */
	public String getOnlineLicenseEndTimeString() {
		return this.mOnLineLicEndTime;
	}

	/**
	 * Get on-line license end time.
	 */
	public Date getOnlineLicenseEndTime() {
		Date calDate = null;
		if (this.mOnLineLicEndTime == null || this.mOnLineLicEndTime.length() == 0)
			return calDate;
		String lastEndtime = this.mOnLineLicEndTime;

		int nHour = Integer.parseInt(lastEndtime.substring(0, 2));
		int nMin = Integer.parseInt(lastEndtime.substring(3, 5));
		int nSec = Integer.parseInt(lastEndtime.substring(6, 8));
		int nYear = Integer.parseInt(lastEndtime.substring(9, 13));
		int nMonth = Integer.parseInt(lastEndtime.substring(14, 16));
		int nDate = Integer.parseInt(lastEndtime.substring(17, 19));

		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.set(nYear, nMonth - 1, nDate, nHour, nMin, nSec);
		calDate = cal.getTime();
		return calDate;
	}

	/**
	 * Get Result.
	 */
	public boolean getResult() {
		return this.mResult;
	}

	/**
	 * Get error code.
	 */
	public String getCode() {
		return this.mCode;
	}

	/**
	 * Get message.
	 */
	public String getMessage() {
		return this.mMessage;
	}

	/**
	 * Get ext data.
	 */
	public String getExtData() {
		return this.mExtData;
	}

	/**
	 * Get encoded data.
	 */
	public byte[] getEncodedData() {
		return this.mEncoded;
	}

	/**
	 * Get signing data contained in license.
	 */
	public String getTbsLicense() {
		return this.tbsLicense;
	}

	/**
	 * Get crypto certificate subject key id.
	 * 
	 * @return CryptoSubjectKeyId
	 */
	public String getCryptoSubjectKeyId() {
		return this.mCryptoSubjectKeyId;
	}

	/**
	 * Get signature certificate subject key id.
	 * 
	 * @return SignatureSubjectKeyId
	 */
	public String getSignatureSubjectKeyId() {
		return this.mSignatureSubjectKeyId;
	}

	/**
	 * Get license Unique ID.
	 * 
	 * @return UniqueId
	 */
	public String getUniqueId() {
		return this.mUniqueId;
	}

	/**
	 * Get license issued time string.
	 * 
	 * @return Issued time of string
	 */
	public String getLicenseIssuedTimeString() {
		return this.mLicenseStartDate;
	}

	public Date getLicenseIssuedTime() {
		Date calDate = null;
		SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss yyyy-MM-dd");
		format.setTimeZone(TimeZone.getTimeZone("GMT0"));

		try {
			calDate = format.parse(mLicenseStartDate);
		} catch (ParseException e) {
		}

		return calDate;
	}

	/**
	 * Verify this license has expired or not and if not started yet.
	 * 
	 * @throws ExpiredLicenseException
	 *             This license has expired
	 * @throws NotStartedLicenseException
	 *             This license has not started yet
	 */
	public boolean checkLicense() throws ExpiredLicenseException, NotStartedLicenseException {
		Date curTime = new Date();
		if (getLicenseType().equals("on-line")) {
			Date endTime = getOnlineLicenseEndTime();
			if (curTime.after(endTime)) {
				return false;
			}
		}

		Date startTime = getRightStartTime();
		Date endTime = getRightEndTime();

		if (startTime != null && endTime != null) {
			if (curTime.after(endTime)) {
				throw new ExpiredLicenseException("Authenticated access period of the license is expired.");
			} else if (curTime.before(startTime)) {
				throw new NotStartedLicenseException("Authenticated access period of the license is not start.");
			}
		}
		return true;
	}
}
