/*
 * Gathers the integer and string constants shared across the viewer code: view, mouse and thread
 * modes, document format ids, event ids for the eEventViewer_, eEventNative_ and eBRGUI_ groups,
 * page-map placement values, search states, and two error-code schemes. Nothing here runs. The
 * groups are linked only by their numbers, and several groups reuse the same values. The hex DRM
 * error codes are each built as a category base plus a small offset, so one int carries both
 * parts. Any class can read the names unqualified by implementing the interface.
 */
package com.dalrinex.m.fasooviewplus;

/**
 * Members of an interface are implicitly public, static and final, so the "static final" written
 * on many lines adds nothing, and every value is a compile-time constant. Such constants are
 * copied into each class that reads them when that class is compiled. After a number here changes,
 * every user must be rebuilt or it keeps the old value.
 */
public interface EventConstants {
	/**
	 * The view modes run 0, 1, 2, with 0 named for no mode, so an int field left at its default 0
	 * reads as VIEW_MODE_NOTHING.
	 */
	static final int VIEW_MODE_NOTHING 	= 0;
	static final int VIEW_MODE_ICON 	= 1;
	static final int VIEW_MODE_ZOOM 	= 2;
	/**
	 * As a compile-time string constant it is interned, so every class that reads this name gets
	 * the same String object.
	 */
	static final String DOCVIEWER_FINISH 	= "docviewer.FINISH";
	
    /**
     * The eBORA codes split by sign: failures are 0 or negative (0 down to -9, with -6 and -7 not
     * named here), while the two truncation codes are positive. A test such as value > 0 therefore
     * separates truncation from failure, and 0 is named an error here.
     */
    int eBORA_INTERNAL_ERROR                                = 0;
    int eBORA_MEMORY_ERROR                                  = -1;
    int eBORA_UNSUPPORTED_VERSION                           = -2;
    int eBORA_UNSUPPORTED_TYPE                              = -3;
    int eBORA_CORRUPT_FILE                                  = -4;
    int eBORA_PASSWORD_DOC                                  = -5;
    int eBORA_FONT_INITIAL_ERROR                            = -8;
    int eBORA_MEMORY_INITIAL_ERROR                          = -9;
    /**
     * 16 and 32 are separate powers of two (binary 010000 and 100000) and share no bit, so a value
     * holding both would read 48 and either can be tested with a mask.
     */
    int eBORA_PAGE_TRUNCATED                                = 16;      /* Too many contents, some contents are not displayed */
    int eBORA_DOCUMENT_TRUNCATED                            = 32;      /* Too many pages, some pages are not displayed */

	// 파일 포맷
    public static final int eDOC_EXT_PPT                    = 1;
    /**
     * The eDOC_EXT ids run without gaps from 1 to 36, one per extension, so spellings of one
     * format such as HTM/HTML, JPG/JPEG and TIF/TIFF get distinct ids; 0 is not assigned.
     */
    public static final int eDOC_EXT_DOC                    = 2;
    public static final int eDOC_EXT_HWP                    = 3;
    public static final int eDOC_EXT_GUL                    = 4;
    public static final int eDOC_EXT_XLS                    = 5;
    public static final int eDOC_EXT_PDF                    = 6;
    public static final int eDOC_EXT_HTM                    = 7;
    public static final int eDOC_EXT_HTML                   = 8;
    public static final int eDOC_EXT_MHT                    = 9;
    public static final int eDOC_EXT_MHTML                  = 10;
    public static final int eDOC_EXT_SMS                    = 11;
    public static final int eDOC_EXT_TXT                    = 12;
    public static final int eDOC_EXT_VCF                    = 13;
    public static final int eDOC_EXT_VCD                    = 14;
    public static final int eDOC_EXT_VCS                    = 15;
    public static final int eDOC_EXT_VMG                    = 16;
    public static final int eDOC_EXT_VNT                    = 17;
    public static final int eDOC_EXT_DOCX                   = 18;
    public static final int eDOC_EXT_PPTX                   = 19;
    public static final int eDOC_EXT_XLSX                   = 20;
    public static final int eDOC_EXT_JPG                    = 21;
    public static final int eDOC_EXT_JPEG                   = 22;
    public static final int eDOC_EXT_BMP                    = 23;
    public static final int eDOC_EXT_GIF                    = 24;
    public static final int eDOC_EXT_PNG                    = 25;
    public static final int eDOC_EXT_TIF                    = 26;
    public static final int eDOC_EXT_TIFF                   = 27;
    public static final int eDOC_EXT_WMF                    = 28;
    public static final int eDOC_EXT_EMF                    = 29;
    public static final int eDOC_EXT_WBMP                   = 30;
    public static final int eDOC_EXT_WMZ                    = 31;
    public static final int eDOC_EXT_EMZ                    = 32;
    public static final int eDOC_EXT_ZIP                    = 33;
    public static final int eDOC_EXT_RAW                    = 34;
    public static final int eDOC_EXT_EPUB                   = 35;
    public static final int eDOC_EXT_MFI                    = 36;                   
    /**
     * eDOC_EXT_MAX is 0xFF, that is 255, far above the highest id 36, so it works as an upper
     * bound in a check like id < eDOC_EXT_MAX and is not itself a format.
     */
    public static final int eDOC_EXT_MAX                    = 0x000000FF;
	
