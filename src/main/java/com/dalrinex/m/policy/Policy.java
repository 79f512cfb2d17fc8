/*
 * Parses a signed policy XML document into fields that the getters read, and answers rights checks
 * against it. The constructor first computes a digest over the bytes before the last signature
 * element, then runs a SAX parse. During the parse, an inner handler writes straight into this
 * object's fields, and a tag checker tracks which element the text belongs to. When the document
 * ends, the whole-area location's rights become the default rights. hasRights starts from those
 * defaults and lets a nearby location override them when GPS is enabled.
 */
package com.dalrinex.m.policy;

import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.license.License;
import net.iharder.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 정책 데이터를 다루기 위한 클래스 
 *
 */

public class Policy
{
	public Policy(byte[] xmlPolicyData) throws PolicyXmlException, IOException {
		// ISO-8859-1 maps each byte to exactly one char, so the index found in the string is also
		// the byte offset. Only the bytes before the last signature element go into the digest.
		mTbsPolicyDigest = Native.sha1( xmlPolicyData, new String(xmlPolicyData, Charset.forName("ISO-8859-1")).lastIndexOf("<SIGNATURE>"));
		decode(xmlPolicyData);
	}
		
	/**
	 * The inner handler is not static and writes into this object's fields as it parses. Every
	 * parse failure reaches the caller as PolicyXmlException or IOException.
	 */
	public void decode(byte[] xmlPolicyData) throws PolicyXmlException, IOException {
		ByteArrayInputStream is = new ByteArrayInputStream(xmlPolicyData);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true); // localName is filled (the default of Android's parser)
		// 외부 엔티티 해석 차단 (지원하지 않는 파서에서는 무시)
		try {
			// Each feature is set on its own try. A parser that rejects one of them still gets
			// built, just without that setting.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		}
		SAXParser sp;
		try {
			sp = spf.newSAXParser();
		} catch (ParserConfigurationException e) {
			throw new PolicyXmlException(e);
		} catch (SAXException e){
			throw new PolicyXmlException(e);
		}
		SaxCustomHandler handler = new SaxCustomHandler();
		try {
			// Any SAXException raised inside the handler ends here and becomes a
			// PolicyXmlException. This includes the one thrown for a bad number on the policy tag.
			sp.parse(is, handler);
		} catch (SAXException e) {
			throw new PolicyXmlException(e);
		} catch (IOException e) {
			throw new IOException();
		}
	}
	
	/**
	 * 파싱된 정책의 버전을 반환한다.
	 * @return 파싱된 정책의 버전을 반환
	 */
	public double getVersion() {
		return mVersion;
	}
	
	/**
	 * 파싱된 정책의 리비전을 반환한다.
	 * @return Rivision 값을 반환
	 */
	public long getRivision() {
		return mRivision;
	}
	
	/**
	 * 로그인 타임아웃 값을 반환한다.
	 * @return 로그인 타임 아웃 값
	 */
	public long getLoginTimeout() {
		return mLoginTimeout;
	}
	
	/**
	 * 확장자 리스트를 문자열로 반환한다.
	 * @return 문자열 형태의 확장자 리스트 
	 */
	public String getExtFiles() {
		return mExtFiles;
	}
	
	/**
	 * 화면 캡쳐의 수행여부를 반환한다.
	 * @return true: 화면기능 가능, false: 화면기능 불가능 
	 */
	public boolean isScreenCapture() {
		return mScreenCapture;
	}

	/**
	 * 루팅 단말 사용 가부를 반환한다.
	 * @return true : 루팅단말 사용, false : 루팅단말 사용 불가
	 */
	public boolean isAllowRootedPhone() {
		return mIsAllowRootedPhone;
	}

	/**
	 * GPS 사용 가부를 반환한다.
	 * @return true : GPS 사용, false : GPS 사용 불가
	 */
	public boolean isGPSEnable() {
		return mIsGPSEnable;
	}
	
	/**
	 * 사용이력 서버로의 전송여부를 반환한다.
	 * @return true: 전송함, false: 전송 안함
	 */
	public boolean isUseLogging() {
		return mIsUseLogging;
	}
	
