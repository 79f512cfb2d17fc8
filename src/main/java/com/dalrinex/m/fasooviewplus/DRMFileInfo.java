/*
 * Reads the header of a protected file at a given path into plain fields when constructed, then on
 * demand looks up the caller's license and the signed-in user's policy to work out view,
 * secure-save and save rights. The constructor runs loadDRMFile once, so header fields stay fixed
 * for the object's life. hasLicense must run before the license and rights getters, which
 * otherwise return false, zero or null. hasLicense needs the Context's application context to be
 * the app's application class holding the authenticated token and GPS receiver.
 */
package com.dalrinex.m.fasooviewplus;

import android.content.Context;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.fasooviewplus.exception.NxDRMFileException;
import com.dalrinex.m.fasooviewplus.exception.WrapsodyFileException;
import com.dalrinex.m.license.License;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.license.LicenseStore;
import com.dalrinex.m.policy.Policy;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

public class DRMFileInfo implements Serializable {
	private static final long serialVersionUID = -5757449895237822625L;
	private int mType;
	private String mIssuerEmail;
	private float mLicenseVersion;
	private String mLicenseType;
	private String mDomainCode;
	private String mOwnerName;
	private String mOwnerGroup;
	private String mCreatorName;
	private String mCreatorGroup;
	private Date mTime;
	private String mFileName;
	private String mFilePath;
	private String mContentsID;
	/**
	 * Effective rights: each is set from the policy right only when the license grants the same
	 * right, and is false until hasLicense runs.
	 */
	private boolean read = false;
	private boolean write = false;
	private boolean decrypt = false;
	
	/**
	 * Rights granted by the document's license alone.
	 */
	private boolean readOfDoc = false;
	private boolean writeOfDoc = false;
	private boolean decryptOfDoc = false;
	
	/**
	 * Rights granted by the user's policy at the device's current GPS position.
	 */
	private boolean readOfPol = false;
	private boolean writeOfPol = false;
	private boolean decryptOfPol = false;

	private boolean isRestrictedLicense = false;
	/**
	 * Message digest from the header; deleteLicense passes it with the content ID to pick the
	 * stored license to remove.
	 */
	private byte[] mDigestedHeader;
	
	public DRMFileInfo(String path) throws NotDRMFileException, DRMFileInitializeException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, NxDRMFileException, WrapsodyFileException, IOException {
		mFilePath = path;
		// 47 is the '/' character code, so the name is the text after the last slash:
		// "/docs/a.drm" gives "a.drm", and a path with no slash gives index -1 + 1 = 0, the whole
		// path.
		mFileName = path.substring(path.lastIndexOf(47)+1, path.length());
		loadDRMFile();
	}
	
	private void loadDRMFile() throws NotDRMFileException, DRMFileInitializeException, NotSupportedFED5HeaderVersionException, RevokedDRMFileException, NxDRMFileException, WrapsodyFileException, IOException {
		File drmFile = new File(mFilePath);
		DRMFile df = new DRMFile(drmFile);
		DRMHeader dh = df.getDRMHeader();
		mType = dh.getType();
		// Header types 4 and 11 are rejected with their own exceptions before any other field is
		// read, so construction fails for them.
		if (mType == 4)
			throw new NxDRMFileException();
		else if (mType == 11) 
			throw new WrapsodyFileException();
		// Domain code and content ID arrive as bytes and are turned into strings with the platform
		// default charset.
		mDomainCode = new String(dh.getDomainCode());
		mContentsID = new String(dh.getContentId());
		mDigestedHeader = dh.getMessageDigest();
		mOwnerName = dh.getOwnerUserName();
		mOwnerGroup = dh.getOwnerDeptName();
		mCreatorName = dh.getWriterUserName();
		mCreatorGroup = dh.getWriterDeptName();
		mTime = dh.getIssueDate();
		mIssuerEmail = dh.getIssueEmail();
	}
	
	public String getName() {
		return mFileName;
	}

	public String getDomainCode() {
		return mDomainCode;
	}
	
	public Date getFileMakeTime() {
		return mTime;
	}

	public String getPath() {
		return mFilePath;
	}
	
	/**
	 * Builds a fresh DRMFile from the stored path on every call; the object keeps no DRMFile
	 * field.
	 */
	public DRMFile getDRMFile() {
		File drmFile = new File(mFilePath);
		return new DRMFile(drmFile);
	}