	// event 번호 가져오기
	static final int eEventViewer_None              = 255;
	static final int eEventViewer_Init              = 1;
	static final int eEventViewer_deleteBookclip    = 83;
	static final int eEventViewer_gotoBookclip      = 82;
	static final int eEventViewer_addBookclip       = 84;
	static final int eEventViewer_StepZoom          = 94;
	static final int eEventViewer_ChangeScreen      = 95;
	static final int eEventViewer_ReDraw            = 96;
	static final int eEventViewer_SearchText        = 98;
	static final int eEventViewer_pagemap           = 87;
	static final int eEventViewer_EndSearch         = 90;
	static final int eEventViewer_SetTmpPath        = 88;
	static final int eEventViewer_Finalize          = 99;
	static final int eEventViewer_PagePreview       = 89;
	
	/**
	 * eEventNative ids run 0 to 11, then 15. Five of them equal eBRGUI ids (5, 6, 8, 10, 11); for
	 * example eEventNative_LoadComplete and eBRGUI_BRNEXTPAGE_EVENT are both 8.
	 * eEventNative_BitmapDraw also equals eEventViewer_Init at 1. One switch therefore cannot hold
	 * both groups' labels for those values.
	 */
	static final int eEventNative_Trace             = 0;
	static final int eEventNative_BitmapDraw        = 1;
	static final int eEventNative_PageInfo          = 2;
	static final int eEventNative_StartTimer        = 3;
	static final int eEventNative_EndTimer          = 4;
	static final int eEventNative_ScreenPos         = 5;
	static final int eEventNative_SearchResult      = 6;
	static final int eEventNative_ErrorCode         = 7;
	static final int eEventNative_LoadComplete      = 8;
	static final int eEventNative_ZoomInfo          = 9;
	static final int eEventNative_EndBitmapDraw     = 10;
	static final int eEventNative_ProgressInfo      = 11;
	static final int eEventNative_PagePreview       = 15;
	
