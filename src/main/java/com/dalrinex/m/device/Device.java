package com.dalrinex.m.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.dalrinex.m.Native;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 단말에 대한 정보 처리 클래스 <br>
 * <p> 
 * 
 *
 */
public class Device {
	/**
	 * mDeviceSecret holds the raw source string and mDeviceID is convert() of it, except in the
	 * string constructor.
	 */
	private String mDeviceID = null;
	private String mDeviceSecret = null;
	private boolean mIsChanged = false;
	private PropertyManager mProp = null;
	private String mBeforeDeviceID = null;
	String TAG = "DeviceID";
	
	/**
	 * 생성자.
	 * @param ctx - 컨텍스트
	 * @param prop - 속성 관리 클래스
	 * @throws DeviceIdNullException - deviceId 획득 실패 예외
	 */
	public Device(Context ctx, PropertyManager prop) throws DeviceIdNullException {
		mProp = prop;

		// Loading runs only when the MAC ID file exists. If the file is present but unreadable or
		// blank, this falls through to the else branch and a new ID is generated and saved.
		if(isExistMacID() && loadMacID()){
			if(mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID))
				throw new DeviceIdNullException("devicdeId null");	
			else if("02:00:00:00:00:00".equalsIgnoreCase(mDeviceSecret)){
				FmgLog.d(TAG, "change Device ID");
				// Keep the old hashed ID before deleteMacID() and the new save overwrite the
				// fields, so getBeforeDeviceId() can report what changed.
				mBeforeDeviceID = mDeviceID;
				mIsChanged = true;
				deleteMacID();
				
				if(!getAndSaveMacAddress(ctx))
					throw new DeviceIdNullException("devicdeId null");
			}
		}
		else{
			// A leftover UUID-style ID file counts as a device change even though no previous ID
			// is kept; that file is removed and the MAC-based ID replaces it.
			if(isExistDeviceID()){
				mIsChanged = true;
				deleteUUID();
			}
			
			if(!getAndSaveMacAddress(ctx))
				throw new DeviceIdNullException("devicdeId null");		
		}
	}
	
	/**
	 * 생성자.
	 * @param inputid - deviceId 입력 값
	 * @param isHashing - 해쉬 여부
	 * @throws DeviceIdNullException - deviceId 획득 실패 예외
	 */
	public Device(String inputid, boolean isHashing) throws DeviceIdNullException{
		if(isHashing){
			mDeviceID = convert(inputid.getBytes());	
		}
		else{
			mDeviceID = inputid;
		}
		// With isHashing the secret is the hash, not the raw input, so mDeviceSecret always equals
		// mDeviceID here.
		mDeviceSecret = mDeviceID;
		
		if(mDeviceSecret == null || "".equals(mDeviceSecret) || mDeviceID == null || "".equals(mDeviceID))		
			throw new DeviceIdNullException("devicdeId null");
	}
	
	/**
	 * Device ID 생성 및 저장.
	 * @param ctx - 컨텍스트
	 * @return 결과 값
	 */
	private boolean getAndSaveMacAddress(Context ctx){
		// The result of wifiDeviceID() is ignored; success is judged only by the field check
		// below.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if(wm != null)
				wifiDeviceID(wm);
		}	
		else
			getMacAddressFromHw();	// wifi connection check X
		
		// Both fields must be non-empty before saving. An earlier failure in save() or load()
		// leaves them as "" so it is caught here.
		if(mDeviceSecret == null || "".equals(mDeviceSecret)||mDeviceID == null || "".equals(mDeviceID)){
			Log.e(TAG,"devicdeId null");
			return false;
		}
		else{
			if(!saveMacID()){
				Log.e(TAG,"devicdeId null(save fail)") ;
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Wifi를 이용하여 deviceId를 생성.
	 * @param mainwm - Wifi Manager
	 * @return 결과 값
	 */
	@SuppressLint("HardwareIds")
	private boolean wifiDeviceID(WifiManager mainwm){
		WifiInfo info = mainwm.getConnectionInfo();
		
		if(mainwm.isWifiEnabled() && info.getMacAddress() != null){
			FmgLog.d(TAG, "wifi Enabled");
			String id = info.getMacAddress();
			// The ID is the hex of the native hash of the address text; the secret stored on disk
			// is the plain address.
			mDeviceID = convert(id.getBytes());
			mDeviceSecret = id;
			FmgLog.d(TAG, "generate Device ID: " + mDeviceID);
		}
		else{
			FmgLog.d(TAG, "wifi None");
			return false;
		}
		
		return true;
	}
	
	/**
	 * DeviceID File 존재 유무 확인.
	 * @return 결과 값
	 */
	private boolean isExistDeviceID(){
		File file = new File(mProp.getDeviceStorageAbsolutePath());
		return file.exists();
	}
	
	/**
	 * 그 외 DeviceID File 존재 유무 확인.
	 * @return 결과 값
	 */
	private boolean isExistMacID(){
		File file = new File(mProp.getMacAddressStorageAbsolutePath());
		return file.exists();
	}
	
	/**
	 * DeviceID 생성.
	 */
	@SuppressWarnings("unused")
	private void generateDeviceID(){
		String id = UUID.randomUUID().toString();
		mDeviceID = convert(id.getBytes());
		mDeviceSecret = id;
		FmgLog.d(TAG, "generate Device ID: " + mDeviceID);
	}
	
	/**
	 * UUID 방식 DeviceID저장.
	 * @return 결과 값
	 */
	@SuppressWarnings("unused")
	private boolean saveUUID(){
		return save(mProp.getDeviceStorageAbsolutePath());
	}
	
	/**
	 * 그 외 DeviceID 저장.
	 * @return 결과 값
	 */
	private boolean saveMacID(){
		return save(mProp.getMacAddressStorageAbsolutePath());
	}
	
	/**
	 * DeviceID를 저장합니다.
	 * @param path - 저장할 path
	 * @return 결과 값
	 */
	private boolean save(String path){
		RandomAccessFile randomfile = null;
		boolean result = false;
		String checkPath = "null";
		
		try{
			randomfile = new RandomAccessFile(path,"rw");
			// Only the low byte of each char is written, with no line terminator; load() reads it
			// back with readLine().
			randomfile.writeBytes(mDeviceSecret);
			result = true;
		}catch(java.io.FileNotFoundException e){
			if(path != null){
				// Only the directory part is logged, e.g. "/a/b/id" gives "/a/b"; a path with no
				// '/' is logged whole.
				int index = path.lastIndexOf("/");
				if(index == -1)
					index = path.length();
				checkPath = path.substring(0, index);
			}
			FmgLog.e(TAG, String.format("File to save generated device ID (File not Found : %s)",checkPath));
			
			mDeviceID = "";
			mDeviceSecret = "";
		}catch(java.lang.IllegalArgumentException e){
			if(path != null){
				int index = path.lastIndexOf("/");
				if(index == -1)
					index = path.length();
				checkPath = path.substring(0, index);
			}
			FmgLog.e(TAG, String.format("File to save generated device ID (Error Illegal Argument : %s)",checkPath));
			
			mDeviceID = "";
			mDeviceSecret = "";
		}
		catch(java.io.IOException e){
			if(path != null){
				int index = path.lastIndexOf("/");
				if(index == -1)
					index = path.length();
				checkPath = path.substring(0, index);
			}
			FmgLog.e(TAG, String.format("File to save generated device ID (Fail IO : %s)",checkPath));
			
			mDeviceID = "";
			mDeviceSecret = "";
		}
		finally
		{
			try { if (randomfile != null) randomfile.close(); }
			catch(java.io.IOException e){}
		}
		
		return result;
	}
	
	/**
	 * UUID 방식 DeviceID 로드.
	 * @return 결과 값
	 */
	@SuppressWarnings("unused")
	private boolean loadUUID(){
		return load(mProp.getDeviceStorageAbsolutePath());
	}
	
	/**
	 * 그 외 DeviceID 로드.
	 * @return 결과 값
	 */
	private boolean loadMacID(){
		return load(mProp.getMacAddressStorageAbsolutePath());
	}
	
	/**
	 * DeviceID 로드.
	 * @param path - 로드할 path
	 * @return 결과 값
	 */
	private boolean load(String path){
		RandomAccessFile randomfile = null;
		boolean result = false;
		String checkPath = "null";
		
		try{
			randomfile = new RandomAccessFile(path,"r");
			// Only the first line counts, and surrounding whitespace is trimmed before hashing.
			String id = randomfile.readLine();
			if(id == null || "".equals(id.trim())){
				FmgLog.d(TAG, "error Load Device ID in file");
			}
			else{
				mDeviceSecret = id.trim();
				mDeviceID = convert(mDeviceSecret.getBytes());
				result = true;
			}
			FmgLog.d(TAG, "Load Device ID: " + mDeviceID);
		}catch(java.io.FileNotFoundException e){
			if(path != null){
				int index = path.lastIndexOf("/");
				if(index == -1)
					index = path.length();
				checkPath = path.substring(0, index);
			}
			FmgLog.e(TAG, String.format("File to load generated device ID (File not Found : %s)",checkPath));
		
			mDeviceID = "";
			mDeviceSecret = "";
		}catch(java.lang.IllegalArgumentException e){
			if(path != null){
				int index = path.lastIndexOf("/");
				if(index == -1)
					index = path.length();
				checkPath = path.substring(0, index);
			}
			FmgLog.e(TAG, String.format("File to load generated device ID (Error Illegal Argument : %s)",checkPath));
		
			mDeviceID = "";
			mDeviceSecret = "";
		}catch(java.io.IOException e){
			if(path != null){
				int index = path.lastIndexOf("/");
				if(index == -1)
					index = path.length();
				checkPath = path.substring(0, index);
			}
			FmgLog.e(TAG, String.format("File to load generated device ID (Fail IO : %s)",checkPath));
		
			mDeviceID = "";
			mDeviceSecret = "";
		}
		finally
		{
			try { if (randomfile != null) randomfile.close(); }
			catch(java.io.IOException e){}
		}
		
		return result;
	}
	
	/**
	 * DeviceID File 삭제.
	 */
	private void deleteUUID(){
		File file = new File(mProp.getDeviceStorageAbsolutePath());
		file.delete();
	}
	
	/**
	 * 디바이스 변경 유무 획득.
	 * @return 결과 값
	 */
	public boolean getChagneDevice(){
		return mIsChanged;
	}
	
	/**
	 * DeviceID 획득.
	 * @return DeviceID
	 */
	public String getDeviceId(){
		return mDeviceID;
	}
	
	/**
	 * DeviceSecret 획득.
	 * @return DeviceSecret
	 */
	public String getDeviceSecret(){
		return mDeviceSecret;
	}
	
	/**
	 * byte array를 DeviceId로 변경
	 * @param input - byte array
	 * @return DeviceId
	 */
	protected String convert(byte[] input){
		byte[] hash = Native.generateDeviceID(input);
		
		StringBuilder sb = new StringBuilder();
	    for (byte b : hash) {
	        // Each byte becomes two lowercase hex digits; negative bytes print unsigned, e.g. -1
	        // gives "ff".
	        sb.append(String.format("%02x", b));
	    }
	    
	    return sb.toString();
	}

	/**
	 * 그 외 디바이스 삭제.
	 */
	private void deleteMacID(){
		File file = new File(mProp.getMacAddressStorageAbsolutePath());
		file.delete();
	}
	
	/**
	 * mac address를 얻어 그것을 이용하여 deviceId 획득.
	 * @return 결과 값
	 */
	private boolean getMacAddressFromHw(){
		try{
			String name = "wlan0";
			// Only the interface named wlan0 is used, and the first match decides the result.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface.getName().equalsIgnoreCase(name)) {
					byte[] mac = networkInterface.getHardwareAddress();
					if (mac == null) {
						FmgLog.d(TAG, "None hardward Address");
						return false;
					}
					
					StringBuilder buf = new StringBuilder();
					// Six bytes give "aa:bb:cc:dd:ee:ff"; the trailing colon is removed below.
					for (byte aMac : mac) {
						buf.append(String.format("%02x",aMac));
						buf.append(":");
					}
					if (buf.length()>0) 
						buf.deleteCharAt(buf.length() - 1);
					
					FmgLog.d(TAG, "whardward Address None");
					String id = buf.toString();
					mDeviceID = convert(id.getBytes());
					mDeviceSecret = id;
					FmgLog.d(TAG, "generate Device ID: " + mDeviceID);
					return true;
				}
			}		
		}catch(Exception e){
			return false;
		}
		
		return false;
	}
	
	/**
	 * 디바이스 이름을 획득
	 * @return 디바이스 이름
	 */
	public String getDeviceName() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * 디바이스 변경 이전의 DeviceId 획득.
	 * @return 결과 값
	 */
	public String getBeforeDeviceId() {
		// mBeforeDeviceID is set only when a stored ID is replaced; an empty value is reported as
		// null.
		if(mBeforeDeviceID == null || "".equals(mBeforeDeviceID))
			return null;

		return mBeforeDeviceID;
	}

}
