/*
 * Tracks which named XML elements are currently open while a policy document is read element by
 * element. The constants hold element names and attribute names, and each element name from
 * DomainPolicy to RADIUS has its own public boolean flag. doProcessTag maps a name to its flag and
 * stores the given value, so passing true and then false for the same name marks that element as
 * entered and then left. exitTag does nothing, and toString renders the flags from isDomainPolicy
 * through isSCREENCAPTURE as text.
 */
package com.dalrinex.m.web.policy;

public class DomainPolicyXmlChecker {

	/**
	 * Element names matched by doProcessTag through String.equals, so the case of the incoming
	 * name must match exactly.
	 */
	public static final String DomainPolicy = "DomainPolicy";
	public static final String STATUS = "STATUS";
	public static final String CODE = "CODE";
	public static final String MESSAGE = "MESSAGE";
	public static final String URL = "URL";
	public static final String WEB_USAGE = "WEB_USAGE";
	public static final String WEB_SECURITY_POLICY = "WEB_SECURITY_POLICY";
	public static final String AUTHENTICATION = "AUTHENTICATION";
	
	/**
	 * WATERMARK and WATERMARKS are distinct names, and the lower-case WM_ values are attribute
	 * names with no flag of their own; WM_TYPE holds the same text as type further down.
	 */
	public static final String WATERMARKS = "WATERMARKS";
	public static final String WATERMARK = "WATERMARK";
	public static final String WM_ID = "id";
	public static final String WM_TYPE = "type";
	public static final String WM_IMGTYPE = "imagetype";
	public static final String WM_POSITION = "position";
	public static final String WM_ALIGN = "align";
	public static final String WM_SIZE = "size";
	public static final String WM_TRANSPARENCY = "transparency";
	public static final String DIGEST = "DIGEST";
	public static final String ALGORITHM = "ALGORITHM";
	public static final String VALUE = "VALUE";
	public static final String IMAGEDATA = "IMAGEDATA";
	public static final String SIGNATURE = "SIGNATURE";
	/**
	 * ID differs from WM_ID only in case, so the name ID sets isID while the name id matches no
	 * branch.
	 */
	public static final String ID = "ID";
			
	public static final String WATERMARK_GROUP = "WATERMARK_GROUP";
	public static final String WebPolicy = "WebPolicy";
	public static final String LOGIN = "LOGIN";
	
	/**
	 * Location policy element names; each has a flag set by doProcessTag, but toString does not
	 * print these five flags.
	 */
	public static final String LOCATION_BASED_POLICY = "LOCATION_BASED_POLICY";
	public static final String LOCATION = "LOCATION";
	public static final String LAT = "LAT";
	public static final String LNG = "LNG";
	public static final String RADIUS = "RADIUS";
	
	public static final String WEB_ACCESS = "WEB_ACCESS";
	
	/**
	 * Attribute names and values with no flag field; doProcessTag has no branch for them, so
	 * passing one changes nothing.
	 */
	public static final String isAllowAutoLogin = "isAllowAutoLogin";
	public static final String autoLoginPeriod = "autoLoginPeriod";
	
	public static final String accessable = "accessable";
	public static final String type = "type";
	public static final String version = "version";
	public static final String until = "until";
	public static final String required = "required";
	public static final String prevent = "prevent";
	public static final String allowuser = "allowuser";
	public static final String SCREENCAPTURE = "SCREENCAPTURE";
	public static final String USB = "USB";
	public static final String ROOTEDDEVICE = "ROOTEDDEVICE";
	public static final String connect_enable = "connect-enable";
	public static final String timeout = "timeout";
	public static final String web_use_enable = "web-use-enable";
	public static final String access_log_enable = "access-log-enable";
	public static final String image_log_enable = "image-log-enable";
	public static final String usage_log_enable = "usage-log-enable";
	
	
	/**
	 * One flag per element name, all false at construction; each is a single boolean rather than a
	 * depth count, so when an element contains another of the same name, clearing the flag for the
	 * inner one also clears it for the outer one.
	 */
	public boolean isDomainPolicy = false;
	public boolean isSTATUS = false;
	public boolean isCODE = false;
	public boolean isMESSAGE = false;
	public boolean isURL = false;	
	public boolean isWEB_USAGE = false;
	public boolean isWEB_SECURITY_POLICY = false;
	public boolean isAUTHENTICATION = false;
	public boolean isWATERMARK_GROUP = false;
	public boolean isWATERMARKS = false;
	public boolean isWATERMARK = false;
	public boolean isDIGEST = false;
	public boolean isALGORITHM = false;
	public boolean isVALUE = false;
	public boolean isIMAGEDATA = false;
	public boolean isSIGNATURE = false;
	public boolean isID = false;
	public boolean isWebPolicy = false;
	public boolean isLOGIN = false;
	public boolean isWEB_ACCESS = false;
	public boolean isSCREENCAPTURE = false;
	
	public boolean isLOCATION_BASED_POLICY = false;
	public boolean isLOCATION = false;
	public boolean isLAT = false;
	public boolean isLNG = false;
	public boolean isRADIUS = false;	
		