	/**
	 * 다큐먼트의 만료 시간을 반환한다.
	 * @return Document의 만료시간을 java Date 형식으로 반환
	 */
	public Date getPolicyEndTime() {
		// mPolicyEndTime holds the policy tag's until value with "GMT" appended. The trailing z
		// lets that suffix parse as the time zone. The hh pattern is the 12-hour clock field.
		SimpleDateFormat fmt = new SimpleDateFormat("hh:mm:ss yyyy-MM-ddz");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition overload does not throw on a mismatch. It returns null when the text
		// does not fit the pattern.
		return fmt.parse(mPolicyEndTime, pos);
	}
	
	/**
	 * 워터마크 문자열 정보를 반환한다.
	 * @return 워터마크 정보 배열
	 */
	public ArrayList<Watermark> getWatermarks() {
		return mWatermarks;
	}
	
	/**
	 * 워터마크 객체중 워터마크 이미지 속성을 지닌 객체를 반환한다.
	 * @return 워터마크 이미지 속성을 지닌 배열
	 */
	public Watermark getImageWatermark() {
		if (mWatermarks == null) {
			return null;
		}
		// Returns the first watermark whose type is exactly "image", in document order. Text
		// watermarks are skipped.
		for(Watermark wm : mWatermarks) {
			if(wm.getType().equals("image")) {
				return wm;
			}
		}
		return null;
	}
	
	/**
	 * 서명 ID를 반환한다.
	 * @return 서명 ID 문자열
	 */
	public String getSignatureId() {
		return mSignatureId;
	}
	
	/**
	 * 서명 값을 반환한다.
	 * @return 서명 값 문자열
	 */
	public String getSignatureVal() {
		return mSignatureVal;
	}
	
	/**
	 * 서명 정책의 다이제스트값을 반환하며, 길이는 20byte 이다.
	 * @return 정책의 다이제스트 값
	 */
	public byte[] getTbsPolicyDigest() {
		return mTbsPolicyDigest;
	}
	
	public boolean isAllowAutoLogin() {
		return mAllowAutoLogin;
	}
	
	public long getAutoLoginDuration() {
		return mAutoLoginPeriod;
	}
	
	public String getUsageServerUrl() {
		return mUsageServerUrl;
	}
	
	public ArrayList<Location> getSpecificLocations(){
		return mLocations;
	}
	
	// 읽기권한 가부를 반환
	public boolean hasRightsView() {
		return mRightView;
	}
	
	// 수정권한 가부를 반환
	public boolean hasRightsEdit() {
		return mRightEdit;
	}
	
	// 복호화 권한 가부를 반환
	public boolean hasRightsDecrypt() {
		return mRightDecrypt;
	}
	
	/**
	 * 입력한 권한을 확인하고, 정책에 부합하는지를 반환함.
	 * @param options 확인할 권한인자
	 * @return true: 권한 허용, false: 권한 없음
	 */
	public boolean hasRights(License.Rights options, double latitude, double longitude) {
		boolean rights = false;
		Log.i("hasRights", "hasRights: " + options.toString() + String.format("  %f, %f",latitude,longitude));

		// VIEW reads mRightView, SECURE_SAVE reads mRightEdit, and SAVE reads mRightDecrypt. Any
		// option not listed here leaves rights false.
		if(options== License.Rights.VIEW){
			rights = this.mRightView;
		} else if(options==License.Rights.SECURE_SAVE){
			rights = mRightEdit;
		} else if(options==License.Rights.SAVE) {
			rights = mRightDecrypt;
		} else if(options==License.Rights.EXTRACT) {
			rights = this.mRightsExtract;
		} else if(options==License.Rights.SECURE_EXTRACT) {			
			rights = this.mRightsSecureExtract;
		}
		
		// mLocations is null when the policy has no location rights, or when the only location was
		// the whole-area one that endDocument removed. In both cases only the default rights
		// apply.
		if ((mLocations != null) && (mIsGPSEnable==true)){
			// 위치 정보가 없는데 위치기반 권한이 필수인 경우
			if (latitude == 0.0 && longitude == 0.0 && mRequiredRightofLocations) {
				return false;
			}
			// Only locations that contain the point change the result. A containing location that
			// allows the right overrides the default. The first containing location that denies it
			// stops the loop, so a denial is final. If no location contains the point, the default
			// rights remain.
			for (Location  location: mLocations) {
				if (hasRightsInArea(location.getRadius(), latitude, longitude, location.getLatitude(), location.getlongitude())==false) {
					Log.i("Rights", "out-bound: " + location.getRights(options));
				} else {
					Log.i("Rights", "in-bound: " + location.getRights(options));
					rights = location.getRights(options);
					if (rights==false)
					{
						break;
					}
				}
			}
		}
	
		return rights;
	}

