/*
 * Tracks where a streaming XML parser is inside a license document. The caller reports each
 * element start (value true) and end (value false) to doTagProcess, which sets one boolean per
 * element. The is... queries combine those flags so that text read at that moment can be routed to
 * the right field. Reports must arrive in document order, and a query only means something between
 * its element's start and end reports.
 */
package com.dalrinex.m.license;

public class LicenseXmlChecker {
	/**
	 * Each flag is true between its element's start and end reports; the child flags (ID, DIGEST,
	 * ALGORITHM, VALUE, FROM, UNTIL, CODE, MESSAGE) only change while their parent flag is set.
	 */
	private boolean isInCryptoInfoHeader;
	private boolean isInCryptoInfoId;
	private boolean isInEncryptedCek;

	private boolean isInContents;
	private boolean isInContentsId;
	private boolean isInContentsDiest;
	private boolean isInContentsDiestAlg;
	private boolean isInContentsDiestVal;

	private boolean isInView;
	private boolean isInTime;
	private boolean isInTimeFrom;
	private boolean isInTimeUntil;
	private boolean isInAccess;

	private boolean isInSignature;
	private boolean isInSignatureId;
	private boolean isInSignatureDiest;
	private boolean isInSignatureDiestAlg;
	private boolean isInSignatureVal;

	private boolean isInStatus;
	private boolean isInCode;
	private boolean isInMessage;

	private boolean isInExtData;

	private boolean isInUniqueId;

	// tag name
	private static final String CRYPTOINFO = "CryptographyInformation";
	private static final String ID = "ID";
	private static final String ENCCEK = "EncryptionMethod";
	
	private static final String CONTENTS = "CONTENTS";
	private static final String CONTENTS_DIGEST = "DIGEST";
	private static final String CONTENTS_DIGEST_ALG = "ALGORITHM";
	private static final String CONTENTS_DIGEST_VAL = "VALUE";
	
	private static final String VIEW = "VIEW";
	private static final String TIME = "TIME";
	private static final String FROM = "FROM";
	private static final String UNTIL = "UNTIL";
	private static final String ACCESS = "ACCESS";
	
	private static final String SIGNATURE = "SIGNATURE";
	/**
	 * DIGEST, ALGORITHM and VALUE are shared by CONTENTS and SIGNATURE, so which flag they set
	 * depends only on the open parent flags and the branch order in doTagProcess.
	 */
	private static final String SIGNATURE_DIGEST = "DIGEST";
	private static final String SIGNATURE_DIGEST_ALG = "ALGORITHM";
	private static final String SIGNATURE_VAL = "VALUE";

	private static final String STATUS = "STATUS"; 
	private static final String CODE = "CODE"; 
	private static final String MESSAGE = "MESSAGE"; 
	
	private static final String EXTDATA = "EXTDATA"; 
	private static final String UNIQUEID = "UNIQUEID";

	/**
	 * Starts with the section flags cleared, so a new checker reports being outside every element.
	 */
	public LicenseXmlChecker() {
		setAllFalse();
	}

	/**
	 * current processing tag name checking.
	 * reset flag when member var is boolean false;
	 */
	public void doTagProcess(String name, boolean value) {

		// Names are compared case-insensitively and the first matching branch wins, so with both
		// CryptographyInformation and CONTENTS open an ID sets only isInCryptoInfoId. Likewise,
		// with CONTENTS and SIGNATURE both open, a DIGEST sets only isInContentsDiest. Unknown
		// names, and child names whose parent flag is clear, are ignored, and a null name throws
		// NullPointerException here.
		if (name.equalsIgnoreCase(CRYPTOINFO)) {
			isInCryptoInfoHeader = value;
		} else if (isInCryptoInfoHeader && name.equalsIgnoreCase(ID)) {
			isInCryptoInfoId = value;
		} else if (name.equalsIgnoreCase(ENCCEK)) {
			// EncryptionMethod is recorded without checking the header flag; isEncryptedCek
			// applies the header condition when it is read.
			isInEncryptedCek = value;
		} else if (name.equalsIgnoreCase(CONTENTS)) {
			isInContents = value;
		} else if (isInContents && name.equalsIgnoreCase(ID)) {
			isInContentsId = value;
		} else if (isInContents && name.equalsIgnoreCase(CONTENTS_DIGEST)) {
			isInContentsDiest = value;
		} else if (isInContents && isInContentsDiest && name.equalsIgnoreCase(CONTENTS_DIGEST_ALG)) {
			// Trace: start CONTENTS, start DIGEST, start ALGORITHM sets three flags, so
			// isContentsDiestAlg is true; the end report of ALGORITHM clears only the last of
			// them.
			isInContentsDiestAlg = value;
		} else if (isInContents && isInContentsDiest && name.equalsIgnoreCase(CONTENTS_DIGEST_VAL)) {
			isInContentsDiestVal = value;
		} else if (name.equalsIgnoreCase(VIEW)) {
			isInView = value;
		} else if (name.equalsIgnoreCase(TIME)) {
			isInTime = value;
		} else if (isInTime && name.equalsIgnoreCase(FROM)) {
			isInTimeFrom = value;
		} else if (isInTime && name.equalsIgnoreCase(UNTIL)) {
			isInTimeUntil = value;
		} else if (name.equalsIgnoreCase(ACCESS)) {
			isInAccess = value;
		} else if (name.equalsIgnoreCase(SIGNATURE)) {
			isInSignature = value;
		} else if (isInSignature && name.equalsIgnoreCase(ID)) {
			isInSignatureId = value;
		} else if (isInSignature && name.equalsIgnoreCase(SIGNATURE_DIGEST)) {
			isInSignatureDiest = value;
		} else if (isInSignature && isInSignatureDiest && name.equalsIgnoreCase(SIGNATURE_DIGEST_ALG)) {
			isInSignatureDiestAlg = value;
		} else if (isInSignature && name.equalsIgnoreCase(SIGNATURE_VAL)) {
			// Unlike the signature ALGORITHM branch, VALUE under SIGNATURE is recognized without
			// an open DIGEST, unless an open CONTENTS DIGEST caught it earlier.
			isInSignatureVal = value;
		} else if (name.equalsIgnoreCase(STATUS)) {
			isInStatus = value;
		} else if (isInStatus && name.equalsIgnoreCase(CODE)) {
			isInCode = value;
		} else if (isInStatus && name.equalsIgnoreCase(MESSAGE)) {
			isInMessage = value;
		} else if (name.equalsIgnoreCase(EXTDATA)) {
			isInExtData = value;
		} else if (name.equalsIgnoreCase(UNIQUEID)) {
			isInUniqueId = value;
		}
	}