	 /**
	  * Sets the flag whose element name equals tagName to the given value; a name matching no
	  * constant is ignored, and a null tagName throws NullPointerException at the first equals
	  * call.
	  */
	 public void doProcessTag(String tagName, boolean flag) {

			// The names compared here are all distinct, so at most one branch runs; for example
			// doProcessTag("LAT", true) sets only isLAT, and a later doProcessTag("LAT", false)
			// clears it again.
			if (tagName.equals(DomainPolicy))
				isDomainPolicy = flag;
			else if (tagName.equals(STATUS))
				isSTATUS = flag;
			else if (tagName.equals(CODE))
				isCODE = flag;
			else if (tagName.equals(MESSAGE))
				isMESSAGE = flag;
			else if (tagName.equals(URL))
				isURL = flag;
			else if (tagName.equals(WEB_USAGE))
				isWEB_USAGE = flag;
			else if (tagName.equals(WEB_SECURITY_POLICY))
				isWEB_SECURITY_POLICY = flag;
			else if (tagName.equals(AUTHENTICATION))
				isAUTHENTICATION = flag;			
			else if (tagName.equals(WATERMARKS))
				isWATERMARKS = flag;
			else if (tagName.equals(WATERMARK))
				isWATERMARK = flag;
			else if (tagName.equals(DIGEST))
				isDIGEST = flag;
			else if (tagName.equals(ALGORITHM))
				isALGORITHM = flag;
			else if (tagName.equals(VALUE))
				isVALUE = flag;			
			else if (tagName.equals(IMAGEDATA))
				isIMAGEDATA = flag;
			else if (tagName.equals(SIGNATURE))
				isSIGNATURE = flag;
			else if (tagName.equals(ID))
				isID = flag; 	            
			else if (tagName.equals(LOGIN))
				isLOGIN = flag;
			else if (tagName.equals(WEB_ACCESS))
				isWEB_ACCESS = flag;
			else if (tagName.equals(SCREENCAPTURE))
				isSCREENCAPTURE = flag;
			else if (tagName.equals(WebPolicy))
				isWebPolicy = flag;
			else if (tagName.equals(WATERMARK_GROUP))
				isWATERMARK_GROUP = flag; 	            
			else if (tagName.equals(LOCATION_BASED_POLICY))
				isLOCATION_BASED_POLICY = flag; 	            
			else if (tagName.equals(LOCATION))
				isLOCATION = flag; 	            
			else if (tagName.equals(LAT))
				isLAT = flag; 	            
			else if (tagName.equals(LNG))
				isLNG = flag; 	            
			else if (tagName.equals(RADIUS))
				isRADIUS = flag; 	            
			
			

		}

	 /**
	  * The body is empty, so this leaves every flag as it was; flags are cleared only by calling
	  * doProcessTag with false.
	  */
	 public void exitTag(String tagName) {
	

	}
	 
	 
	 @Override
	 public String toString()
	 {
		 // Builds one line of the form DomainPolicyXmlChecker [isDomainPolicy=false,
		 // isSTATUS=true, ...], closed with a bracket after isSCREENCAPTURE.
		 StringBuilder sb = new StringBuilder();
		 
		 sb.append("DomainPolicyXmlChecker [isDomainPolicy=").append(isDomainPolicy).append(", ") ;
		 sb.append("isSTATUS=").append(isSTATUS).append(", ");
		 sb.append("isCODE=").append(isCODE).append(", ");
		 sb.append("isMESSAGE=").append(isMESSAGE).append(", ");
		 sb.append("isURL=").append(isURL).append(", ");
		 sb.append("isWEB_USAGE=").append(isWEB_USAGE).append(", ");
		 sb.append("isWEB_SECURITY_POLICY=").append(isWEB_SECURITY_POLICY).append(", ");
		 sb.append("isAUTHENTICATION=").append(isAUTHENTICATION).append(", ");
		 sb.append("isWATERMARK_GROUP=").append(isWATERMARK_GROUP).append(", ");
		 sb.append("isWATERMARKS=").append(isWATERMARKS).append(", ");
		 sb.append("isWATERMARK=").append(isWATERMARK).append(", ");
		 sb.append("isDIGEST=").append(isDIGEST).append(", ");
		 sb.append("isALGORITHM=").append(isALGORITHM).append(", ");
		 sb.append("isVALUE=").append(isVALUE).append(", ");
		 sb.append("isIMAGEDATA=").append(isIMAGEDATA).append(", ");
		 sb.append("isSIGNATURE=").append(isSIGNATURE).append(", ");
		 sb.append("isID=").append(isID).append(", ");
		 sb.append("isWebPolicy=").append(isWebPolicy).append(", ");
		 sb.append("isLOGIN=").append(isLOGIN).append(", ");
		 sb.append("isWEB_ACCESS=").append(isWEB_ACCESS).append(", ");
		 sb.append("isSCREENCAPTURE=").append(isSCREENCAPTURE).append("]");

		 return sb.toString();

	 }

		
}
