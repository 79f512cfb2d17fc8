package com.dalrinex.m.drm;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.NotDRMFileException;
import net.iharder.Base64;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * DRM Header를 파싱하여 헤더정보에 접근할 수 있다.
 * N,NX,D,E,W를지원
 */
public class DRMHeader {
	/**
	 * N type을 나타냄
	 */
	public static final int TYPE_FSN = 1;
	
	/**
	 * D type을 나타냄.
	 */
	public static final int TYPE_FSD = 2;
	
	/**
	 * E type을 나타냄
	 */
	public static final int TYPE_FSE = 3;
	
	/**
	 * NX type을 나타냄
	 */
	public static final int TYPE_NX = 4;
	
	/**
	 * FSN16 type을 나타냄.
	 */
	public static final int TYPE_FSN16 = 5;
	
	/**
	 * N type revoke을 나타냄.
	 */
	public static final int TYPE_FSN_REVOKE = 6;
	
	/**
	 * D type revoke을 나타냄.
	 */
	public static final int TYPE_FSD_REVOKE = 7;
	
	/**
	 * E type revoke을 나타냄.
	 */
	public static final int TYPE_FSE_REVOKE = 8;
	
	/**
	 * NX type revoke을 나타냄.
	 */
	public static final int TYPE_NX_REVOKE = 9;
	
	/**
	 * FSN16 type revoke을 나타냄.
	 */
	public static final int TYPE_FSN16_REVOKE = 10;
	
	/**
	 * W type을 나타냄
	 */
	public static final int TYPE_WRAPSODY = 11;
	
	/**
	 * TYPE의 개수를 나타냄
	 */
	public static final int COUNT_OF_DRMTYPE = 5;
	
	/**
	 * DRM Header의 길이를 알수 있는 데이터까지를 나타낸다.
	 */
	public static final int HEADER_LENGTH_OFFSET = 55;
	
	/**
	 * -1 means no native handle is held. Each successful decode assigns a new handle here, and
	 * finalize releases only the handle held at that time.
	 */
	private long mHandle = -1;
	
	/**
	 * Stays 0 until a decode succeeds. Type 0 matches no TYPE_ constant, so most getters return
	 * null through their default branch.
	 */
	private int mDRMType = 0;

    private String mCurrentContentName;
	
	/**
	 * Leaves the handle at -1 and the type at 0. A decodeAvailable call must succeed before any
	 * getter reads the header.
	 */
	public DRMHeader() {}
	
	/**
	 * File로부터 DRM Header를 Parsing하는 생성자
	 * @param fileName
	 * @throws NotDRMFileException DRM File이 아닐 경우 발생.
	 * @throws DRMFileInitializeException Open 실패에 의해 발생.
	 * @throws NotSupportedFED5HeaderVersionException 지원되지 않는 버전의 경우 발생.
	 * @throws RevokedDRMFileException 폐기된 파일인 경우 발생.
	 * @throws IOException file open error시 발생.
	 * @see NotDRMFileException, DRMFileInitializeException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException
	 */
	public DRMHeader(String fileName) throws NotDRMFileException, DRMFileInitializeException, 
	NotSupportedFED5HeaderVersionException, RevokedDRMFileException, IOException {
		
		
		mHandle = Native.decodeDRMHeader (fileName);
		
		// -1 is the failure handle. The error code is mapped as follows: 101 raises IOException,
		// 103 raises NotDRMFileException, 4 raises NotSupportedFED5HeaderVersionException, and any
		// other code raises DRMFileInitializeException.
		if (mHandle == -1) {
			int error = Native.getErrorCode();
			if(error == 101) throw new IOException("Failed to open file:"+fileName);
			if(error == 103) throw new NotDRMFileException();	// not DRM file
			else if (error == 4) throw new NotSupportedFED5HeaderVersionException();
			else throw new DRMFileInitializeException("Open fail");
		}
		
		mDRMType = Native.getDRMHeaderType (mHandle);
		
		// && binds tighter than ||, so this rejects negatives and every code above 5 except
		// TYPE_WRAPSODY. Codes 0 through 5 and 11 pass, while the revoke codes 6 to 10 raise
		// RevokedDRMFileException. Keep this check identical in all three decode paths.
		if(mDRMType < 0 || mDRMType > 5 && mDRMType != TYPE_WRAPSODY)
			throw new RevokedDRMFileException();
		
		// Keeps only the text after the last '/'. With no '/', lastIndexOf gives -1, so the whole
		// name is kept; for example "a/b/x.doc" becomes "x.doc". Backslashes are not treated as
		// separators.
		mCurrentContentName = fileName.substring(fileName.lastIndexOf("/")+1);
		
	}
	