	private boolean hasRightsInArea(int radius, double srcLatitude, double srcLongitude, double trgLatitude, double trgLongitude) {
		// Adds a 100 m margin for GPS error. For example, with radius 500 a point 550 m away
		// counts as inside and one 650 m away does not.
		int gpsErr = 100;
		if (distance(srcLatitude, srcLongitude, trgLatitude, trgLongitude) <= (radius+gpsErr)) {
			return true;
		}
		return false;
	}
	
	  private double distance(
		double srcLatitude, double srcLongitude, double trgLatitude, double trgLongitude) {
		  // Uses the spherical law of cosines to find the central angle, then converts it to
		  // meters. Each degree is 60 nautical miles, times 1.1515 gives statute miles, times
		  // 1.609344 gives km, times 1000 gives meters. Two points one degree of latitude apart
		  // give about 60 × 1.1515 × 1.609344 × 1000 ≈ 111,190 m.
		  double theta = srcLongitude - trgLongitude;
		  double dist = Math.sin(deg2rad(srcLatitude)) * Math.sin(deg2rad(trgLatitude)) + Math.cos(deg2rad(srcLatitude))
				        * Math.cos(deg2rad(trgLatitude)) * Math.cos(deg2rad(theta));
		  dist = Math.acos(dist);
		  dist = rad2deg(dist);
		  dist = dist * 60 * 1.1515;
		  dist = dist * 1.609344;
		  dist = dist * 1000.0;
		  return (dist);
	  }
	
	  // This function converts decimal degrees to radians
	  private double deg2rad(double deg) {
		  return (deg * Math.PI / 180.0);
	  }
	
	  // This function converts radians to decimal degrees
	  private double rad2deg(double rad) {
		  return (rad / Math.PI * 180.0);
	  }
	
	class SaxCustomHandler extends DefaultHandler {
		/**
		 * Tracks the current element nesting through doTagProcess calls on start and end.
		 * characters() asks it which element the text is in.
		 */
		private PolicyXmlChecker polXmlChecker = new PolicyXmlChecker();
		
		@Override
		public void startDocument() {
		}
		