	/**
	 * True inside CryptographyInformation but outside EncryptionMethod, which keeps header text
	 * apart from the encrypted key text.
	 */
	public boolean isCryptoInfoHeader() {
		return (isInCryptoInfoHeader && !isInEncryptedCek) ? true : false;
	}
	public boolean isCryptoInfoID() {
		return (isInCryptoInfoHeader && isInCryptoInfoId) ? true : false;
	}
	public boolean isEncryptedCek() {
		return (isInCryptoInfoHeader && isInEncryptedCek) ? true : false;
	}

	public boolean isContentsId() {
		return (isInContents && isInContentsId) ? true : false;
	}
	public boolean isContentsDiestAlg() {
		return (isInContents && isInContentsDiest && isInContentsDiestAlg) ? true : false;
	}
	public boolean isContentsDiestVal() {
		return (isInContents && isInContentsDiest && isInContentsDiestVal) ? true : false;
	}

	public boolean isView() {
		// True inside VIEW but not inside TIME; text in FROM or UNTIL shows up through isTimeFrom
		// or isTimeUntil instead. Text in ACCESS still returns true here, because only TIME is
		// excluded.
		return (isInView && !isInTime) ? true : false;
	}
	public boolean isTimeFrom() {
		return (isInView && isInTime && isInTimeFrom) ? true : false;
	}
	public boolean isTimeUntil() {
		return (isInView && isInTime && isInTimeUntil) ? true : false;
	}
	public boolean isAccess() {
		// ACCESS is recorded anywhere, but it is reported only while VIEW is also open.
		return (isInView && isInAccess ) ? true : false;
	}

	/**
	 * Unlike the child queries, this stays true anywhere inside SIGNATURE, including inside its
	 * child elements.
	 */
	public boolean isSignature() {
		return (isInSignature) ? true : false;
	}
	public boolean isSignatureID() {
		return (isInSignature && isInSignatureId) ? true : false;
	}
	public boolean isSignatureDiestAlg() {
		return (isInSignature && isInSignatureDiest && isInSignatureDiestAlg) ? true : false;
	}
	public boolean isSignatureVal() {
		return (isInSignature && isInSignatureVal) ? true : false;
	}

	public boolean isCode() {
		return (isInStatus && isInCode) ? true : false;
	}
	public boolean isMessage() {
		return (isInStatus && isInMessage) ? true : false;
	}

	public boolean isExtData() {
		return (isInExtData) ? true : false;
	}

	public boolean isUniqueId() {
		return isInUniqueId;
	}

	/**
	 * Clears the section and child flags. The flags for the crypto-header ID, signature ID, CODE
	 * and MESSAGE are not listed here and keep Java's default false.
	 */
	private void setAllFalse() {
		isInUniqueId = false;
		isInExtData = false;
		isInStatus = false;
		isInSignatureVal = false;
		isInSignatureDiestAlg = false;
		isInSignatureDiest = false;
		isInSignature = false;
		isInAccess = false;
		isInTimeUntil = false;
		isInTimeFrom = false;
		isInTime = false;
		isInView = false;
		isInContentsDiestVal = false;
		isInContentsDiestAlg = false;
		isInContentsDiest = false;
		isInContentsId = false;
		isInContents = false;
		isInEncryptedCek = false;
		isInCryptoInfoHeader = false;
	}
}
