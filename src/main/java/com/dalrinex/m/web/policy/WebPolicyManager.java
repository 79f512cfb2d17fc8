/*
 * Fetches domain and web policy XML over HTTP through PolicyHttp and turns it into DomainPolicy
 * and WebPolicy objects with SAX handlers, stamping each result with the root URL given to the
 * constructor, and the domain policy also with the root domain id. The request methods pass the
 * downloaded bytes straight to the matching parse method, which can also be called directly on
 * stored bytes. getDigest locates the signature element in raw policy bytes for a native SHA-1
 * call.
 */
package com.dalrinex.m.web.policy;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.policy.PolicyXmlException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class WebPolicyManager {	
	
	private String mFmgUrl;
	private String mRootDomainId;
	private String mRootUrl;
	
	public WebPolicyManager(String url, String rootUrl, String domain) {
		mFmgUrl = url;
		mRootUrl = rootUrl;
		mRootDomainId = domain;		
	}

	/**
	 * Downloads the domain policy from the configured URLs and parses it; HTTP failures surface as
	 * the declared exceptions and parsing failures as PolicyXmlException.
	 */
	public DomainPolicy domainPolicyProcess() 
			throws HttpRequestFailException, 
							HttpResponseFailException, 
							NullQueryValueException, 
							PolicyXmlException, 
							IOException {		
		
		PolicyHttp http = new PolicyHttp();
		byte[] data = http.requestDomainPolicy(mFmgUrl, mRootUrl);
		
		return parseDomainPolicy(data);
	}

	/**
	 * Works like domainPolicyProcess, but the token, device and properties are passed along with
	 * the request.
	 */
	public WebPolicy requestWebPolicy(AuthenticatedToken token, Device device, PropertyManager propertyManager) 
			throws HttpRequestFailException,
							HttpResponseFailException,
							NullQueryValueException, 
							PolicyXmlException, 
							IOException {
		
		PolicyHttp http = new PolicyHttp();
		byte[] data = http.requestWebPolicy(mFmgUrl, mRootUrl, token, device, propertyManager);
		
		return parseWebPolicy(data);
	}
	

	
	/**
	 * Each call builds its own factory, parser and handler, so nothing from an earlier parse
	 * carries over. Configuration and SAX errors are wrapped in PolicyXmlException, while read
	 * errors surface as IOException.
	 */
	public WebPolicy parseWebPolicy(byte[] w) throws PolicyXmlException, IOException {		

		ByteArrayInputStream is = new ByteArrayInputStream(w);		

		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // localName is filled (the default of Android's parser)
		SAXParser saxParser;
		try 	{
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		}    
		
		WebPolicyHandler webPolicyHandler = new WebPolicyHandler();		
		try 	{
			saxParser.parse(is, webPolicyHandler);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		}
		
		// The handler never sets the root URL, so the constructor's value is stamped on the
		// result.
		WebPolicy policy = webPolicyHandler.getWebPolicy();
		policy.setRootUrl(mRootUrl);
		
		return policy;
	}
	
	public DomainPolicy parseDomainPolicy(byte[] w) throws PolicyXmlException, IOException {		
		
		ByteArrayInputStream is = new ByteArrayInputStream(w);		
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true); // localName is filled (the default of Android's parser)

		SAXParser saxParser;
		try 	{
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		}    
		
		DomainPolicyHandler domainHandler = new DomainPolicyHandler();		
		try 	{
			saxParser.parse(is, domainHandler);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new PolicyXmlException(e);
		}
		
		// Same steps as parseWebPolicy but through DomainPolicyHandler, and the root domain id is
		// stamped as well.
		DomainPolicy policy = domainHandler.getDoamainPolicy();
		policy.setRootUrl(mRootUrl);
		policy.setRootDomainId(mRootDomainId);
		return policy;
	}
	
	public byte[] getDigest(byte[] w) {
		
		final String signatureXmlTag = "<SIGNATURE>";
		
		// ISO-8859-1 maps each byte to exactly one char, so the index found equals the byte offset
		// of the last "<SIGNATURE>"; it is -1 if the tag is absent.
		int offset = new String(w, Charset.forName("ISO-8859-1")).lastIndexOf(signatureXmlTag);
		
		// The whole buffer and that offset go to the native SHA-1 routine, which decides what
		// range is hashed.
		return Native.sha1(w, offset);
	}


}
