/*
 * Holds process-wide session state for the viewer as an Application subclass. That state is the
 * in-memory auth token, UI and logout flags, the download option, GPS, usage and DRM managers, and
 * device-ID change data, shared by whatever code reaches the application object. setAuth splits a
 * login into the in-memory token string and fields persisted through AuthenticatedTokenProperty,
 * getAuth rebuilds an AuthenticatedToken from both, and logout clears both. copyTTFFile and
 * copyPropertyFile copy bundled assets into the app's private storage.
 */
package com.dalrinex.m.fasooviewplus;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drm.DRMManager;
import com.dalrinex.m.fasooviewplus.location.GPSReceiver;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.policy.PolicyXmlException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.usage.UsageJSONManager;
import com.dalrinex.m.users.UserInfoJSONManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;

public class DalrinexApplication extends Application {

	/**
	 * Kept only in memory, unlike the other login fields: setAuth sets it, logout nulls it, and
	 * getAuth gives up while it is null unless the offline-license flag is set.
	 */
	private String mAuthToken;
	/**
	 * A cache of the persisted option; getDownloadOption overwrites it from preferences on every
	 * call, so direct reads of this field may be stale.
	 */
	private int mDownloadOption = FileOpenActivity.DOWNLOAD_SAVE_FILE;
	private boolean isOpended = false;
    private int mAuthType = 0;
	private boolean isShowSplash = true;
    private UsageJSONManager mUsageManager;
    private GPSReceiver mLocationManager;
    private boolean isRefresh = true;
	/**
	 * When true, getAuth builds a token even with no in-memory auth token, using the persisted
	 * login fields and a null token string.
	 */
	private boolean mIsOfflineLicense = false;
	private boolean mIsLogout = false;
	private boolean mIsNeedCloseDoc = false;
	public DRMManager mDrmManager = null;
    private boolean mIsChangeDeviceID = false;
    private String mBeforeDeviceID = null;

	public static final String CUSTOM_FONT_PATH = "/DalrinexViewPlus/Font";
	public static final String DOWNLOAD_OPTION_PREPERENCES_FILENAME = "download_option_info";
	/**
	 * Returns null when no domain is persisted, when there is neither a token nor an offline
	 * license, or when PropertyManager or Device creation fails; the last two also show a toast.
	 * Policy loading failures are only logged, so a token can come back without a policy set.
	 */
	public AuthenticatedToken getAuth() {
		AuthenticatedTokenProperty property = getProperty();
		
		if(getProperty().getDomain() == null)
			return null;
		
		if(null == mAuthToken && !mIsOfflineLicense)
			return null;
		
		AuthenticatedToken at = new AuthenticatedToken(
				property.getAuthVersion(), property.getId(), mAuthToken, property.getPolicyRevision().longValue(), property.getUserType());
		at.setOfflinePassword(property.getOfflinePassword());
		
		PropertyManager pmgr = null;
		Device device = null;
		try{
			pmgr = PropertyManager.getInstance(getApplicationContext());
		} catch (NotSupportArtModeException e1) {
			e1.printStackTrace();
			Toast.makeText(this, getString(R.string.err_NOT_SUPPORT_ART_MODE), Toast.LENGTH_LONG).show();
			
			return null;
		}
		
		try{
			device= new Device(getApplicationContext(), pmgr);
		} catch (DeviceIdNullException e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.err_DEVICE_ID_NULL), Toast.LENGTH_LONG).show();
			
