/*
 * Parses a domain policy XML document through SAX callbacks into one DomainPolicy, which is read
 * afterwards with getDoamainPolicy. Every tag name goes to mChecker on start and on end, and its
 * flags are then tested to tell which elements enclose the current event. Start events read
 * attributes and create watermark objects. End events store the collected text in the policy or in
 * the newest watermark.
 */
package com.dalrinex.m.web.policy;

import android.util.Base64;

import com.dalrinex.m.policy.Watermark;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DomainPolicyHandler extends DefaultHandler {
	private DomainPolicy mDomainPolicy = new DomainPolicy();
	
	private Watermarks mWatermarks;
	private HashMap<String, Watermarks> mWatermarksMap;
	
	private DomainPolicyXmlChecker mChecker;
	
	private String value;
	
	@Override
	public void startDocument() {
		// startDocument must run before any element, since mChecker is only created here; each
		// parse also starts from a fresh policy.
		mDomainPolicy = new DomainPolicy();
		mChecker = new DomainPolicyXmlChecker();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		mChecker.doProcessTag(localName, true);

		if (localName.equals("DomainPolicy")) {
			int index_version = atts.getIndex("version");
			mDomainPolicy.setVersion(atts.getValue(index_version));
			
			int index_until = atts.getIndex("until");
			mDomainPolicy.setUntil(atts.getValue(index_until));

		} else if (localName.equals("AUTHENTICATION")) {
			int index = atts.getIndex("required");
			// Only the exact string "true" enables authentication.
			mDomainPolicy.setNeedAuth(atts.getValue(index).equals("true") ? true : false);
		} else if (mChecker.isWATERMARK_GROUP) {
			if (mChecker.isWATERMARKS) { // WATERMARKS and
												// WATERMARK
				if (!mChecker.isWATERMARK) { // WATERMARKS
					// Watermarks nest as a group map, then WATERMARKS keyed by id, then WATERMARK
					// entries added to the current mWatermarks.
					String id = atts.getValue("id");					
					mWatermarks = new Watermarks(id);
				} else if (mChecker.isDIGEST || mChecker.isALGORITHM
						|| mChecker.isIMAGEDATA) { // not considered yet
				} else { // WATERMARK
					Watermark watermark = new Watermark();

					for (int i = 0; i < atts.getLength(); i++) {
						String name = atts.getLocalName(i);
						String value = atts.getValue(i);
						if ("type".equals(name)) {
							watermark.setType(value);
						} else if ("position".equals(name)) {
							watermark.setPosition(value);
						} else if ("align".equals(name)) {
							watermark.setAlign(value);
						} else if ("transparency".equals(name)) {
							// Integer.parseInt throws NumberFormatException for a non-numeric
							// transparency or size.
							watermark.setTransparency(Integer.parseInt(value));
						} else if ("imagetype".equals(name)) {
							watermark.setImageType(value);
						} else if ("size".equals(name)) {
							watermark.setSize(Integer.parseInt(value));
						}
					}

					mWatermarks.add(watermark);
				}
			} else {// WATERMARK_GROUP
				mWatermarksMap = new HashMap<String, Watermarks>();
				
			}
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks; each is trimmed before joining, so
		// spaces at chunk edges are lost.
		if (value == null) { // first text chunk of the element
			value = new String(ch, start, length).trim();
		} else { // append further chunks
			value = value + new String(ch, start, length).trim();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

		// Flags are tested before the closing tag is cleared, so the element being closed still
		// counts; the deeper watermark checks come first so that closing a child does not trigger
		// the outer storing.
		if (mChecker.isDomainPolicy && mChecker.isSTATUS) {
			if(mChecker.isCODE)
				mDomainPolicy.setStatusCode(value);
			else if(mChecker.isMESSAGE)
				mDomainPolicy.setStatusMessage(value);
		} else if(mChecker.isURL && mChecker.isWEB_USAGE) {
			mDomainPolicy.setWebUsageUrl(value);
		} else if (mChecker.isWEB_SECURITY_POLICY && mChecker.isWATERMARK) {
			mDomainPolicy.setWatermarkId(value);
		} else if (mChecker.isWATERMARK_GROUP && mChecker.isWATERMARKS
				&& mChecker.isWATERMARK) {
			Watermark watermark = mWatermarks.getLastWatermark();
			if (mChecker.isDIGEST && mChecker.isVALUE) {
				watermark.setDigestValue(Base64.decode(value, Base64.DEFAULT));
			} else if(mChecker.isIMAGEDATA) {
				watermark.setImageData(Base64.decode(value, Base64.DEFAULT));
			} else if (!mChecker.isDIGEST && !mChecker.isALGORITHM) {
				// Other text is decoded from Base64 and turned into a String with the platform
				// default charset.
				watermark.setWatermarkText(new String(Base64.decode(value, Base64.DEFAULT)));
			}
			
		} else if (mChecker.isWATERMARK_GROUP && mChecker.isWATERMARKS) {
			mWatermarksMap.put(mWatermarks.getKey(), mWatermarks);
		} else if (mChecker.isWATERMARK_GROUP) {
			mDomainPolicy.setWatermarks(mWatermarksMap);
		} else if (mChecker.isSIGNATURE) {
			if (mChecker.isID) {
				mDomainPolicy.setSignatureId(value);
			} else if (mChecker.isVALUE) {
				mDomainPolicy.setSignatureValue(value);
			}
		}

		mChecker.doProcessTag(localName, false);
		// Reset so the next element's text does not append to this one.
		value = null;
	}


	@Override
	public void endDocument() {
	}
	
	public DomainPolicy getDoamainPolicy() {
		return mDomainPolicy;
	}
}
