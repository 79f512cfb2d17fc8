/*
 * Builds, writes and parses a binary header that carries an RSA-wrapped AES key, an IV and content
 * metadata. create() makes a fresh AES-128 key and 16-byte IV, sets up a pair of AES/CTR ciphers,
 * and wraps the key with the certificate's RSA public key; encode() then lays every field out into
 * one byte array. On the reading side the header arrives whole through the constructor or
 * decode(byte[]), or in pieces through decodeAvailable, which first collects nine bytes to learn
 * the total length and calls decode() once the buffer is full. getCipher(mode, privateKey) unwraps
 * the AES key and rebuilds both ciphers from the decoded IV. The methods share the raw buffer,
 * fill counter and field state, so an instance holds one header at a time.
 */
package com.dalrinex.m.dcf;

import com.dalrinex.m.crypto.asymmetric.KeyLoader;
import com.dalrinex.m.util.DataConvert;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DCFHeader {

	/**
	 * Prefix size that decodeAvailable must see before it can size the buffer: 4 signature bytes,
	 * 1 version byte and the 4-byte header length.
	 */
	private final int LENGTH_FIELD_LEN = 9;
	/**
	 * Size of the fixed part: 9 prefix bytes, three 1-byte method fields, a 1-byte key-ID length,
	 * 2-byte key and IV lengths, an 8-byte content length and six 2-byte lengths, which adds up to
	 * 37.
	 */
	private final int FIXED_LENGTH_FIELD_LEN = 37;
	
	/**
	 * Signature that decode compares against the first four bytes, and that encode writes first.
	 */
	private final byte[] mSignatureType = { 0x66, 0x6d, 0x64, 0x72 };

	/**
	 * decode rejects any version other than 2, and encode writes this value as one byte.
	 */
	private int mVersion = 2;
	/**
	 * Total header size in bytes, fixed part included; encode computes it, decode reads it, and
	 * decodeAvailable uses it to size mEncodedBuffer.
	 */
	private int mHeaderLength = 0;
	private int mContentEncMethod = 1; 
	private int mPaddingScheme = 0;
	private int mKeyEncMethod = 1;     
	private long mContentLength = 0;
	
	private byte[] mKeyID = null;
	private byte[] mEncryptedKey = null;
	private byte[] mIv = null;

	private byte[] mDomainCode = null;
	private byte[] mSubDomainCode = null;
	private byte[] mContentId = null;
	
	private String mContentName = new String();
	private String mLicenseIssuerURL = new String();;
	private String mTextualHeaders = new String();;
	private byte[] mExtendedHeaders = null;

	private Cipher mEncipher = null;
	private Cipher mDecipher = null;
	
	/**
	 * Raw bytes of the current header, from the constructor, decode(byte[]), encode or
	 * decodeAvailable; getMessageDigest hashes it, and decodeAvailable treats null as "buffer not
	 * yet allocated".
	 */
	private byte[] mEncodedBuffer = null;
	/**
	 * Number of bytes of mEncodedBuffer filled so far; decodeAvailable compares it with
	 * mHeaderLength to tell when the header is complete.
	 */
	private int mAddedHeaderLen = 0;
	
	/**
	 * Staging for the 9-byte prefix across decodeAvailable calls: mIsFull turns true once
	 * mLengthBuffer holds all nine bytes.
	 */
	private boolean mIsFull = false;
	private byte[] mLengthBuffer = new byte[LENGTH_FIELD_LEN];
	private int mLengthBufferLen = 0;

    public DCFHeader() {
	}

	/**
	 * Parses at once, so a buffer with the wrong signature or version makes construction throw
	 * NotDRMFileException.
	 */
	public DCFHeader(byte[] encodedBuffer) throws NotDRMFileException {
		mEncodedBuffer = encodedBuffer;
		mAddedHeaderLen = encodedBuffer.length;
		decode();
	}

	/**
	 * Returns the ciphers made by create or by the private-key overload, or null before either has
	 * run; any mode other than ENCRYPT_MODE yields the decipher.
	 */
	public Cipher getCipher(int mode) {
		if (mode == Cipher.ENCRYPT_MODE)
			return mEncipher;
		else
			return mDecipher;
	}

	/**
	 * Needs mIv and mEncryptedKey, so decode (or create) must come first. The RSA step reverses
	 * the wrapping done in create, and both AES ciphers get the same key and IV, so CTR decryption
	 * starts from the same counter that encryption used.
	 */
	public Cipher getCipher(int mode, PrivateKey privateKey) 
									throws InvalidAlgorithmParameterException, 
														InvalidKeyException, 
														NoSuchAlgorithmException, 
														BadPaddingException, 
														IllegalBlockSizeException, 
														NoSuchPaddingException {		
		IvParameterSpec ivSpec = new IvParameterSpec(mIv);

		Cipher rsaDecipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsaDecipher.init(Cipher.DECRYPT_MODE, privateKey);
		byte[] aesSecretKeyByte = rsaDecipher.doFinal(mEncryptedKey);
		SecretKeySpec aesKey = new SecretKeySpec(aesSecretKeyByte, "AES");

		mEncipher = Cipher.getInstance("AES/CTR/NoPadding");
		mDecipher = Cipher.getInstance("AES/CTR/NoPadding");

		mEncipher.init(Cipher.ENCRYPT_MODE, aesKey, ivSpec);
		mDecipher.init(Cipher.DECRYPT_MODE, aesKey, ivSpec);

		if (mode == Cipher.ENCRYPT_MODE)
			return mEncipher;
		else
			return mDecipher;		
	}

	public String getContentName() {
		return mContentName;
	}

	public byte[] getContentId() {
		return mContentId;
	}
	
	/**
	 * A null id is ignored. An id set here before create is kept, otherwise create generates a
	 * random one.
	 */
	public void setContentId(String contentId) {
		if (contentId == null)
			return;
		
		try {
			mContentId = contentId.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
	}

	public byte[] getDomainCode() {
		return mDomainCode;
	}
	
	public String getLicenseIssuerURL() {
		return mLicenseIssuerURL;
	}

	public byte[] getEncryptedKey() {
		return mEncryptedKey;
	}

	public byte[] getIv() {
		return mIv;
	}

	/**
	 * Hashes mEncodedBuffer, so the digest covers the header only after encode, decode or a
	 * completed decodeAvailable.
	 */
	public byte[] getMessageDigest(String digestAlgorithm) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(digestAlgorithm);

		md.update(mEncodedBuffer);

		return md.digest();
	}

	public String getTextualHeaders() {
		return mTextualHeaders;
	}
	
	public void setTextualHeaders(String string) {
		mTextualHeaders = string;
	}

	public byte[] getKeyID() {
		return mKeyID;
	}

	public byte[] getSubDomainCode() {
		return mSubDomainCode;
	}

	public boolean create(String contentName, 
						  long contentLength, 
						  byte[] domainCode, 
						  byte[] subDomainCode,
						  String licenseIssurURL, 
						  int contentEncMethod,  
						  X509Certificate serverCert) throws InvalidAlgorithmParameterException, 
																InvalidKeyException, 
																NoSuchAlgorithmException, 
																BadPaddingException, 
																IllegalBlockSizeException, 
																NoSuchPaddingException {
		// The domain code is copied, so later changes to the caller's array do not alter the
		// header.
		mContentName = new String(contentName);
		mDomainCode = new byte[domainCode.length];
		System.arraycopy(domainCode, 0, mDomainCode, 0, domainCode.length);
		mLicenseIssuerURL = new String(licenseIssurURL);
		mContentEncMethod = contentEncMethod;
		mContentLength = contentLength;
		mKeyID = KeyLoader.getSubjectKeyID(serverCert);
		// With no sub-domain code, mSubDomainCode points to the same array as mDomainCode, and
		// encode writes the same bytes twice.
		if (subDomainCode == null) {
			mSubDomainCode = mDomainCode;
		} else {
			mSubDomainCode = new byte[subDomainCode.length];
			System.arraycopy(subDomainCode, 0, mSubDomainCode, 0, subDomainCode.length);
		}

		SecureRandom random = new SecureRandom();

		// Random content id: eight random 32-bit ints, each converted to hex and appended.
		if (mContentId == null) {
			byte[] tempByte = new byte[4];
			String contentId = new String();
			for (int i = 0; i < 8; i++) {
				DataConvert.intToByte(random.nextInt(), tempByte, 0, 32);
				contentId += DataConvert.byteToHexString(tempByte);
			}
			
			contentId.toUpperCase();
			try {
				mContentId = contentId.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		// Each create call makes a new AES key, so ciphers from an earlier call no longer match
		// this header.
		KeyGenerator keyGen = KeyGenerator.getInstance( "AES" );
		keyGen.init(128);
		SecretKey cryptoKey = keyGen.generateKey();

		mIv = new byte[16];
		random.nextBytes(mIv);

		IvParameterSpec ivSpec = new IvParameterSpec(mIv);
	
		mEncipher = Cipher.getInstance("AES/CTR/NoPadding");
		mDecipher = Cipher.getInstance("AES/CTR/NoPadding");

		mEncipher.init(Cipher.ENCRYPT_MODE, cryptoKey, ivSpec);
		mDecipher.init(Cipher.DECRYPT_MODE, cryptoKey, ivSpec);

		// Only the raw AES key bytes are RSA-encrypted; the IV is stored in clear in the header.
		PublicKey publicKey = serverCert.getPublicKey();
		Cipher rsaEncipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsaEncipher.init(Cipher.ENCRYPT_MODE, publicKey);
		mEncryptedKey = rsaEncipher.doFinal(cryptoKey.getEncoded());

		return true;
	}

	public void decode(byte[] encodedBuffer) throws NotDRMFileException {
		mEncodedBuffer = encodedBuffer;
		mAddedHeaderLen = encodedBuffer.length;
		decode();
	}

	/**
	 * Reads the 37-byte fixed part from mEncodedBuffer, then the variable fields in the same order
	 * as their length fields. Text fields use the platform default charset, and whatever follows
	 * the textual headers is kept as raw extended headers.
	 */
	public void decode() throws NotDRMFileException {
		int pos = 0;
		
		byte[] sigTypeBuffer = new byte[4];
		
		System.arraycopy(mEncodedBuffer, pos, sigTypeBuffer, 0, 4);
		pos += 4;
		if (!Arrays.equals(mSignatureType, sigTypeBuffer)) {
			throw (new NotDRMFileException("This file is not DRM file"));
		}
		mVersion = mEncodedBuffer[pos];
		if (mVersion != 2) {
			throw (new NotDRMFileException("This is unsupported version"));
		}
		pos += 1;
		mHeaderLength = DataConvert.byteToInt(mEncodedBuffer, pos, 32);
		pos += 4;
		mContentEncMethod = mEncodedBuffer[pos];
		pos += 1;
		mPaddingScheme = mEncodedBuffer[pos]; 
		pos += 1;
		mKeyEncMethod = mEncodedBuffer[pos];
		pos += 1;
		// The key-ID length is a single byte, used directly as the array size; the other variable
		// lengths are 16-bit.
		mKeyID = new byte[mEncodedBuffer[pos]];
		pos += 1;
		mEncryptedKey = new byte[DataConvert.byteToInt(mEncodedBuffer, pos, 16)];
		pos += 2;
		mIv = new byte[DataConvert.byteToInt(mEncodedBuffer, pos, 16)];
		pos += 2;
		mContentLength = DataConvert.byteToLong(mEncodedBuffer, pos);
		pos += 8;
		mDomainCode = new byte[DataConvert.byteToInt(mEncodedBuffer, pos, 16)];
		pos += 2;
		mSubDomainCode = new byte[DataConvert.byteToInt(mEncodedBuffer, pos, 16)];
		pos += 2;
		mContentId = new byte[DataConvert.byteToInt(mEncodedBuffer, pos, 16)];
		pos += 2;
		int contentNameLen = DataConvert.byteToInt(mEncodedBuffer, pos, 16);
		pos += 2;
		int licenseIssuerURLLen = DataConvert.byteToInt(mEncodedBuffer, pos, 16);
		pos += 2;
		int textualHeadersLen = DataConvert.byteToInt(mEncodedBuffer, pos, 16);
		pos += 2;
		// At this point pos is 37, the start of the variable-length section.
		System.arraycopy(mEncodedBuffer, pos, mKeyID, 0, mKeyID.length);
		pos += mKeyID.length;
		System.arraycopy(mEncodedBuffer, pos, mEncryptedKey, 0, mEncryptedKey.length);
		pos += mEncryptedKey.length;
		System.arraycopy(mEncodedBuffer, pos, mIv, 0, mIv.length);
		pos += mIv.length;
		System.arraycopy(mEncodedBuffer, pos, mDomainCode, 0, mDomainCode.length);
		pos += mDomainCode.length;
		System.arraycopy(mEncodedBuffer, pos, mSubDomainCode, 0, mSubDomainCode.length);
		pos += mSubDomainCode.length;
		System.arraycopy(mEncodedBuffer, pos, mContentId, 0, mContentId.length);
		pos += mContentId.length;
		mContentName = new String(mEncodedBuffer, pos, contentNameLen);
		pos += contentNameLen;
		mLicenseIssuerURL = new String(mEncodedBuffer, pos, licenseIssuerURLLen);
		pos += licenseIssuerURLLen;
		if (textualHeadersLen > 0) {
			mTextualHeaders = new String(mEncodedBuffer, pos, textualHeadersLen);
			pos += textualHeadersLen;
		}
		// Extended headers have no length field; they are the rest of the buffer after the textual
		// headers.
		int extendedHeadersLen = mEncodedBuffer.length - pos;
		if (extendedHeadersLen > 0) {
			mExtendedHeaders = new byte[extendedHeadersLen];
			System.arraycopy(mEncodedBuffer, pos, mExtendedHeaders, 0, extendedHeadersLen);
		}
	}

	/**
	 * Needs the key ID, encrypted key, IV, domain codes and content id to be set by create or
	 * decode first. It computes the total size, then writes the fixed part and the variable part
	 * in decode's order. For example, a 20-byte key ID, 256-byte encrypted key, 16-byte IV, 4-byte
	 * domain and sub-domain, 64-byte id and a 5-byte name give 37+20+256+16+4+4+64+5 = 406 bytes.
	 */
	public byte[] encode() {
		int pos = 0;
		int textualHeadersLen = 0;
		int extendedHeadersLen = 0;
		
		if (mTextualHeaders != null && mTextualHeaders.getBytes().length > 0)
			textualHeadersLen = mTextualHeaders.getBytes().length;
		if (mExtendedHeaders != null && mExtendedHeaders.length > 0)
			extendedHeadersLen = mExtendedHeaders.length;
		try {
			// The content name is measured in UTF-8, while the URL and textual headers use the
			// platform default charset. Each field uses the same charset for its length field and
			// for its copied bytes, so the lengths match the data.
			mHeaderLength = FIXED_LENGTH_FIELD_LEN 
						  + mKeyID.length
						  + mEncryptedKey.length 
					      + mIv.length
					      + mDomainCode.length
					      + mSubDomainCode.length
					      + mContentId.length
					      + mContentName.getBytes("UTF-8").length 
						  + mLicenseIssuerURL.getBytes().length 
						  + textualHeadersLen
						  + extendedHeadersLen;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
		byte[] encodeBuffer = new byte[mHeaderLength];
		
		System.arraycopy(mSignatureType, 0, encodeBuffer, pos, 4);
		pos += 4; 
		// The last argument is the field width in bits: 8, 16 or 32, giving 1, 2 or 4 bytes.
		DataConvert.intToByte(mVersion, encodeBuffer, pos, 8);
		pos += 1; 
		DataConvert.intToByte(mHeaderLength, encodeBuffer, pos, 32);
		pos += 4; 
		DataConvert.intToByte(mContentEncMethod, encodeBuffer, pos, 8);
		pos += 1; 
		DataConvert.intToByte(mPaddingScheme, encodeBuffer, pos, 8);
		pos += 1; 
		DataConvert.intToByte(mKeyEncMethod, encodeBuffer, pos, 8);
		pos += 1;
		DataConvert.intToByte(mKeyID.length, encodeBuffer, pos, 8);
		pos += 1;
		DataConvert.intToByte(mEncryptedKey.length, encodeBuffer, pos, 16);
		pos += 2;
		DataConvert.intToByte(mIv.length, encodeBuffer, pos, 16);
		pos += 2;
		DataConvert.longToByte(mContentLength, encodeBuffer, pos);
		pos += 8;
		DataConvert.intToByte(mDomainCode.length, encodeBuffer, pos, 16);
		pos += 2;
		DataConvert.intToByte(mSubDomainCode.length, encodeBuffer, pos, 16);
		pos += 2;
		DataConvert.intToByte(mContentId.length, encodeBuffer, pos, 16);
		pos += 2;
		try {
			DataConvert.intToByte(mContentName.getBytes("UTF-8").length, encodeBuffer, pos, 16);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		pos += 2;
		DataConvert.intToByte(mLicenseIssuerURL.getBytes().length, encodeBuffer, pos, 16);
		pos += 2; 
		DataConvert.intToByte(textualHeadersLen, encodeBuffer, pos, 16);
		pos += 2;
		System.arraycopy(mKeyID, 0, encodeBuffer, pos, mKeyID.length);
		pos += mKeyID.length;
		System.arraycopy(mEncryptedKey, 0, encodeBuffer, pos, mEncryptedKey.length);
		pos += mEncryptedKey.length;
		System.arraycopy(mIv, 0, encodeBuffer, pos, mIv.length);
		pos += mIv.length;
		System.arraycopy(mDomainCode, 0, encodeBuffer, pos, mDomainCode.length);
		pos += mDomainCode.length;
		System.arraycopy(mSubDomainCode, 0, encodeBuffer, pos, mSubDomainCode.length);
		pos += mSubDomainCode.length;
		System.arraycopy(mContentId, 0, encodeBuffer, pos, mContentId.length);
		pos += mContentId.length;
		try {
			System.arraycopy(mContentName.getBytes("UTF-8"), 0, encodeBuffer, pos, mContentName.getBytes("UTF-8").length);
			pos += mContentName.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		System.arraycopy(mLicenseIssuerURL.getBytes(), 0, encodeBuffer, pos, mLicenseIssuerURL.getBytes().length);
		pos += mLicenseIssuerURL.getBytes().length;
		if (textualHeadersLen > 0) {
			System.arraycopy(mTextualHeaders.getBytes(), 0, encodeBuffer, pos, mTextualHeaders.getBytes().length);
			pos += mTextualHeaders.getBytes().length;
		}
		if (extendedHeadersLen > 0) {
			System.arraycopy(mExtendedHeaders, 0, encodeBuffer, pos, mExtendedHeaders.length);
		}
		
		// The new bytes become the current buffer, so getMessageDigest hashes exactly what was
		// returned.
		mEncodedBuffer = encodeBuffer;
		mAddedHeaderLen = encodeBuffer.length;
		
		return encodeBuffer;
	}

	// Returns -1 while the length field is incomplete, the number of header bytes still missing,
	// or 0 once the whole header has been collected and decoded.
	public int decodeAvailable(byte[] pendingHeader, int offset, int pendingLength) throws NotDRMFileException {
		// Worked trace for a 406-byte header. A first call with 5 bytes returns -1. A second call
		// with 100 bytes moves 4 bytes to complete the prefix, leaving 96; the buffer is allocated
		// with 9 bytes in it, 96 more are copied, and the call returns 406-105 = 301. A third call
		// with 400 bytes copies 301, decodes and returns 0.
		int availableLen = pendingLength;
		int pos = offset;
		
		if (mIsFull == false) {
			if (mLengthBufferLen + pendingLength < LENGTH_FIELD_LEN) {
				System.arraycopy(pendingHeader, pos, mLengthBuffer, mLengthBufferLen, pendingLength);
				mLengthBufferLen += pendingLength;
				return -1;
			} else {
				System.arraycopy(pendingHeader, 
								 pos, 
								 mLengthBuffer, 
								 mLengthBufferLen, 
								 LENGTH_FIELD_LEN - mLengthBufferLen);
				availableLen = pendingLength - (LENGTH_FIELD_LEN - mLengthBufferLen);
				pos += LENGTH_FIELD_LEN - mLengthBufferLen;
				mIsFull = true;
			}
		}

		if (mEncodedBuffer == null) {
			// The total header length sits at offset 5, right after the signature and version.
			mHeaderLength = DataConvert.byteToInt(mLengthBuffer, 5, 32);
			mEncodedBuffer = new byte[mHeaderLength];
			System.arraycopy(mLengthBuffer, 0, mEncodedBuffer, 0, LENGTH_FIELD_LEN);
			mAddedHeaderLen = LENGTH_FIELD_LEN;
		}
		
		// Copies only the missing bytes, so input past the header's end stays in pendingHeader.
		// The caller knows from the previous return value how many bytes were used.
		if (mHeaderLength > mAddedHeaderLen + availableLen) {
			System.arraycopy(pendingHeader, pos, mEncodedBuffer, mAddedHeaderLen, availableLen);
			mAddedHeaderLen += availableLen;
			return mHeaderLength - mAddedHeaderLen;
		} else {
			int firstCopyLen = mHeaderLength - mAddedHeaderLen;
			
			System.arraycopy(pendingHeader, pos, mEncodedBuffer, mAddedHeaderLen, firstCopyLen);
			mAddedHeaderLen += firstCopyLen;

			// After completion, mIsFull and mEncodedBuffer stay set; a further call copies
			// nothing, decodes the same buffer again and returns 0.
			decode();
			
			return 0;
		}
	}
	
	/**
	 * Holds the size computed by encode or read by decode or decodeAvailable, and 0 before any of
	 * them runs.
	 */
	public int getHeaderLength() {
		return mHeaderLength;
	}
}