			return null;
		}
		
		// User information and the device are attached only for auth version 1.2 or higher, so a
		// stored version of 1.1 skips this block. The root domain is set on the PropertyManager
		// before loadUserInfo so the lookup runs against the persisted domain.
		if(property.getAuthVersion()>=1.2d){
			UserInfoJSONManager uim = new UserInfoJSONManager();
			pmgr.setCurrentRootDomain(property.getDomain());
			at.setUserInformation(uim.loadUserInfo(at, pmgr));
			at.setDevice(device);
		}
		
		try {
			// Any of the listed exceptions is logged and skipped, leaving the token without a
			// policy rather than failing the whole call.
			PolicyManager manager = new PolicyManager(pmgr, at, device);
			manager.doProcess(0L, false);
			at.setPolicy(manager.getPolicy());
		} catch (MalformedURLException e) {
			Log.e("DalrinexViewPlus", "error load auth(MalformedURLException) : "+e.getMessage());
		} catch (NoDomainMapException e) {
			Log.e("DalrinexViewPlus", "error load auth(NoDomainMapException) : "+e.getMessage());
		} catch (PolicyXmlException e) {
			Log.e("DalrinexViewPlus", "error load auth(PolicyXmlException) : "+e.getMessage());
		} catch (IOException e) {
			Log.e("DalrinexViewPlus", "error load auth(IOException) : "+e.getMessage());
		} catch (HttpRequestFailException e) {
			Log.e("DalrinexViewPlus", "error load auth(HttpRequestFailException) : "+e.getMessage());
		} catch (HttpResponseFailException e) {
			Log.e("DalrinexViewPlus", "error load auth(HttpResponseFailException) : "+e.getMessage());
		} catch (NullQueryValueException e) {
			Log.e("DalrinexViewPlus", "error load auth(NullQueryValueException) : "+e.getMessage());
		}
		
		return at;
	}
	/**
	 * Every call fetches the property object through getInstance over the private
	 * "dalrinexLoginPref" preferences, so all callers here read the same persisted login data.
	 */
	private AuthenticatedTokenProperty getProperty(){
        return AuthenticatedTokenProperty.getInstance(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));
    }

	/**
	 * Only the token string stays in memory; user ID, policy revision, offline password, version,
	 * domain and user type are persisted. The second setLogin argument is always passed as null
	 * here.
	 */
	public void setAuth(AuthenticatedToken authToken, String domainCode) {
		AuthenticatedTokenProperty property = getProperty();
		mAuthToken = authToken.getAuthToken();
		
		property.setLogin(authToken.getUserId(), null, authToken.getPolicyRevision(), authToken.getOfflinePassword(), authToken.getVersion());
		property.setDomain(domainCode);
		property.setUserType(authToken.getUserType());
	}

	public String getDomainCode(){
		AuthenticatedTokenProperty property = getProperty();
		return property.getDomain();
	}

    public void setAuthType(int v){
        mAuthType = v;
    }

    public int getAuthType(){
        return mAuthType;
    }

    /**
     * Clears the in-memory token and the persisted login property, then empties the clipboard only
     * if it holds non-empty text that ClipboardManager recognises as encrypted. Plain clipboard
     * text is left alone. The listener is empty because this path only reads and clears the
     * clipboard.
     */
    public void logout(){
		mAuthToken = null;

		AuthenticatedTokenProperty property = getProperty();
		property.clean();

		ClipboardManager cb = new ClipboardManager(getApplicationContext(), new ClipboardManager.ClipboardListener() {
			@Override
			public void onDecrypt() {}
		});

		String text = cb.getClipboardText();
		if(null != text && !text.equals("") && cb.isEncrptyText(text))
			cb.clearClipboardByHandler();
	}

	public void setIsViewerOpen(boolean v){
		isOpended = v;
	}

	public boolean getIsViewerOpen(){
		return isOpended;
	}

	public void setShowSplash(boolean v){
		isShowSplash = v;
	}

	public boolean isShowSplash(){
		return isShowSplash;
	}

    public void setUsageManager(UsageJSONManager um) {
        this.mUsageManager = um;
    }

    public UsageJSONManager getUsageManager() {
        return mUsageManager;
    }

    public GPSReceiver getGPSReceiver() {
        return mLocationManager;
    }

    public void setGPSReceiver(GPSReceiver location) {
        this.mLocationManager = location;
    }

    public void setIsRefresh(boolean v) {
        this.isRefresh = v;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Returns 0.0 when no GPS receiver has been set, which a caller cannot tell apart from a real
     * zero coordinate.
     */
    public double getLatitude() {
        double latitude = 0.0;
        if(this.mLocationManager != null)
            latitude = this.mLocationManager.getLatitude();
        return latitude;
    }

    /**
     * Same fallback as getLatitude: 0.0 when no receiver is set.
     */
    public double getLongitude() {
        double longitude = 0.0;
        if(this.mLocationManager != null)
            longitude = this.mLocationManager.getLongitude();
        return longitude;
    }

    /**
     * Updates the cache and writes the value with commit, which returns only after the write, so
     * an immediate getDownloadOption reads the new value.
     */
    public void setDownloadOption(int option) {
        mDownloadOption = option;
		
		SharedPreferences pref = getApplicationContext().getSharedPreferences(DOWNLOAD_OPTION_PREPERENCES_FILENAME, MODE_PRIVATE);
		
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("downloadOption", mDownloadOption);
		edit.commit();
	}
	
	/**
	 * Rereads preferences each time and falls back to DOWNLOAD_SAVE_FILE when nothing was ever
	 * saved.
	 */
	public int getDownloadOption() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences(DOWNLOAD_OPTION_PREPERENCES_FILENAME, MODE_PRIVATE);
		mDownloadOption = pref.getInt("downloadOption", FileOpenActivity.DOWNLOAD_SAVE_FILE);
        
        return mDownloadOption;
    }

	public void setOfflineLicense(boolean v){
		mIsOfflineLicense = v;
	}

	public boolean getOfflineLicense(){
		return mIsOfflineLicense;
	}

	public boolean isLogout() {
		return mIsLogout;
	}

	public void setIsLogout(boolean isLogout) {
		this.mIsLogout = isLogout;
	}

	public void setIsNeedCloseDoc(boolean v) {
		mIsNeedCloseDoc = v;
	}

	public boolean getIsNeedCloseDoc() {
		return mIsNeedCloseDoc;
	}

	public void setDRMManager(DRMManager drm) {
		mDrmManager = drm;
	}

	public DRMManager getDRMManager() {
		return mDrmManager;
	}

    public void setIsChangeDeviceID(boolean v) {
        mIsChangeDeviceID = v;
    }

    public boolean getIsChangeDeviceID() {
        return mIsChangeDeviceID;
    }

    public void setBeforeDeviceID(String id) {
        mBeforeDeviceID = id;
    }

    public String getBeforeDeviceID() {
        return mBeforeDeviceID;
    }


    /***
     *
     * TTF 파일 복사
     */
    public void copyTTFFile() {

        // Copies every asset under "Font" to filesDir plus CUSTOM_FONT_PATH, keeping the file
        // names. A failure on one file is logged and the loop moves on to the next.
        AssetManager assetManager = getAssets();
        String[] files = null;

        try {
            files = assetManager.list("Font");
        }catch (IOException e) {
            Log.e("Splash", "Failed to get Assets file list.", e);
        }

        int files_length = files.length;
        for(int i=0; i < files_length; i++) {
            String filename = files[i];
            InputStream in = null;
            OutputStream out = null;

            try {
                in = assetManager.open("Font/"+filename);
                String path = getFilesDir() + CUSTOM_FONT_PATH + "/" + filename;
                Log.d("DalrinexViewPlus", "copyTTFFile.. path = "+path);
                // Missing parent directories are created before the FileOutputStream opens, which
                // would otherwise fail with an IOException.
                String dirPath = new File(path).getParent();
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File outFile = new File(path);
                // This check only logs. FileOutputStream truncates an existing file, so every call
                // rewrites each font.
                if (outFile.exists()) {
                    Log.d("DalrinexViewPlus", "copyTTFFile.. outFile path = "+outFile.getAbsolutePath());
                }
                else {
                    Log.d("DalrinexViewPlus", "copyTTFFile.. outFile not found..");
                }
                out = new FileOutputStream(outFile);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            } catch(IOException e) {
                Log.e("DalrinexViewPlus", "Failed to copy Asset file: " + filename, e);
            }
        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read, so a
     * 2500-byte asset goes out as 1024, 1024 and 452. It neither flushes nor closes; the caller
     * does both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    public void copyPropertyFile() {
        android.content.res.Resources rs = getResources();
        AssetManager am = rs.getAssets();

        InputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            // Derives the shared_prefs directory by replacing the text "files" in the
            // files-directory path, for example /data/data/app/files becomes
            // /data/data/app/shared_prefs, so the copied XML sits where SharedPreferences files
            // are stored.
            String privateFilePath = getFilesDir().toString().replace("files", "shared_prefs");
            File privateFile = new File(privateFilePath+"/dalrinexMobileDRMPref.xml");

            // The asset is copied only when the preferences file is absent, so values already
            // saved on the device are never overwritten by the bundled defaults.
            if(!privateFile.exists()) {
                File dirs = new File(privateFilePath);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }

                is = am.open("dalrinexMobileDRMPref.xml", AssetManager.ACCESS_BUFFER);
                fos = new FileOutputStream(privateFile);
                bos = new BufferedOutputStream(fos);

                int read = -1;
                byte[] buff = new byte[1024];
                while((read = is.read(buff, 0, 1024)) != -1) {
                    bos.write(buff, 0, read);
                }
                bos.flush();
            }

            // Logged whether or not a copy happened, including when the file already existed.
            Log.i(getString(R.string.app_name), "Property File Load.");

        } catch (IOException e) {
            Log.e("DalrinexViewPlus", "error copy to property file(IOException) : "+e.getMessage());
        } finally {
            // Each stream is closed if it was opened, and errors while closing are ignored.
            // Closing the buffered stream first also closes the FileOutputStream it wraps, so the
            // second close acts on an already-closed stream.
            try {
                if (bos != null) bos.close();
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (IOException e) {}
        }
    }
}