	/**
	 * 배열로부터 DRM Header를 Parsing하는 method
	 * @param data DRM header가 포함된 data
	 * @param offset DRM header가 포함된 data의 offset
	 * @param length DRM header가 포함된 data의 길이
	 * @return 성공 시 0, 데이터가 부족하면 -1 또는 필요한 DRM header 길이를 나타낸다.
	 * @throws NotDRMFileException DRM File이 아닌 경우 발생.
	 * @throws NotSupportedFED5HeaderVersionException 지원되지 않는 버전의 경우 발생.
	 * @throws RevokedDRMFileException 폐기된 파일인 경우 발생.
	 * @see DRMHeader()
	 */
	public int decodeAvailable(byte[] data, int offset, int length) throws NotDRMFileException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException {
		int parsedLength;
		
		// 55 is the same value as HEADER_LENGTH_OFFSET. With fewer bytes the header length cannot
		// be read yet, so -1 asks the caller for more data rather than failing.
		if(length < 55)
			return -1;
		
		parsedLength = Native.getDRMHeaderLength(data, offset, length);
		
		// A zero or negative length means the bytes do not start a DRM header. It is reported the
		// same way as a failed decode.
		if(parsedLength <= 0) throw new NotDRMFileException();
		
		// A positive return here is the full header length still needed. The caller must call
		// again with at least that many bytes from the same offset. For example, 60 bytes given
		// with a header of 300 returns 300.
		if(length < parsedLength)
			return parsedLength;
		
		mHandle = Native.decodeBytesDRMHeader(data, offset, parsedLength);
		
		if(mHandle == -1){
			int nError = Native.getErrorCode();
			if (nError == 4)
				throw new NotSupportedFED5HeaderVersionException();
			else
				throw new NotDRMFileException();
		}
		
		mDRMType = Native.getDRMHeaderType (mHandle);
		
		if(mDRMType < 0 || mDRMType > 5 && mDRMType != TYPE_WRAPSODY)
			throw new RevokedDRMFileException();
		
		mCurrentContentName = "testDrm.docx";
		
		return 0;
	}
	
	/**
	 * The name is set only when decoding fully succeeds (result 0). On -1 or a needed length, the
	 * name is left as it was.
	 */
	public int decodeAvailable(byte[] data, int offset, int length, String strFileFullPath) throws NotDRMFileException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException {
		int result = decodeAvailable(data, offset, length);
		if(result != 0) return result;
		
		// The null test comes first so equals is never called on null. A non-empty path is stored
		// whole, unlike the constructor, which strips directories.
		if((null != strFileFullPath) && (strFileFullPath.equals("")==false) )
			mCurrentContentName = strFileFullPath;
		else
			mCurrentContentName = "testDrm.docx";
		
		return 0;
	}
	
	/**
	 * Memory Handle로부터 DRM Header를 Parsing하는 method
	 * @param hSrcMem DRM header가 포함된 memory handle로 외부에서 설정되어야 한다.
	 * @param offset hSrcMem 내부의 offset
	 * @param size hSrcMem의 크기
	 * @return 성공 시 0, 데이터가 부족하면 -1 또는 필요한 DRM header 길이를 나타낸다.
	 * @throws NotDRMFileException DRM File이 아닌 경우 발생.
	 * @throws NotSupportedFED5HeaderVersionException 지원되지 않는 버전의 경우 발생.
	 * @throws RevokedDRMFileException if DRM File is revoked
	 * @see DRMHeader()
	 */
	public int decodeAvailable(long hSrcMem, int offset, int size) throws NotDRMFileException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException {
		int headerSize = 0;
		
		if(size < HEADER_LENGTH_OFFSET){
			//to satisfy header length information
			return -1;
		}
		
		headerSize = Native.getDRMHeaderLengthByMemoryHandle(hSrcMem, offset, size);
		
		if(headerSize <= 0){
			throw new NotDRMFileException();
		}
		
		if(size < headerSize){
			return headerSize;
		}
		
		// Only headerSize bytes are handed to the decoder, so any trailing content after the
		// header in the block is ignored.
		mHandle	= Native.decodeBytesDRMHeaderByMemoryHandle(hSrcMem, offset, headerSize);
		int errorCode = Native.getErrorCode();
		
		if(mHandle == -1){
			if(errorCode == 4){
				throw new NotSupportedFED5HeaderVersionException();
			}
			else{
				throw new NotDRMFileException();
			}
		}
		
		mDRMType = Native.getDRMHeaderType (mHandle);
		
		// COUNT_OF_DRMTYPE is 5, the same bound as the literal 5 in the other decode paths.
		// Changing either one alone makes the paths accept different types.
		if(mDRMType < 0 || mDRMType > COUNT_OF_DRMTYPE && mDRMType != TYPE_WRAPSODY){
			throw new RevokedDRMFileException();	//if it is revoked file
		}
		
		mCurrentContentName = "testDrm.docx";
		
		return 0;
	}
	