	/**
	 * eBRGUI ids are listed in source order, not numeric order; BRSCROLLLEFT 23 appears after
	 * BRSCROLLRIGHT 24. Within 5..33 the values 7, 9, 15, 18, 20 and 29 are unused. The
	 * press/release pairs 85/86 and 92/93 and FLICK 91 lie above that range and share no number
	 * with the eEventViewer ids.
	 */
	static final int eBRGUI_BRNEXTPAGE_EVENT 			= 8;
	static final int eBRGUI_BRFIRSTPAGE_EVENT			= 5;
	static final int eBRGUI_BRPREVPAGE_EVENT			= 6;
	static final int eBRGUI_BRLASTPAGE_EVENT 			= 10;
	static final int eBRGUI_BRSETPAGE_EVENT				= 11;
	static final int eBRGUI_BRZOOMIN_EVENT				= 12;
	static final int eBRGUI_BRZOOMOUT_EVENT				= 13;
	static final int eBRGUI_BRSETZOOM_EVENT 			= 14;
	static final int eBRGUI_BRFITTOWIDTH_EVENT 			= 16;
	static final int eBRGUI_BRFITTOHEIGHT_EVENT 		= 17;
	static final int eBRGUI_BRFITTOWHOLEPAGE_EVENT		= 19;
	static final int eBRGUI_BRSCROLLUP_EVENT 			= 21;
	static final int eBRGUI_BRSCROLLDOWN_EVENT 			= 22;
	static final int eBRGUI_BRSCROLLRIGHT_EVENT			= 24;
	static final int eBRGUI_BRSCROLLLEFT_EVENT 			= 23;
	static final int eBRGUI_BRSCROLLHOME_EVENT			= 25;
	static final int eBRGUI_BRSCROLLEND_EVENT 			= 26;
	static final int eBRGUI_BRSCROLL_EVENT 				= 27;
	static final int eBRGUI_BRSCROLLBYPAGEMAP_EVENT 	= 28;
	static final int eBRGUI_BRROTATE_EVENT				= 30;
	static final int eBRGUI_BRROTATECW_EVENT			= 31;
	static final int eBRGUI_BRROTATECCW_EVENT			= 32;
	static final int eBRGUI_BRPIVOTSCREEN_EVENT			= 33;
	static final int eBRGUI_FLICK_EVENT                 = 91;
	static final int eBRGUI_BRSETZOOM_PRESS_EVENT       = 85;
	static final int eBRGUI_BRSETZOOM_RELEASE_EVENT     = 86;
	static final int eBRGUI_BRACTIONZOOM_PRESS_EVENT    = 92;
	static final int eBRGUI_BRACTIONZOOM_RELEASE_EVENT  = 93;
	
	/**
	 * THREAD_STOP is 0, so an int field never assigned reads as stopped; the other two states are
	 * 1 and 2.
	 */
	static final int THREAD_STOP 	= 0;
	static final int THREAD_RUNNUNG = 1;
	static final int THREAD_PAUSE 	= 2;
		
	// Error Code
	int ERR_CATEGORY_DALRINEX_COMMON 			= 0x1000;
	int ERR_CATEGORY_DALRINEX_POL 				= 0x3000;
	int ERR_CATEGORY_DALRINEX_AUTH 			= 0x2000;
	int ERR_CATEGORY_DALRINEX_GET_CERTS 		= 0x4000;
	int ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT = 0x6000;
	int ERR_CATEGORY_DALRINEX_DEVICE_ID_NULL 	= 0x7000;
	int ERR_CATEGORY_DALRINEX_GET_LICENSE 		= 0x5000;
	    
	/**
	 * Worked example: 0x1000 + 0x1 = 0x1001, that is 4097. COMMON offsets cover 0x1 to 0xb, and
	 * 0xa is listed between 0x4 and 0x5, so source order is not numeric order.
	 */
	int eDALRINEX_NO_PROPERTY_FILE 			= ERR_CATEGORY_DALRINEX_COMMON + 0x1;
	int eDALRINEX_CANNOT_ACCESS_DRM_FILE 		= ERR_CATEGORY_DALRINEX_COMMON + 0x2;
	int eDALRINEX_CANNOT_ACCESS_NORMAL_FILE 	= ERR_CATEGORY_DALRINEX_COMMON + 0x3;	
	int eDALRINEX_REVOKED_DRM_FILE 			= ERR_CATEGORY_DALRINEX_COMMON + 0x4;
	int eDALRINEX_DECRYPT_FAIL_OFFLINE 		= ERR_CATEGORY_DALRINEX_COMMON + 0xa;
	int eDALRINEX_DONOT_SUPORT_DRM_FILE 		= ERR_CATEGORY_DALRINEX_COMMON + 0x5;
	int eDALRINEX_DONOT_SUPPORT_ART_MODE 		= ERR_CATEGORY_DALRINEX_COMMON + 0x6;
	int eDALRINEX_DONOT_SUPPORT_WRAPSODY_FILE 	= ERR_CATEGORY_DALRINEX_COMMON + 0x7;
	int eDALRINEX_DONOT_SUPPORT_FED5_FILE 		= ERR_CATEGORY_DALRINEX_COMMON + 0x8;
	int eDALRINEX_EMPTY_EMAIL 					= ERR_CATEGORY_DALRINEX_COMMON + 0x9;
	int eDALRINEX_EMPTY_FILE_DATA 			    = ERR_CATEGORY_DALRINEX_COMMON + 0xb;