		@Override
		public void endDocument() {
			// Picks the location whose type equals TYPE_WHOLE_AREA, ignoring case. If several
			// match, the last one wins. Its rights become the default rights used by hasRights.
			if (mLocations == null)	{
				return ;
			}
			if (mLocations.size()==0)		{
				return ;
			}
			
			
			Location  list = null;
			for (Location location: mLocations) {
				if (location.getType().equalsIgnoreCase(Location.TYPE_WHOLE_AREA)) {
					list = location;
				}
			}
			
			if (list==null)
			{
				return ;
			}
			mRightView = list.getRights().isRightsView();
			mRightEdit = list.getRights().isRightsEdit();
			mRightDecrypt = list.getRights().isRightsDecrypt();
			mRightsExtract = list.getRights().isRightsExtract();
			mRightsSecureExtract = list.getRights().isRightsSecureExtract();
			
			// Removes the whole-area entry so hasRights only checks it as the default and never as
			// an area. An empty list becomes null, which turns off the location loop.
			mLocations.remove(list);
			if (mLocations.size()==0){
				mLocations = null;
			}
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {

			// The checker is told about every element before any tag handling here. This keeps its
			// state in step with endElement.
			polXmlChecker.doTagProcess(localName, true);
			
			/* 정책 tag 처리*/
			if (localName.equalsIgnoreCase("policy"))
			{
				try {
					int tagsCnt = atts.getLength();
					for (int i = 0; i < tagsCnt; i++) {
						String attrName = atts.getLocalName(i);
						if ("".equals(attrName)) {
							attrName = atts.getQName(i);
						} else if (VERSION.equals(attrName)) {
							// Version is read from the policy tag. The tags gated on version 1.2
							// below are only handled if the policy element comes before them.
							mVersion = Double.parseDouble(atts.getValue(i));
						} else if (RIVISION.equals(attrName)) {
							mRivision = Long.parseLong(atts.getValue(i));
						} else if (UNTIL.equals(attrName)) {
							mPolicyEndTime = atts.getValue(i) + STRGMT;
						}
					}
				} catch (NumberFormatException e) {
					// Turning this into SAXException aborts the parse. decode then reports it as a
					// PolicyXmlException.
					throw new SAXException("NumberFormatException");
				}
			}
			
			/* LOGIN tag 처리 */
			if (localName.equalsIgnoreCase("LOGIN")) {
				for (int i = 0; i < atts.getLength(); i++) {
					String attrName = atts.getLocalName(i);
					String attrValue = atts.getValue(i);
					if (TIMEOUT.equals(attrName)) {
						mLoginTimeout = Long.parseLong(attrValue);
					} else if (AUTO_LOGIN.equals(attrName)) {
						mAllowAutoLogin = attrValue.equals("true") ? true : false;
					} else if (AUTO_LOGIN_PERIOD.equals(attrName)) {
						try {
							// The value is in days and is stored in milliseconds. For example, 7 ×
							// 86,400,000 = 604,800,000 ms. The int is widened to long before
							// multiplying. A value that is not a number gives 0.
							mAutoLoginPeriod = Integer.parseInt(attrValue) * ADAY;
						} catch (NumberFormatException e) {
							mAutoLoginPeriod = 0;
						}
					}
				}
			}

			/* WATERMARK tag 처리 */
			if(localName.equalsIgnoreCase("WATERMARKS")) {
				// WATERMARKS must come before any WATERMARK element, because each WATERMARK is
				// added to this list.
				mWatermarks = new ArrayList<Watermark>();
			}
			else if(localName.equalsIgnoreCase("WATERMARK")) {
				Watermark mWatermark = new Watermark();
				String attrName, attrValue;
				for(int i=0;i<atts.getLength();i++) {
					attrName = atts.getLocalName(i);
					attrValue = atts.getValue(i);
					if(WM_TYPE.equals(attrName)) {
						mWatermark.setType(attrValue);
					} else if(WM_POSITION.equals(attrName)) {
						mWatermark.setPosition(attrValue);
					} else if(WM_ALIGN.equals(attrName)) {
						mWatermark.setAlign(attrValue);
					} else if(WM_TRANSPARENCY.equals(attrName)) {
						mWatermark.setTransparency(Integer.parseInt(attrValue));
					} else if(WM_IMGTYPE.equals(attrName)) {
						mWatermark.setImageType(attrValue);
					} else if(WM_SIZE.equals(attrName)) {
						mWatermark.setSize(Integer.parseInt(attrValue));
					}
				}
				// The watermark is added as soon as it starts. characters() later fills in its
				// text, digest or image data through the last list entry.
				mWatermarks.add(mWatermark);				
			}
			
			if ( mVersion >= 1.2 ) {
				if (localName.equalsIgnoreCase("ROOTEDDEVICE"))	{
					// A missing attribute allows rooted devices. Only the value "false", in any
					// case, denies them.
					String value = atts.getValue("doc-use-enable");
					if (value==null){
						mIsAllowRootedPhone = true;
					} else {
						if (value.equalsIgnoreCase("false")) {
							mIsAllowRootedPhone = false;
						} else {
							mIsAllowRootedPhone = true;
						}
					}
					Log.i("ROOTEDDEVICE", "ROOTEDDEVICE: " + mIsAllowRootedPhone);
				}	
				
				if (localName.equalsIgnoreCase("USAGE"))
				{
					// Only the exact values "true" and "false" change the flag. Any other value
					// keeps the earlier setting. The same holds for GPS below.
					String value = atts.getValue("enable");
					if (value == null) {
						mIsUseLogging = false;
					} else if (value.equals("false")) {
						mIsUseLogging = false;
					} else if (value.equals("true")) {
						mIsUseLogging = true;
					}
					Log.i("USAGE", "USAGE: " + mIsUseLogging);
				}
				
				if(localName.equalsIgnoreCase("GPS"))
				{
					String value = atts.getValue("enable");
					if (value == null) {
						mIsGPSEnable = false;
					} else if (value.equals("false")) {
						mIsGPSEnable = false;
					} else if (value.equals("true")) {
						mIsGPSEnable = true;
					}
					Log.i("GPS", "GPS: " + mIsGPSEnable);
				}
								
				if (localName.equalsIgnoreCase("SCREENCAPTURE"))
				{
					// Only the first attribute is checked, and only when it is named prevent. The
					// flag becomes true when its value is "on", ignoring case. Otherwise the
					// default of true stays.
					if ("prevent".equalsIgnoreCase(atts.getLocalName(0))) {
						mScreenCapture = "on".equalsIgnoreCase(atts.getValue(0));						
					}
				}
				
				// Creates the location list. LOCATION, RIGHTS and the per-right tags below all
				// assume this element came first. The required attribute must be the first one.
				if (localName.equalsIgnoreCase("RIGHTSOFLOCATIONS") && atts.getLocalName(0).equalsIgnoreCase("required"))
				{
					mRequiredRightofLocations = atts.getValue(0).equalsIgnoreCase("yes");
					mLocations =  new ArrayList<Location>();
				}
				
				if  (localName.equalsIgnoreCase("LOCATION")) {
					Location location = new Location();
					// The location type comes from the first attribute, whatever its name.
					// endDocument compares it with the whole-area type.
					location.setType(atts.getValue(0));
					mLocations.add(location);
				}
				
				if  (localName.equalsIgnoreCase("RIGHTS")) {
					LocationRights rights = new LocationRights();
					// Rights attach to the most recently started LOCATION. The VIEW through
					// SECURE_EXTRACT tags then fill in that same object.
					mLocations.get(mLocations.size()-1).setRights(rights);
				}
			
				
				if (localName.equalsIgnoreCase("VIEW") && atts.getLocalName(0).equalsIgnoreCase("use")) {
					// Each right is allowed only when its first attribute is use and its value is
					// ALLOW, ignoring case. Any other value denies it.
					boolean rights = atts.getValue(0).equalsIgnoreCase("ALLOW");
					mLocations.get(mLocations.size()-1).getRights().setRightsView(rights);
				}
				
				if (localName.equalsIgnoreCase("EDIT") && atts.getLocalName(0).equalsIgnoreCase("use")) {
					boolean rights = atts.getValue(0).equalsIgnoreCase("ALLOW");
					mLocations.get(mLocations.size()-1).getRights().setRightsEdit(rights);
				}
				
				if (localName.equalsIgnoreCase("SAVE") && atts.getLocalName(0).equalsIgnoreCase("use")) {
					boolean rights = atts.getValue(0).equalsIgnoreCase("ALLOW");
					mLocations.get(mLocations.size()-1).getRights().setRightsSave(rights);
				}
				
				if (localName.equalsIgnoreCase("EXTRACT") && atts.getLocalName(0).equalsIgnoreCase("use")) {
					boolean rights = atts.getValue(0).equalsIgnoreCase("ALLOW");
					mLocations.get(mLocations.size()-1).getRights().setRightsExtract(rights);
				}
				
				if (localName.equalsIgnoreCase("SECURE_EXTRACT") && atts.getLocalName(0).equalsIgnoreCase("use")) {
					boolean rights = atts.getValue(0).equalsIgnoreCase("ALLOW");
					mLocations.get(mLocations.size()-1).getRights().setRightsSecureExtract(rights);					
				}
			}
		}
		
		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) {
			// Falls back to the qualified name when no local name is reported, so the checker gets
			// the same name it saw on start.
			if ("".equals(localName)) {
				localName = qName;
			}
			polXmlChecker.doTagProcess(localName, false);
		}
		 