	public int decodeAvailable(long hSrcMem, int offset, int size, String strFileFullPath) throws NotDRMFileException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException {
		int result = decodeAvailable(hSrcMem, offset, size);
		if(result != 0) return result;
		
		if((null != strFileFullPath) && (strFileFullPath.equals("")==false))
			mCurrentContentName = strFileFullPath;
		else
			mCurrentContentName = "testDrm.docx";
		
		return 0;
	}
	
	/**
	 * Handle로부터 DRM Header 길이를 얻는다.
	 * @return DRM Header 길이를 나타낸다.
	 */
	public int getHeaderLength() {
		// Asks the native side for the length through the handle, so a decode must have succeeded
		// first.
		return Native.getDRMHeaderLength(mHandle); 
	}
	
	/**
	 * DRM header를 나타내는 handle을 얻기 위해서 사용하는 method.
	 * @return DRM Header를 나타내는 handle을 얻는다.
	 */
	public long getHandle() {
		return mHandle;
	}
	
	@Override
	protected void finalize() {
		// Skips release when no decode ever produced a handle.
		if (mHandle != -1) {
			Native.releaseDRMHeader (mHandle); // close resource
		}
	}

	//====================Common====================
	
	/**
	 * Content name을 얻기 위해서 사용하는 method.
	 * @return Content name을 문자열로 얻는다.
	 */
	public String getContentName() {
		String strXPath = "";
		
		switch(mDRMType) {
		case TYPE_FSN:
			strXPath = "BODY/CONTENT/CONTENTNAME";
			break;
		case TYPE_FSD:
			strXPath = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[3]/OBJECT/NAME";
			break;
		case TYPE_FSE:
			strXPath = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[3]/OBJECT/NAME";
			break;
		case TYPE_NX:
			strXPath = "BODY/CONTENT/CONTENTNAME";
			break;
		// FSN16 reads PRINCIPAL[1], while D and E read PRINCIPAL[3]. The value is Base64 for all
		// three; getContentNameString decodes it.
		case TYPE_FSN16:
			strXPath = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[1]/OBJECT/NAME";
			break;
		case TYPE_WRAPSODY:
			strXPath = "BODY/CONTENT/CONTENTNAME";
			break;
		default:
			return null;
		}
		
		return Native.getDRMHeaderValue (mHandle, strXPath, null);
	}
	
	/**
	 * Content name을 얻기 위해서 사용하는 method.
	 * @return 콘텐츠 이름을 얻는다. D, E, FSN16 type은 base64 decoding하여 얻는다.
	 */
	public String getContentNameString() {
		String szContentName = getContentName();
		
		if(szContentName != null) {
			//N type은 평문을 의미하기 때문에 base64 decoding을 할 필요가 없다.
			if(mDRMType == TYPE_FSD || mDRMType == TYPE_FSE || mDRMType == TYPE_FSN16) {
				try {
					// D, E and FSN16 store the name Base64-encoded. If decoding throws
					// IOException, the catch falls through and the still-encoded text is returned.
					// new String uses the platform default charset.
					return new String(Base64.decode(szContentName));
				} catch (IOException e) {}
			}
		} else {
			return null;
		}
		return szContentName;
	}
	
