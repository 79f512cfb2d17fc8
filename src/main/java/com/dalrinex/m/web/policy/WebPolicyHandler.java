/*
 * Builds a WebPolicy object from policy XML as a SAX handler. startElement reads attributes into
 * the policy and opens the watermark and location containers, characters gathers element text, and
 * endElement stores that text into whichever container the checker flags point at. Every start and
 * end tag is reported to a DomainPolicyXmlChecker, whose boolean flags choose the branches, so the
 * handler depends on elements arriving in document order. Watermarks are collected into a map
 * keyed by group id and locations into a list. Each collection is handed to the policy when its
 * enclosing element closes, and getWebPolicy returns the result after the parse.
 */
package com.dalrinex.m.web.policy;

import android.util.Base64;
import android.util.Log;

import com.dalrinex.m.policy.Watermark;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebPolicyHandler extends DefaultHandler {
	
	private final String TAG = "WebPolicyHandler";
	
	/**
	 * Milliseconds in one day: 60 × 1000 × 60 × 24 = 86,400,000.
	 */
	private static final long ADAY = 60*1000*60*24;
	
	private WebPolicy mWebPolicy;	
	private Watermarks mWatermarks;
	/**
	 * Watermark groups keyed by their id attribute; a repeated id replaces the earlier group
	 * because put overwrites the entry.
	 */
	private HashMap<String, Watermarks> mWatermarksMap;
	private ArrayList<Location> mLocations;
	/**
	 * Location being filled from its child elements; it is set when its start tag arrives and
	 * cleared once it is added to mLocations.
	 */
	private Location mCurrentLocation;
	private DomainPolicyXmlChecker mChecker;
	/**
	 * Text accumulated for the current element; null means no text has arrived since the last end
	 * tag.
	 */
	private String value;
	
	@Override
	public void startDocument()	 {
		Log.i(TAG,"WebPolicy pasring start");
		mWebPolicy = new WebPolicy();
		mChecker = new DomainPolicyXmlChecker();
	}
	
	@Override
	public void endDocument() {
		Log.i(TAG,"WebPolicy pasring end");
	}
	
	@Override
	public void startElement (String uri, String localName, String qName, Attributes attributes)		
	{
		// The checker is told about the tag before any branch below reads its flags.
		mChecker.doProcessTag(localName, true);

		if (localName.equals("WebPolicy")) {			
			int version = attributes.getIndex("version");
			mWebPolicy.setVersion(attributes.getValue(version));	
			
			int until= attributes.getIndex("until");
			mWebPolicy.setUntil(attributes.getValue(until));
			
		} else if (localName.equals("LOGIN")) {
			int timeout = attributes.getIndex("timeout");
			String timeoutString = attributes.getValue(timeout);
			// Numeric attributes go through Integer.parseInt, so a non-numeric value throws
			// NumberFormatException out of the parse.
			mWebPolicy.setTimeout(Integer.parseInt(timeoutString));

			int isAllowAutoLogin = attributes.getIndex("isAllowAutoLogin");
			String auto = attributes.getValue(isAllowAutoLogin);
			mWebPolicy.setIsAllowAutoLogin(auto.equals("true"));

			int autoPeriod = attributes.getIndex("autoLoginPeriod");
			String autoLoginPeriodInDayString = attributes.getValue(autoPeriod);
			int autoLoginPeriodInDay = Integer.parseInt(autoLoginPeriodInDayString);
			// Days become milliseconds, and the int day count is widened to long by ADAY: 7 days
			// gives 7 × 86,400,000 = 604,800,000 with no int overflow.
			long autoLoginPeriod = autoLoginPeriodInDay * ADAY;
			mWebPolicy.setAutoLoginPeriod(autoLoginPeriod);
		}	else if (localName.equals("ROOTEDDEVICE")) {
			int webuse = attributes.getIndex("web-use-enable");
			String webuseString = attributes.getValue(webuse);
			mWebPolicy.setIsAllowRootedPhone(webuseString.equals("true"));
		} else if (localName.equals("USB")) {
			int connect = attributes.getIndex("connect-enable");
			String connectString = attributes.getValue(connect);
			mWebPolicy.setIsAllowUSBConnected(connectString.equals("true"));			
		} else if (localName.equals("WEB_ACCESS")) {
			int accessable = attributes.getIndex("accessable");
			String accessableString = attributes.getValue(accessable);
			mWebPolicy.setEnableWebAccess(accessableString.equals("true"));
			
			int accessLog = attributes.getIndex("access-log-enable");
			String accessLogString = attributes.getValue(accessLog);
			mWebPolicy.setIsAccessLog(accessLogString.equals("true"));
		} else if (localName.equals("SCREENCAPTURE")) {
			int prevent = attributes.getIndex("prevent");
			String preventString = attributes.getValue(prevent);
			// Capture prevention is switched on by the value "on", unlike the other switches here,
			// which compare with "true"; both comparisons are case-sensitive.
			mWebPolicy.setCapturePrevent(preventString.equals("on"));
			
			int usage = attributes.getIndex("usage-log-enable");
			String usageString = attributes.getValue(usage);			
			mWebPolicy.setIsCaptureLog(usageString.equals("true"));
			
			int imagelog = attributes.getIndex("image-log-enable");
			String imageString = attributes.getValue(imagelog);			
			mWebPolicy.setIsCaptureImageLog(imageString.equals("true"));
		} else if (mChecker.isWATERMARK_GROUP) {	
			if (!mChecker.isWATERMARKS) {
				mWatermarksMap = new HashMap<String, Watermarks>(); 
			} else if (!mChecker.isWATERMARK) {
				String key = attributes.getValue("id");
				mWatermarks = new Watermarks(key);
			} else if (!mChecker.isDIGEST && !mChecker.isALGORITHM && !mChecker.isIMAGEDATA) {

				Watermark watermark = new Watermark();	

				// Attributes are matched by local name and unrecognised ones are ignored;
				// transparency and size must parse as integers.
				for(int i = 0; i < attributes.getLength(); i++)
				{
					String key = attributes.getLocalName(i);
					String value = attributes.getValue(i);					
					
					if("type".equals(key)) {
						watermark.setType(value);
					} else if("position".equals(key)) {
						watermark.setPosition(value);
					} else if("align".equals(key)) {
						watermark.setAlign(value);
					} else if("transparency".equals(key)) {
						watermark.setTransparency(Integer.parseInt(value));
					} else if("imagetype".equals(key)) {
						watermark.setImageType(value);
					} else if("size".equals(key)) {
						watermark.setSize(Integer.parseInt(value));
					}
				}
				// endElement later fills the text fields through getLastWatermark, so text always
				// lands on the most recently added watermark.
				mWatermarks.add(watermark);					 
			}					
		} else if (mChecker.isLOCATION_BASED_POLICY) {	
			// A Location is created only when none of the WATERMARK, LAT, LNG or RADIUS flags is
			// set; outside a LOCATION, an element in this section replaces mLocations with an
			// empty list.
			if(mChecker.isLOCATION) {
				if(!mChecker.isWATERMARK && !mChecker.isLAT && !mChecker.isLNG && !mChecker.isRADIUS) {			
					mCurrentLocation = new Location();		
					mCurrentLocation.setType(attributes.getValue("type"));
					String isAccessable = attributes.getValue("accessable");
					mCurrentLocation.setIsAccessable(isAccessable.equals("true"));
				}
			}
			else {
				mLocations = new ArrayList<Location>();
			}
		}

	}

	
	@Override
	public void characters(char ch[], int start, int length)	{
		if(value == null) {
			value = new String(ch, start, length).trim(); // sometimes, characters method is called several time when tag has long text.
		} else {
			value = value + new String(ch, start, length).trim();
		}				
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(mChecker.isWebPolicy && mChecker.isSTATUS) {
			if(mChecker.isCODE) {
				mWebPolicy.setStatusCode(value);
			} else if (mChecker.isMESSAGE) {
				mWebPolicy.setStatusMessage(value);
			}	
		} else if (mChecker.isWEB_SECURITY_POLICY && mChecker.isWATERMARK && !mChecker.isLOCATION_BASED_POLICY) { 
			mWebPolicy.setWatermarkId(value);
		} else if (mChecker.isWATERMARK_GROUP && mChecker.isWATERMARKS && mChecker.isWATERMARK) {
			Watermark watermark = mWatermarks.getLastWatermark();
			
			if(mChecker.isDIGEST && mChecker.isVALUE) {
				// Digest value, image data and watermark text are all Base64; the text is decoded
				// to bytes and then to a String with the platform default charset.
				watermark.setDigestValue(Base64.decode(value, Base64.DEFAULT));
			} else if (mChecker.isIMAGEDATA) {
				watermark.setImageData(Base64.decode(value, Base64.DEFAULT));
			} else if (!mChecker.isDIGEST && !mChecker.isALGORITHM) {
				watermark.setWatermarkText(new String(Base64.decode(value, Base64.DEFAULT)));
			}
		} else if (mChecker.isWATERMARK_GROUP && mChecker.isWATERMARKS) {
			// The finished group is stored under its id.
			mWatermarksMap.put(mWatermarks.getKey(), mWatermarks);
		} else if (mChecker.isWATERMARK_GROUP) {
			// Closing the group element hands the whole map to the policy.
			mWebPolicy.setWatermarks(mWatermarksMap);
		} else if (mChecker.isSIGNATURE) {
			if(mChecker.isID) {
				mWebPolicy.setSignatureId(value);
			} else if (mChecker.isVALUE) {
				mWebPolicy.setSignatureValue(value);
			}	
		} else if (mChecker.isLOCATION_BASED_POLICY) {
			Log.i("hello?", ""+value);

			if(mChecker.isLOCATION) {
				if(mChecker.isWATERMARK){
					mCurrentLocation.setWatermarkId(value);
				} else if(mChecker.isLAT) {
					try {
						double lat = Double.parseDouble(value);								
						mCurrentLocation.setLatitude(lat);
					} catch(NumberFormatException e) {
						// A malformed coordinate or radius aborts the parse with a SAXException,
						// which parseWebPolicy turns into a PolicyXmlException.
						throw new SAXException("Location latitude error");
					}							
				} else if(mChecker.isLNG) {
					try {
						double lng = Double.parseDouble(value);
						mCurrentLocation.setLongitude(lng);
					} catch(NumberFormatException e) {
						throw new SAXException("Location longitude error");
					}					
				} else if(mChecker.isRADIUS) {
					try {
						int radius = Integer.parseInt(value);
						mCurrentLocation.setRadius(radius);
					} catch(NumberFormatException e) {
						throw new SAXException("Location radius error");
					}						
				} else {
					// The completed location is appended and the reference cleared, so the next
					// LOCATION starts from a new object.
					mLocations.add(mCurrentLocation);
					mCurrentLocation = null;
				}
			} else {
				// Publishes the list built since the section started.
				mWebPolicy.setLocations(mLocations);	
			}
		}
		mChecker.doProcessTag(localName, false);		
		// Reset so text from one element never carries into the next.
		value = null;
	}
	
	/**
	 * Returns null until startDocument has run.
	 */
	public WebPolicy getWebPolicy() {
		return mWebPolicy;
	}

}