	/**
	 * POL offsets run 0x1 to 0xa with no gap; NOT_FOUND_POLICY is 0x3000 + 0xa = 0x300A, that is
	 * 12298.
	 */
	int eDALRINEX_POL_MALFORMED_URL 			= ERR_CATEGORY_DALRINEX_POL + 0x1;
	int eDALRINEX_POL_SERVER_REQ 				= ERR_CATEGORY_DALRINEX_POL + 0x2;
	int eDALRINEX_POL_SERVER_RES 				= ERR_CATEGORY_DALRINEX_POL + 0x3;
	int eDALRINEX_POL_FAIL 					= ERR_CATEGORY_DALRINEX_POL + 0x4;
	int eDALRINEX_POL_NO_DOMAIN_MAP 			= ERR_CATEGORY_DALRINEX_POL + 0x6;
	int eDALRINEX_POL_SERVER_CONN 				= ERR_CATEGORY_DALRINEX_POL + 0x5;
	int eDALRINEX_POL_VERIFY_FAIL 				= ERR_CATEGORY_DALRINEX_POL + 0x7;
	int eDALRINEX_POL_NO_WATERMARK 			= ERR_CATEGORY_DALRINEX_POL + 0x8;
	int eDALRINEX_POL_INVALID_SESSION 			= ERR_CATEGORY_DALRINEX_POL + 0x9;
	int eDALRINEX_POL_NOT_FOUND_POLICY 	 	= ERR_CATEGORY_DALRINEX_POL + 0xa;	

	int eDALRINEX_AUTH_MALFORMED_URL 			= ERR_CATEGORY_DALRINEX_AUTH + 0x1;	
	int eDALRINEX_AUTH_SERVER_REQ 				= ERR_CATEGORY_DALRINEX_AUTH + 0x2;
	int eDALRINEX_AUTH_SERVER_RES 				= ERR_CATEGORY_DALRINEX_AUTH + 0x3;
	int eDALRINEX_AUTH_SERVER_RES_NOT_FOUND_USER 	= ERR_CATEGORY_DALRINEX_AUTH + 0x4;
	int eDALRINEX_AUTH_SERVER_RES_INVALID_PASSWD 	= ERR_CATEGORY_DALRINEX_AUTH + 0x5;
	int eDALRINEX_AUTH_FAIL 					= ERR_CATEGORY_DALRINEX_AUTH + 0x6;
	int eDALRINEX_AUTH_SERVER_CONN 			= ERR_CATEGORY_DALRINEX_AUTH + 0x7;
	int eDALRINEX_AUTH_UNSUPPORTED_DOMAIN  	= ERR_CATEGORY_DALRINEX_AUTH + 0x8;
	int eDALRINEX_AUTH_NOT_ALLOWED_USER  		= ERR_CATEGORY_DALRINEX_AUTH + 0x9;
	int eDALRINEX_AUTH_NOT_ALLOWED_CLIENT_TYPE 		= ERR_CATEGORY_DALRINEX_AUTH + 0x10;
	

	/**
	 * CERT offsets are 0x1 to 0x3 and 0x6 to 0x9. Nothing in this category uses 0x4 or 0x5, so a
	 * value such as 0x4004 matches no name here.
	 */
	int eDALRINEX_CERT_MALFORMED_URL 			= ERR_CATEGORY_DALRINEX_GET_CERTS + 0x1;
	int eDALRINEX_CERT_SERVER_REQ 				= ERR_CATEGORY_DALRINEX_GET_CERTS + 0x2;
	int eDALRINEX_CERT_SERVER_RES 				= ERR_CATEGORY_DALRINEX_GET_CERTS + 0x3;
	int eDALRINEX_CERT_FAIL 					= ERR_CATEGORY_DALRINEX_GET_CERTS + 0x6;
	int eDALRINEX_CERT_SERVER_CONN 			= ERR_CATEGORY_DALRINEX_GET_CERTS + 0x7;
	
	int eDALRINEX_CERT_VERIFY_FAIL 			= ERR_CATEGORY_DALRINEX_GET_CERTS + 0x8;
	