	/**
	 * @return Content id를 얻어오는 method. 
	 */
	public byte[] getContentId() {
		String strXPath = "";
		
		switch(mDRMType) {
		case TYPE_FSN:
			strXPath = "BODY/CONTENT/CONTENTID";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
			strXPath = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[3]/OBJECT/ID";
			break;
		case TYPE_NX:
			strXPath = "BODY/CONTENT/CONTENTID";
			break;
		case TYPE_FSN16:
			strXPath = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[1]/OBJECT/ID";
			break;
		case TYPE_WRAPSODY:
			strXPath = "BODY/CONTENT/CONTENTID";
			break;
		default:
			return null;
		}
		// getBytes is called directly on the looked-up value, so the header must have a value at
		// this path.
		return Native.getDRMHeaderValue (mHandle, strXPath, null).getBytes();
	}

	/**
	 * @return Domain code를 얻어오는 method.
	 */
	public byte[] getDomainCode() {
		String strXPath = "";
		
		switch(mDRMType) {
		case TYPE_FSN:
			strXPath = "BODY/ISSUER/ID";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_FSN16:
			strXPath = "BODY/ISSUER/OBJECT/ID";		
			break;
		case TYPE_NX:
			strXPath = "BODY/ISSUER/ID";
			break;
		case TYPE_WRAPSODY:
			strXPath = "BODY/ISSUER/ID";
			break;
		default:
			return null;
		}
		
		// getBytes is called directly on the looked-up value, so the header must have a value at
		// the issuer path.
		return Native.getDRMHeaderValue (mHandle, strXPath, null).getBytes();
	}

	/**
	 * @return encrypted key를 얻어오는 method.
	 */
	public byte[] getEncryptedKey() {
		String strXPath = "";
		
		switch(mDRMType)
		{
		case TYPE_FSN:
			strXPath = "BODY/CONTENT/KEY/ENABLINGBITS";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
			strXPath = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[6]/ENABLINGBITS/VALUE";
			break;
		case TYPE_NX:
			strXPath = "BODY/CONTENT/KEY/ENABLINGBITS";
			break;
		case TYPE_FSN16:
			strXPath = "BODY/ISSUEDPRINCIPALS/PRINCIPAL[5]/ENABLINGBITS/VALUE";
			break;
		case TYPE_WRAPSODY:
			strXPath = "BODY/CONTENT/KEY/ENABLINGBITS";
			break;
		default:
			return null;
		}

		String strEncryptedKey = Native.getDRMHeaderValue (mHandle, strXPath, null);
		
		// 값이 없으면 PRINCIPAL[7]에서 찾는다.
		if(strEncryptedKey == null)
			strEncryptedKey = Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[7]/ENABLINGBITS/VALUE", null);
		
		// Both lookups must yield a value, because getBytes is called on the result directly. The
		// bytes use the platform default charset.
		return strEncryptedKey.getBytes();
	}

	/**
	 * @return Message digest를 얻어오는 method.
	 */
	public byte[] getMessageDigest() {
		// Reads the digest through the handle, so it needs a successfully decoded header.
		return Native.getDRMHeaderMD(mHandle);
	}

	//====================ETC====================

	/**
	 * @return etc1을 얻어오는 method.
	 */
	public String getETC1() {
		if(mDRMType != TYPE_FSD) {
			return null;
		}
		
		// Layouts place the ETC entries under PRINCIPAL[9] or PRINCIPAL[8]. [9] is tried first,
		// and [8] is read only when [9] has no value.
		String strETC = Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[1]/OBJECT/ID", null);
		if(strETC != null) return strETC;

		return Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[1]/OBJECT/ID", null);
	}
	
	/**
	 * @return etc2을 얻어오는 method.
	 */
	public String getETC2() {
		if(mDRMType != TYPE_FSD) {
			return null;
		}
		
		String strETC = Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[2]/OBJECT/ID", null);
		if(strETC != null) return strETC;

		return Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[2]/OBJECT/ID", null);
	}
	
	/**
	 * @return etc3을 얻어오는 method.
	 */
	public String getETC3() {
		if(mDRMType != TYPE_FSD) {
			return null;
		}
		
		String strETC = Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[3]/OBJECT/ID", null);
		if(strETC != null) return strETC;

		return Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[3]/OBJECT/ID", null);
	}

	/**
	 * @return etc4을 얻어오는 method.
	 */
	public String getETC4() {
		if(mDRMType != TYPE_FSD) {
			return null;
		}

		String strETC = Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[4]/OBJECT/ID", null);
		if(strETC != null) return strETC;

		return Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[4]/OBJECT/ID", null);
	}