	public String getIssuerEmail() {
		return mIssuerEmail;
	}

	public String getOwnerName() {
		return mOwnerName;
	}
	
	public String getOwnerGroup() {
		return mOwnerGroup;
	}
	
	public String getCreatorName() {
		return mCreatorName;
	}

	public String getCreatorGroup() {
		return mCreatorGroup;
	}

	public void deleteLicense(String userId, Context ctx) {
		LicenseStore licenseStore = null;
		// If the property manager cannot be created, the method returns without deleting anything
		// or reporting it.
		try {
			licenseStore = new LicenseStore(PropertyManager.getInstance(ctx.getApplicationContext()));
		} catch (NotSupportArtModeException e) {
			return;
		}
		licenseStore.deleteLicense(mContentsID, mDigestedHeader, userId);
	}
	
	public boolean hasLicense(Context ctx) {
		PropertyManager pm = null;
		try {
			pm = PropertyManager.getInstance(ctx.getApplicationContext());
		} catch (NotSupportArtModeException e) {
			return false;
		}
		Device device = null;
		try {
			device = new Device(ctx, pm);
		} catch (DeviceIdNullException e) {
			return false;
		}
		// Casts the application context to the app class; with no authenticated token the check
		// fails before any license lookup.
		AuthenticatedToken auth = ((DalrinexApplication)ctx.getApplicationContext()).getAuth();
		DalrinexApplication dalrinexApplication = (DalrinexApplication)ctx.getApplicationContext();
		if (auth == null)
			return false;
		// Any exception while fetching the license or checking rights returns false; fields
		// assigned before the failure keep their new values.
		try {
			LicenseManager lm = new LicenseManager(this.getDRMFile(), pm, auth, device, null);
			License license = lm.getLicense();
			Policy policy = auth.getPolicy();
			
			// Marks the license restricted only when its code matches RESTRICTED_LICENSE
			// regardless of case; a null code leaves the flag unchanged.
			if (license.getCode() != null) {
				if (license.getCode().equalsIgnoreCase("RESTRICTED_LICENSE"))
					isRestrictedLicense = true;
			}
			
			mLicenseVersion = license.getVersion();
			mLicenseType = license.getLicenseType();
			
			readOfDoc = license.hasRights(License.Rights.VIEW);
			// The policy check uses the receiver's current latitude and longitude, so one policy
			// can grant different rights at different positions.
			readOfPol = policy.hasRights(License.Rights.VIEW, dalrinexApplication.getGPSReceiver().getLatitude(), dalrinexApplication.getGPSReceiver().getLongitude());
			
			// For example, a license granting view with a policy denying it here leaves read
			// false.
			if (readOfDoc)
				read = readOfPol;
			
			writeOfDoc = license.hasRights(License.Rights.SECURE_SAVE);
			writeOfPol = policy.hasRights(License.Rights.SECURE_SAVE, dalrinexApplication.getGPSReceiver().getLatitude(), dalrinexApplication.getGPSReceiver().getLongitude());
			
			if (writeOfDoc)
				write = writeOfPol;
			
			decryptOfDoc = license.hasRights(License.Rights.SAVE);
			decryptOfPol = policy.hasRights(License.Rights.SAVE, dalrinexApplication.getGPSReceiver().getLatitude(), dalrinexApplication.getGPSReceiver().getLongitude());
			
			if (decryptOfDoc)
				decrypt = decryptOfPol;
			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public String getLicenseType() {
		return mLicenseType;
	}

	public boolean isRestrictedLicense() {
		return isRestrictedLicense;
	}

	/**
	 * Returns the version from the last successful hasLicense call, or 0 before one.
	 */
	public float getLicenseVerison() {
		return mLicenseVersion;
	}
	
	public boolean isRead() {
		return read;
	}
	
	public boolean isWrite() {
		return write;
	}
	
	public boolean isDecrypt() {
		return decrypt;
	}
	
	public boolean isReadOfPolicy() {
		return readOfPol;
	}
	
	public boolean isWriteOfPolicy() {
		return writeOfPol;
	}
	
	public boolean isDecryptOfPolicy() {
		return decryptOfPol;
	}
	
	public boolean isReadOfDocument() {
		return readOfDoc;
	}
	
	public boolean isWriteOfDocument() {
		return writeOfDoc;
	}
	
	public boolean isDecryptOfDocument() {
		return decryptOfDoc;
	}
	
	public int getType() {
		return mType;
	}
}