		@Override
		public void characters(char[] ch, int start, int length) {
			String data = new String(ch, start, length);
			// Each branch writes into the last watermark or location added, so that element must
			// already have started.
			if (polXmlChecker.isWmDigestValue()) {
				try {
					// The digest text is Base64-decoded. If decoding fails, the digest is simply
					// not set.
					mWatermarks.get(mWatermarks.size()-1).setDigestValue(Base64.decode(data));
					
				} catch (IOException e) {			
				}
			}
			else if(polXmlChecker.isWmImageData()) {
				mWatermarks.get(mWatermarks.size()-1).setImageData(data);
			}
			else if (polXmlChecker.isWatermark()) {
				// For image watermarks the element's own text is ignored. Their payload arrives
				// through the image data branch.
				if(mWatermarks.get(mWatermarks.size()-1).getType().equalsIgnoreCase("image")) {
					
				} else {
					try {
						// Text watermarks are stored Base64-encoded. When decoding fails, the raw
						// text is kept as the watermark text.
						byte[] decoded = Base64.decode(data.trim());
						data = new String(decoded);
					} catch (IOException e) {
						e.printStackTrace();
					}
					mWatermarks.get(mWatermarks.size()-1).setWatermarkText(data);
				}
			}
			else if (polXmlChecker.isSignatureId())
			{
				// Signature text can arrive split across several callbacks. Trimmed pieces are
				// joined to build one value.
				if (mSignatureId == null) {
					mSignatureId = data.trim();
				} else {
					mSignatureId = mSignatureId + data.trim();
				}
			}
			else if (polXmlChecker.isSignatureVal()){
				if (mSignatureVal == null) {
					mSignatureVal = data.trim();
				} else {
					mSignatureVal = mSignatureVal + data.trim();
				}
			}else if (polXmlChecker.isExtFiles()) {
				mExtFiles = data;
			} else if (polXmlChecker.isUsage())	{
				mUsageServerUrl = data;
			} else if (polXmlChecker.issLat()){
				// Latitude, longitude and radius are parsed from the raw text. A value that is not
				// a number throws out of the parse.
				mLocations.get(mLocations.size()-1).setLatitude(Double.parseDouble(data));
			} else if (polXmlChecker.isLng()){
				mLocations.get(mLocations.size()-1).setLongitude(Double.parseDouble(data));
			}else if (polXmlChecker.isRadius()){
				mLocations.get(mLocations.size()-1).setRadius(Integer.parseInt(data));
			}
		}
	}