	/**
	 * @return etc5을 얻어오는 method.
	 */
	public String getETC5() {
		if(mDRMType != TYPE_FSD) {
			return null;
		}
		
		String strETC = Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[9]/PRINCIPAL[5]/OBJECT/ID", null);
		if(strETC != null) return strETC;

		return Native.getDRMHeaderValue (mHandle, "BODY/ISSUEDPRINCIPALS/PRINCIPAL[8]/PRINCIPAL[5]/OBJECT/ID", null);
	}

	//====================Welcome====================
	/**
	 * @return Owner user id를 얻어오는 method.
	 */
	public String getOwnerId() {
		String strXPath = "";
		// For D, E and NX the path stays empty and is still passed to getDRMHeaderValue, whereas
		// the default branch returns null without a lookup.
		switch(mDRMType) {
		case TYPE_FSN:
			strXPath = "BODY/OWNER/USER/ID";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			break;
		case TYPE_WRAPSODY:
			strXPath = "BODY/OWNER/USER/ID";
			break;
		default:
			return null;
		}
		
		return Native.getDRMHeaderValue (mHandle, strXPath, null);
	}
	
	/**
	 * @return Owner department code를 얻어오는 method.
	 */
	public String getOwnerDeptCode() {
		String strXPath = "";
		switch(mDRMType) {
		case TYPE_FSN:
			strXPath = "BODY/OWNER/DEPT/ID";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			break;
		case TYPE_WRAPSODY:
			strXPath = "BODY/OWNER/DEPT/ID";
			break;
		default:
			return null;
		}
		return Native.getDRMHeaderValue (mHandle, strXPath, null);
	}
	
	/**
	 * @return 보안 레벨을 얻어오는 method.
	 */
	public String getSecurityLevel() {
		String strXPath = "";
		switch(mDRMType) {
		case TYPE_FSN:
			strXPath = "BODY/CONTENT/SECURITYLEVEL";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			break;
		case TYPE_WRAPSODY:
			strXPath = "BODY/CONTENT/SECURITYLEVEL";
			break;
		default:
			return null;
		}
		
		return Native.getDRMHeaderValue (mHandle, strXPath, null);
	}

	//====================Issuer====================
	/**
	 * @return 현재 xpath가 가리키는 부분이 나타내는 발행일을 String으로 얻는다.
	 */
	public String getIssueDateString() {
		switch(mDRMType) {
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue (mHandle, "BODY/ISSUED", null);
		default:
			return null;
		}
	}
	
	/**
	 * @return 현재 xpath가 가리키는 부분이 나타내는 발행일을 Date로 얻는다.
	 */
	public Date getIssueDate() {
		String strDate = getIssueDateString();
		if(strDate == null) return null;
		
		if(isFED5()) {
			// A new SimpleDateFormat is built on every call because instances are not thread-safe.
			// The 'Z' is a quoted literal, so the text is read in the formatter's zone, not from
			// the string.
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'");
			// TimeZone.getTimeZone falls back to GMT for IDs it cannot parse, so either way
			// parsing is done in GMT.
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		} else {
			// The non-FED5 issue date is time first, then date. This differs from the
			// date-then-time order used for rights periods. A string in the wrong order fails to
			// parse and yields null.
			SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss yyyy-MM-dd");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		}
	}

	/**
	 * @return E type의 경우에만 사용되며 발행자에 대한 이메일 주소를 얻는다.
	 */
	public String getIssueEmail() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		// Valid only for E. The address entry is selected by its type attribute.
		return Native.getDRMHeaderValue(mHandle, "BODY/ISSUER/OBJECT/ADDRESS[@type=email]", null);
	}
	