	int eDALRINEX_CERT_NOT_BEGIN_YET 			= ERR_CATEGORY_DALRINEX_GET_CERTS + 0x9;
	
	
	/**
	 * Offsets are written both as 0x1 and 0x01, which are the same value. EXCEED_USERCOUNT is
	 * 0x5000 + 0x0a = 0x500A (20490), while EXCEED_PCCOUNT, listed after it, is one lower at
	 * 0x5009.
	 */
	int eDALRINEX_LIC_MALFORMED_URL 			= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x1;
	int eDALRINEX_LIC_SERVER_REQ 				= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x02;
	int eDALRINEX_LIC_SERVER_RES 				= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x03;
	int eDALRINEX_LIC_SERVER_CONN 				= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x5;
	int eDALRINEX_LIC_FAIL 					= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x04;
	int eDALRINEX_LIC_NO_DOMAIN_MAP 			= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x06;
	int eDALRINEX_LIC_SAVE_FAIL 				= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x07;
	int eDALRINEX_LIC_NO_RIGHT 				= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x08;
	int eDALRINEX_LIC_EXCEED_USERCOUNT 		= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x0a;	
	int eDALRINEX_LIC_EXCEED_PCCOUNT 			= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x09;
	int eDALRINEX_LICENSE_USER_ID_MISMATCH 	= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x0b;
	int eDALRINEX_LICENSE_USER_AUTH_FAIL 		= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x0c;
	int eDALRINEX_LICENSE_CONTENT_ID_MISMATCH 	= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x0d;
	int eDALRINEX_LICENSE_CONTENT_HEADER_HASH_MISMATCH 	= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x0e;

	/**
	 * LICENSE offsets continue from 0x0f to 0x1c without a gap; the highest, NEED_OFFLINE_TYPE, is
	 * 0x501C, that is 20508.
	 */
	int eDALRINEX_LICENSE_ONLINE_EXPIRED 	 	= ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x0f;
	int eDALRINEX_LICENSE_USERID_FIELD_MISSING = ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x11;
	int eDALRINEX_LICENSE_VERSION_FIELD_MISSING =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x10;
	int eDALRINEX_LICENSE_AUTH_NONCE_FIELD_MISSING =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x12;
	int eDALRINEX_LICENSE_AUTH_HMAC_FIELD_MISSING =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x13;
	int eDALRINEX_LICENSE_CONTENT_ID_FIELD_MISSING =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x14;
	int eDALRINEX_LICENSE_CONTENT_DIGEST_FIELD_MISSING =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x15;
	int eDALRINEX_LICENSE_RESULT_FIELD_MISSING =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x16;
	int eDALRINEX_LICENSE_RESULT_FAIL =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x17;
	int eDALRINEX_LICENSE_TYPE_FIELD_MISSING =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x18;
	int eDALRINEX_LICENSE_ONLINE_UNTIL_FIELD_MISSING =  ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x19;
	int eDALRINEX_LICENSE_NOT_HAVING = ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x1a;
	int eDALRINEX_LICENSE_OFFLINE_UPDATE = ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x1b;
	int eDALRINEX_LICENSE_NEED_OFFLINE_TYPE = ERR_CATEGORY_DALRINEX_GET_LICENSE + 0x1c;
	
	
	    
	/**
	 * DECRYPT offsets are 0x01 to 0x08 in order, from 0x6001 up to 0x6008, that is 24584.
	 */
	int eDALRINEX_DECRYPT_LOAD_KEY_FAIL 		= ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT + 0x01;
	int eDALRINEX_DECRYPT_LOAD_LIC_FAIL 		= ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT + 0x02;
	int eDALRINEX_DECRYPT_LIC_VERIFY_FAIL 		= ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT + 0x03;
	int eDALRINEX_DECRYPT_NO_RIGHT 			= ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT + 0x04;
	int eDALRINEX_DECRYPT_RIGHT_NOT_BEGIN_YET 	= ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT + 0x05;
	int eDALRINEX_DECRYPT_RIGHT_EXPIRED 		= ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT + 0x06;
	int eDALRINEX_DECRYPT_ABNORMAL_DRM 		= ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT + 0x07;
	int eDALRINEX_DECRYPT_FAIL 		= ERR_CATEGORY_DALRINEX_GET_DECRYPT_CONTENT + 0x08;

