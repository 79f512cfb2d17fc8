/*
 * Maps document types two ways: from the engine's type codes to this module's extension-based
 * codes, and from a file name or extension string to those codes. Instance methods read the live
 * engine type through the interface captured at construction, while the static lookup needs no
 * engine state.
 */
package com.privenex.share;

import com.privenex.office.evengine.EvInterface;

public class DocTypeHelper {

	protected EvInterface evInterface = null;
	/**
	 * The interface is fetched once here, so getDocumentType and the type check in
	 * isCompatibilityDocument query whatever it returned at construction.
	 */
	public DocTypeHelper() {
		evInterface = EvInterface.getInterface();
	}
	
	public static int sCounter = 0;
	
	// 엔진의 문서 타입을 확장자 기준 문서 타입 코드로 변환
	protected int getDocumentType() {
		
		// Engine codes without a case keep 0; for example, engine code 19 gives 2 and engine code
		// 4 gives 0.
		int type = 0;
		
		switch (evInterface.IGetDocType())
		{
		case 2 :
			type = 6;
			break;
			
		case 3 :
		case 15 :
		case 27 :
			type = 1;
			break;
			
		case 7 :
			type = 7;
			break;
			
		case 10 :
		case 19 :
			type = 2;
			break;
			
		case 11 :
		case 20 :
			type = 3;
			break;
			
		case 12 :
			type = 5;
			break;
		}
		
		return type;
	}
	
	protected boolean isCompatibilityDocument() {
		// Only engine type 15 can qualify, and then only when the reported compatibility version
		// is 0 or 12.
		if(15 != evInterface.IGetDocType()) return false;
		
		int version = EvInterface.getInterface().IGetCompatibilityModeVersion();
		if (0 == version || 12 == version) return true;
		
		return false;
	}
	
	public static int getDocTypeByExtension(String ext)
	{
		int  docType = 0;
		// Everything from the last dot is kept, so "Report.Final.DOCX" becomes ".DOCX", then
		// ".docx", giving 2; "pdf" without a dot stays "pdf" and gives 0.
		int extPos = ext.lastIndexOf('.');

		if (extPos >= 0)
			ext = ext.substring(extPos);

		ext = ext.toLowerCase();

		if (ext.compareTo(".doc") == 0)
			docType = 1;
		else if (ext.compareTo(".docx") == 0)
			docType = 2;
		else if(ext.compareTo(".xls") == 0)
			docType = 3;
		else if(ext.compareTo(".xlsx") == 0)
			docType = 4;
		else if(ext.compareTo(".ppt") == 0)
			docType = 5;
		else if(ext.compareTo(".pptx") == 0)
			docType = 6;
		else if(ext.compareTo(".dot") == 0)
			docType = 7;
		else if(ext.compareTo(".dotx") == 0)
			docType = 8;
		else if(ext.compareTo(".xlt") == 0)
			docType = 9;
		else if(ext.compareTo(".xltx") == 0)
			docType = 10;
		else if(ext.compareTo(".pot") == 0)
			docType = 11;
		else if(ext.compareTo(".potx") == 0)
			docType = 12;
		else if(ext.compareTo(".pps") == 0)
			docType = 13;
		else if(ext.compareTo(".ppsx") == 0)
			docType = 14;
		else if(ext.compareTo(".pdf") == 0)
			docType = 15;
		else if(ext.compareTo(".hwp") == 0)
			docType = 16;
		else if(ext.compareTo(".csv") == 0)
			docType = 17;
		else if(ext.compareTo(".rtf") == 0)
			docType = 18;
		else if(ext.compareTo(".txt") == 0 || ext.compareTo(".text") == 0)
			docType = 19;
		else if(ext.compareTo(".odt") == 0)
			docType = 29;
		else if(ext.compareTo(".xlsm") == 0)
			docType = 30;
		else if(ext.compareTo(".pptm") == 0)
			docType = 31;
		else if(ext.compareTo(".docm") == 0)
			docType = 32;
		
		// Unmatched extensions return 0, and ".txt" and ".text" share 19.
		return docType;
		
	}
}