	// Policy Field;
	private static final String RIVISION = "revision";
	private static final String VERSION = "version";
	private static final String UNTIL = "until";
	private static final String TIMEOUT = "timeout";
	private static final String AUTO_LOGIN = "isAllowAutoLogin";
	private static final String AUTO_LOGIN_PERIOD = "autoLoginPeriod";
	
	//WaterMark Field
	private static final String WM_TYPE = "type";
	private static final String WM_POSITION = "position";
	private static final String WM_ALIGN = "align";
	private static final String WM_TRANSPARENCY = "transparency";
	private static final String WM_IMGTYPE = "imagetype";
	private static final String WM_SIZE = "size";
	
	/**
	 * Appended to the until value so getPolicyEndTime reads the time as GMT.
	 */
	private static final String STRGMT = "GMT";
	
	/**
	 * Stays 0 until the policy tag sets it. Until then every tag gated on version 1.2 is ignored.
	 */
	private double mVersion;
	private long mRivision;
	private long mLoginTimeout;
	private String mPolicyEndTime;
	private boolean mScreenCapture = true;
	private boolean mIsGPSEnable = false;
	private boolean mIsUseLogging = false;
	private String mExtFiles;
	private String mUsageServerUrl;
	private String mSignatureId;
	private String mSignatureVal;
	private byte[] mTbsPolicyDigest;
	private boolean mAllowAutoLogin = false;
	/**
	 * Filled in from the LOGIN tag's period in days, converted using ADAY.
	 */
	private long mAutoLoginPeriod = 0; // milliseconds
	private boolean mRequiredRightofLocations = false;    //위치기반 권한 필수 여부
	private boolean mIsAllowRootedPhone = false;
	/**
	 * The default rights allow everything. Only a whole-area location, in endDocument, overwrites
	 * them.
	 */
	private boolean mRightView = true;
	private boolean mRightEdit = true;
	private boolean mRightDecrypt = true;
	private boolean mRightsExtract = true;
	private boolean mRightsSecureExtract = true;
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000.
	 */
	private static final long ADAY = 86400000L;
	
	/**
	 * Stays null unless a WATERMARKS element is parsed. Package-private, so the inner handler and
	 * package classes can reach it directly.
	 */
	ArrayList<Watermark> mWatermarks;
	/**
	 * Null unless RIGHTSOFLOCATIONS appears with version 1.2 or later. It can be set back to null
	 * in endDocument.
	 */
	ArrayList<Location> mLocations;

}