	/**
	 * This is the only code in its category: 0x7000 + 0x1 = 0x7001, that is 28673, the largest of
	 * the hex error codes.
	 */
	int eDALRINEX_DEVICE_ID_NULL 			    = ERR_CATEGORY_DALRINEX_DEVICE_ID_NULL + 0x1;

	 /**
	  * The reason tags are short uppercase strings, kept apart from the int codes. Strings built
	  * at run time must be compared with equals, because only constants and interned strings are
	  * guaranteed to be the same object.
	  */
	 static final String eDALRINEX_REASON_NO_START_CERT						= "NY_CERT";
	 static final String eDALRINEX_REASON_XML_PARSING							= "XML";
	 static final String eDALRINEX_REASON_IO_EXCEPTION     					= "IO";
	 static final String eDALRINEX_REASON_DRM_HEADER_PARSING 					= "HEADER";
	 static final String eDALRINEX_REASON_DECODE_CERT_FAIL 					= "DEC_CERT";
	 static final String eDALRINEX_REASON_NO_CRYPT_ALGORITHM 					= "ALGO";
	 static final String eDALRINEX_REASON_CODE_ENCRYPT_PASSWD_FAIL 			= "ENC_PW";
	 static final String eDALRINEX_REASON_NO_DRM_FILE 							= "NO_DRM";

	 /**
	  * The ERRCODE_ values are plain decimals grouped by their hundreds digit (1xx, 2xx, 3xx).
	  * They span 101 to 325, below the smallest hex code 0x1001 (4097), so one int shows which
	  * scheme it belongs to. Names mirror but numbers differ:
	  * ERRCODE_DALRINEX_LICENSE_USER_ID_MISMATCH is 311, while eDALRINEX_LICENSE_USER_ID_MISMATCH
	  * is 0x500B (20491). Converting between them takes an explicit mapping, not arithmetic.
	  */
	 static final int ERRCODE_DALRINEX_FILE_OPEN_FAIL							= 101;
	 static final int ERRCODE_DALRINEX_HEADER_LOAD_FAIL						= 102;
	 static final int ERRCODE_DALRINEX_NO_DRM_FILE_FORMAT						= 103;
	 static final int ERRCODE_DALRINEX_PRIVATEKEY_LOAD_FAIL					= 201;
	 static final int ERRCODE_DALRINEX_CERTIFICATE_LOAD_FAIL					= 202;
	 static final int ERRCODE_DALRINEX_LICENSE_LOAD_FAIL						= 301;
	 static final int ERRCODE_DALRINEX_LICENSE_INTEGRITY_FAIL					= 302;
	 static final int ERRCODE_DALRINEX_LICENSE_NOT_APPROPRIATE_CONTENTS		= 303;
	 static final int ERRCODE_DALRINEX_LICENSE_NO_RIGHTS						= 304;
	 static final int ERRCODE_DALRINEX_LICENSE_EXPIRED							= 305;
	 static final int ERRCODE_DALRINEX_LICENSE_NOT_YET_VALID					= 306;
	 static final int ERRCODE_DALRINEX_LICENSE_CEK_FIELD_MISSING				= 307;
	 static final int ERRCODE_DALRINEX_LICENSE_PERIOD_FIELD_MISSING			= 308;
	 static final int ERRCODE_DALRINEX_LICENSE_CEK_DECRYPT_FAIL				= 309;
	 static final int ERRCODE_DALRINEX_ABNORMAL_DRM_FILE						= 310;
	 static final int ERRCODE_DALRINEX_LICENSE_USER_ID_MISMATCH 				= 311;
	 static final int ERRCODE_DALRINEX_LICENSE_USER_AUTH_FAIL					= 312;
	 static final int ERRCODE_DALRINEX_LICENSE_CONTENT_ID_MISMATCH 			= 313;
	 static final int ERRCODE_DALRINEX_LICENSE_CONTENT_HEADER_HASH_MISMATCH 	= 314;
	 static final int ERRCODE_DALRINEX_LICENSE_ONLINE_EXPIRED 					= 315;
	 static final int ERRCODE_DALRINEX_LICENSE_VERSION_FIELD_MISSING 			= 316;
	 static final int ERRCODE_DALRINEX_LICENSE_USERID_FIELD_MISSING 			= 317;
	 static final int ERRCODE_DALRINEX_LICENSE_AUTH_NONCE_FIELD_MISSING 		= 318;
	 static final int ERRCODE_DALRINEX_LICENSE_AUTH_HMAC_FIELD_MISSING 		= 319;
	 static final int ERRCODE_DALRINEX_LICENSE_CONTENT_ID_FIELD_MISSING 		= 320;
	 static final int ERRCODE_DALRINEX_LICENSE_CONTENT_DIGEST_FIELD_MISSING 	= 321;
	 static final int ERRCODE_DALRINEX_LICENSE_RESULT_FIELD_MISSING 			= 322;
	 static final int ERRCODE_DALRINEX_LICENSE_RESULT_FAIL 					= 323;
	 static final int ERRCODE_DALRINEX_LICENSE_TYPE_FIELD_MISSING				= 324;
	 static final int ERRCODE_DALRINEX_LICENSE_ONLINE_UNTIL_FIELD_MISSING		= 325;
	
	 
	 