	/**
	 * @return E type의 경우에만 사용되며 발행자에 대한 ID를 얻는다.
	 */
	public String getIssueUserId() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		return Native.getDRMHeaderValue(mHandle, "BODY/ISSUER/OBJECT/ADDRESS[@type=userid]", null);
	}

	/**
	 * @return E type의 경우에만 사용되며 Authentication 정보를 얻는다.
	 */
	public String getAuthentication() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		return Native.getDRMHeaderValue(mHandle, "BODY/WORK/OBJECT/ID[@type=Authentication]", null);
	}

	/**
	 * @return E type의 경우에만 사용되며 BODY/ISSUED 값을 얻는다.
	 */
	public String getRightsGroup() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		return Native.getDRMHeaderValue(mHandle, "BODY/ISSUED", null);
	}

	/**
	 * @return E type의 경우에만 사용되며 라이선스 타입을 얻는다.
	 */
	public String getLicenseType() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		return Native.getDRMHeaderValue(mHandle, "BODY/WORK/OBJECT/ID[@type=LicenseType]", null);
	}
	
	/**
	 * @return E type의 경우에만 사용되며 pc count를 얻어오는 method.
	 */
	public String getPCCount() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		// Valid only for E. This reads the second METADATA entry, while getMailNotiCount reads the
		// first by parameter name.
		return Native.getDRMHeaderValue(mHandle, "BODY/WORK/METADATA[2]/PARAMETER/VALUE", null);
	}
	
	/**
	 * @return E type의 경우에만 사용되며 메일 알림 count를 얻어오는 method.
	 */
	public String getMailNotiCount() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		return Native.getDRMHeaderValue(mHandle, "BODY/WORK/METADATA[1]/PARAMETER[@name=receive-mail]/VALUE", null);
	}

	/**
	 * @return E type의 경우에만 사용되며 권한 그룹의 시작 시간을 얻는다.
	 */
	public String getRightsStartString(String strRightsGroupName) {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		// The group name is inserted verbatim into the path. For example, "abc" gives
		// BODY/WORK/RIGHTSGROUP[@name=abc]/PRECONDITION/TIME/FROM, and a null name becomes the
		// text "null".
		String strXPath = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/PRECONDITION/TIME/FROM", strRightsGroupName);
		return Native.getDRMHeaderValue(mHandle, strXPath, null);
	}

	/**
	 * @return E type의 경우에만 사용되며 첫번째 RightsGroup의 시작 시간을 얻는다.
	 */
	public String getRightsStartStringFirst() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		String strXPath = String.format("BODY/WORK/RIGHTSGROUP[0]/PRECONDITION/TIME/FROM");
		return Native.getDRMHeaderValue(mHandle, strXPath, null);
	}
	
	/**
	 * @return E type의 경우에만 사용되며 start date를 얻는다.
	 */
	public Date getRightsStartFirst() {
		String strDate = getRightsStartStringFirst();
		if(strDate == null) return null;
		if(isFED5()) {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		} else {
			// The non-FED5 rights period is date first, then time, with a space between.
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		}
	}
	
	/**
	 * @return E type의 경우에만 사용되며 start date를 얻는다.
	 */
	public Date getRightsStart(String strRightsGroupName) {
		String strDate = getRightsStartString(strRightsGroupName);
		if(strDate == null) return null;
		if(isFED5()) {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		}
	}
	
	/**
	 * @return E type의 경우에만 사용된다.
	 */
	public String getRightsEndString(String strRightsGroupName) {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		String strXPath = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/PRECONDITION/TIME/UNTIL", strRightsGroupName);
		return Native.getDRMHeaderValue(mHandle, strXPath, null);
	}
	
	/**
	 * @return E type의 경우에만 사용된다.
	 */
	public String getRightsEndStringFirst() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		String strXPath = String.format("BODY/WORK/RIGHTSGROUP[0]/PRECONDITION/TIME/UNTIL");
		return Native.getDRMHeaderValue(mHandle, strXPath, null);
	}
	
	public Date getRightsEndFirst() {
		String strDate = getRightsEndStringFirst();
		if(strDate == null) return null;
		if(isFED5()) {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		}
	}
	
	/**
	 * @return E type의 경우에만 사용된다.
	 */
	public Date getRightsEnd(String strRightsGroupName) {
		String strDate = getRightsEndString(strRightsGroupName);
		if(strDate == null) return null;
		if(isFED5()) {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss'Z'");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
			try {
				return formatter.parse(strDate);
			} catch (ParseException e) {
				return null;
			}
		}
	}

	/**
	 * @return E type의 경우에만 사용되며 권한 리스트를 얻어오는 method.
	 */
	public String getRightsList(String strRightsGroupName) {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		
		String strXPath = String.format("BODY/WORK/RIGHTSGROUP[@name=%s]/RIGHTSLIST", strRightsGroupName);
		// Rights are read with getDRMHeaderList, not getDRMHeaderValue.
		return Native.getDRMHeaderList(mHandle, strXPath, null);
	}

	/**
	 * @return E type의 경우에만 사용되며 첫번째 권한 그룹의 권한 리스트를 얻어오는 method.
	 */
	public String getRightsListFirst() {
		if(mDRMType != TYPE_FSE) {
			return null;
		}
		
		String strXPath = String.format("BODY/WORK/RIGHTSGROUP[0]/RIGHTSLIST");
		return Native.getDRMHeaderList(mHandle, strXPath, null);
	}
	
	//====================Writer====================
	/**
	 * @return Writer user id를 얻어오는 method.
	 */
	public String getWriterUserId() {
		//FED5의 경우에는 사용자 정보를 가지고 있지 않다.
		switch(mDRMType) {
		// Only N and TYPE_WRAPSODY carry writer data; every other type returns null.
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue(mHandle, "BODY/WRITER/USER/ID", null);
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			return null;
		default:
			return null;
		}
	}
	
	/**
	 * @return Writer user name를 얻어오는 method.
	 */
	public String getWriterUserName() {
		//FED5의 경우에는 사용자 정보를 가지고 있지 않다.
		switch(mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue(mHandle, "BODY/WRITER/USER/NAME", null);
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			return null;
		default:
			return null;
		}
	}
	
	/**
	 * @return Writer department id를 얻어오는 method.
	 */
	public String getWriterDeptId() {
		//FED5의 경우에는 사용자 정보를 가지고 있지 않다.
		switch(mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue(mHandle, "BODY/WRITER/DEPT/ID", null);
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			return null;
		default:
			return null;
		}

	}

	/**
	 * @return Writer department name를 얻어오는 method.
	 */
	public String getWriterDeptName() {
		//FED5의 경우에는 사용자 정보를 가지고 있지 않다.
		switch(mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue(mHandle, "BODY/WRITER/DEPT/NAME", null);
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			return null;
		default:
			return null;
		}
	}
	
	/**
	 * @return Owner user id를 얻어오는 method.
	 */
	public String getOwnerUserId() {
		//FED5의 경우에는 사용자 정보를 가지고 있지 않다.
		switch(mDRMType) {
		// Only N and TYPE_WRAPSODY carry owner data; every other type returns null.
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue(mHandle, "BODY/OWNER/USER/ID", null);
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			return null;
		default:
			return null;
		}
	}

	/**
	 * @return Owner user name를 얻어오는 method.
	 */
	public String getOwnerUserName() {
		//FED5의 경우에는 사용자 정보를 가지고 있지 않다.
		switch(mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue(mHandle, "BODY/OWNER/USER/NAME", null);
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			return null;
		default:
			return null;
		}
	}
	
	/**
	 * @return Owner department id를 얻어오는 method.
	 */
	public String getOwnerDeptId() {
		//FED5의 경우에는 사용자 정보를 가지고 있지 않다.
		switch(mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue(mHandle, "BODY/OWNER/DEPT/ID", null);
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			return null;
		default:
			return null;
		}
	}

	/**
	 * @return Owner department name를 얻어오는 method.
	 */
	public String getOwnerDeptName() {
		//FED5의 경우에는 사용자 정보를 가지고 있지 않다.
		switch(mDRMType) {
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			return Native.getDRMHeaderValue(mHandle, "BODY/OWNER/DEPT/NAME", null);
		case TYPE_FSD:
		case TYPE_FSE:
		case TYPE_NX:
			return null;
		default:
			return null;
		}
	}

	/**
	 * @return DRM의 type을 얻는 method.
	 */
	public int getType() {
		return mDRMType;
	}
	
	/**
	 * TYPE_FSN16 has no case here, so an FSN16 header yields null.
	 */
	public String getTypeString() {
		switch(mDRMType) {
		case TYPE_FSN:
			return "N";
		case TYPE_FSD:
			return "D";
		case TYPE_FSE:
			return "E";
		case TYPE_NX:
			return "NX";
		case TYPE_WRAPSODY:
			return "W";
		default:
			return null;
		}
	}

    /**
     * This is the directory-stripped name from the file constructor, the full path passed to a
     * four-argument decodeAvailable, or a fixed name from the other decode paths. It is null if
     * nothing was decoded.
     */
    public String getCurrentContentName() {
        return mCurrentContentName;
    }

	//====================Wrapsody====================
	/**
	 * @return wrapsody의 fileSync Id를 얻어오는 method.
	 */
	public String getFileSyncId() {
		// Sync data is read only for TYPE_WRAPSODY; every other type returns null.
		if(mDRMType != TYPE_WRAPSODY){
			return null;
		}
		return Native.getDRMHeaderValue(mHandle, "BODY/SYNC/SYNCID", null);
	}

	/**
	 * @return wrapsody의 fileSync revision을 얻어오는 method.
	 */
	public String getFileRevision() {
		if(mDRMType != TYPE_WRAPSODY){
			return null;
		}
		
		return Native.getDRMHeaderValue(mHandle, "BODY/SYNC/REVISION", null);
	}
	
	//====================FED5====================
	/**
	 * @return FED5 version 인지 아닌지를 구분하는 method.
	 */
	public Boolean isFED5() {
		// The native call returns an int; only 1 counts as FED5, and any other value is false.
		if(Native.isFED5(mHandle) == 1) return true;
		else return false;
	}
	
	/**
	 * @return Security domain을 나타낸다.
	 */
	public String getSecurityDomain() {
		switch(mDRMType)
		{
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_FSE:
			// N, D and E read from the FED5 section; NX and TYPE_WRAPSODY return null.
			return Native.getDRMHeaderValue(mHandle, "FED5/SECURITYDOMAIN", null);
		case TYPE_NX:
		case TYPE_WRAPSODY:
		default:
			return null;
		}
	}

	/**
	 * @return Algorithm type을 나타낸다.
	 */
	public String getAlgorithmType() {
		switch(mDRMType)
		{
		case TYPE_FSN:
		case TYPE_FSD:
		case TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/ALGOTYPE", null);
		case TYPE_NX:
		case TYPE_WRAPSODY:
		default:
			return null;
		}
	}
	
	/**
	 * @return Key hash를 나타낸다.
	 */
	public String getKeyHash() {
		switch(mDRMType)
		{
		case TYPE_FSD:
		case TYPE_FSE:
			// The "FSD,FSE" segment is part of the path itself and is shared by D and E.
			return Native.getDRMHeaderValue(mHandle, "FED5/FSD,FSE/KEYHASH", null);
		case TYPE_FSN:
		case TYPE_NX:
		case TYPE_WRAPSODY:
		default:
			return null;
		}
	}

	/**
	 * @return Hash type을 나타낸다.
	 */
	public String getHashType() {
		String strXPath = "";
		switch(mDRMType)
		{
		case TYPE_FSN:
			// N has its own HASHTYPE path, while D and E share one under the FSD,FSE segment.
			strXPath = "FED5/FSN/HASHTYPE";
			break;
		case TYPE_FSD:
		case TYPE_FSE:
			strXPath = "FED5/FSD,FSE/HASHTYPE";
			break;
		case TYPE_NX:
		case TYPE_WRAPSODY:
		default:
			return null;
		}
		return Native.getDRMHeaderValue(mHandle, strXPath, null);
	}
	
	/**
	 * @return MGF type을 나타낸다.
	 */
	public String getMgfType() {
		switch(mDRMType)
		{
		case TYPE_FSD:
		case TYPE_FSE:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSD,FSE/MGFTYPE", null);
		case TYPE_FSN:
		case TYPE_NX:
		case TYPE_WRAPSODY:
		default:
			return null;
		}
	}

	/**
	 * @return FSN 전용으로 Key ID를 나타낸다.
	 */
	public String getKeyId() {
		switch(mDRMType) {
		// Only N carries KEYID.
		case TYPE_FSN:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSN/KEYID", null);
		default:
			return null;
		}
	}
	
	/**
	 * @return FSN 전용으로 Key count를 나타낸다.
	 */
	public String getKeyCount() {
		switch(mDRMType) {
		// Only N carries KEYCOUNT.
		case TYPE_FSN:
			return Native.getDRMHeaderValue(mHandle, "FED5/FSN/KEYCOUNT", null);
		default:
			return null;
		}
	}
	

	/**
	 * @return N type과 Wrapsody(TYPE_WRAPSODY) 파일의 추가 권한 정보를 나타낸다.
	 */
	public String getAdditionalRights() {
		switch(mDRMType)
		{
		case TYPE_FSN:
		case TYPE_WRAPSODY:
			// Uses getAddRightXml rather than getDRMHeaderValue, and it covers only N and
			// TYPE_WRAPSODY.
			return Native.getAddRightXml(mHandle, "BODY/ADDITIONALRIGHTS");
		default:
			return null;
		}
	}
}