	 /**
	  * MOUSE_MODE_NOTHING is -1 and the rest run 0 to 5. An int field left at its default 0 reads
	  * as MOUSE_MODE_CLICK, not NOTHING, so the no-mode state must be set explicitly.
	  */
	 public static final int MOUSE_MODE_NOTHING = -1;   
	 public static final int MOUSE_MODE_CLICK = 0;
	 public static final int MOUSE_MODE_CLICKING = 1;
	 public static final int MOUSE_MODE_MOVE = 2;
	 public static final int MOUSE_MODE_PAGE_MOVE = 3;   
	 public static final int MOUSE_MODE_UP = 4;
	 public static final int MOUSE_MODE_ZOOM_AREA = 5;
    
   public static final int ePAGEMAP_LEFT_GAP   = 8;
   public static final int ePAGEMAP_BOTTOM_GAP = 75;
   /**
    * Each ePAGEMAP_POS_ position is one of 16, 32, 64 (left, center, right, as the names say) plus
    * one of 1, 2, 4 (top, middle, bottom); for example RIGHT_BOTTOM 68 = 64 + 4. Because these
    * bits don't overlap, pos & 0x70 and pos & 0x07 each pick out one part. POS_FIXED 8 uses the
    * remaining bit 0x08, which no position shares; it also happens to equal ePAGEMAP_LEFT_GAP.
    */
   public static final int ePAGEMAP_POS_FIXED  = 8;
   public static final int ePAGEMAP_POS_LEFT_TOP  = 17;
   public static final int ePAGEMAP_POS_LEFT_MIDDLE  = 18;
   public static final int ePAGEMAP_POS_LEFT_BOTTOM  = 20;
   public static final int ePAGEMAP_POS_CENTER_TOP  = 33;
   public static final int ePAGEMAP_POS_CENTER_MIDDLE  = 34;
   public static final int ePAGEMAP_POS_CENTER_BOTTOM  = 36;
   public static final int ePAGEMAP_POS_RIGHT_TOP  = 65;
   public static final int ePAGEMAP_POS_RIGHT_MIDDLE  = 66;
   public static final int ePAGEMAP_POS_RIGHT_BOTTOM  = 68;
    
    /**
     * FAIL, MOVE, NO and PROGRESS take 0x00 to 0x03. END 0x10 and CANCEL 0x11 share bit 0x10, and
     * LAST 0x30 is 0x10 | 0x20. A test with & 0x10 therefore matches END, CANCEL and LAST alike,
     * so use == when exactly one state is meant.
     */
    public static final int eSEARCH_FAIL = 0x00;
    public static final int eSEARCH_MOVE = 0x01;    
    public static final int eSEARCH_NO = 0x02;  
    public static final int eSEARCH_PROGRESS = 0x03;
    public static final int eSEARCH_END = 0x10; 
    public static final int eSEARCH_NEXTPAGE   = 0x20;
    public static final int eSEARCH_CANCEL   = 0x11;
    public static final int eSEARCH_LAST   = 0x30;
    
    /**
     * Down is 0, so a direction field left at its default searches downward; Up is 1.
     */
    public static final int eSearchText_Down        = 0;    
    public static final int eSearchText_Up          = 1;
}
