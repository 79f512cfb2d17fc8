/*
 * Saves and reads app settings in the shared preferences file "polaris:preferences", mostly
 * through small integer ids that a fixed table turns into key names. A single lazily built
 * instance owns that table. Its id-based methods skip the write, or return the caller's default,
 * when an id has no name. The static by-key methods take key names directly and bypass the table.
 * Writes use apply, so a value may not be on disk yet when the call returns.
 */
package com.privenex.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

public final class AppPreferences {
	
	/**
	 * Created by getInstance on first use and never reset, so the id table is built once per
	 * process.
	 */
	private static AppPreferences instance = null;
	/**
	 * The ids are sparse: 14, 19, 20 and 125 to 129, among others, have no name, and lookups of
	 * them fall through to the no-op and default paths below.
	 */
	private SparseArray<String> keyNames = null;
	
	private AppPreferences()
	{
		// Maps numeric setting ids to the names stored in the shared preferences
		keyNames = new SparseArray<String>();	
		keyNames.put( 1, 		    "key_last_tab" );
		keyNames.put( 2, 		    "key_last_type" );
		keyNames.put( 3, 		    "key_last_path" );
		keyNames.put( 4, 	        "key_last_storage" );
		
		keyNames.put( 11,           "key_default_format" );
		keyNames.put( 12,           "key_is_backup" );
		keyNames.put( 13,           "key_show_ext" );
		keyNames.put( 15,           "key_start_folder" );
		keyNames.put( 135,          "key_view_mode" );   
		keyNames.put( 136,          "key_length_unit" );
        keyNames.put( 218,          "key_notify_permissions" );
        keyNames.put( 219,          "key_load_extra_font" );
		
		keyNames.put( 16,           "key_recovery_use" );
		keyNames.put( 17,           "key_recovery_cycle" );
		keyNames.put( 18,           "key_use_network" );
		
		keyNames.put( 80,       	"key_sync_use" );
		keyNames.put( 81,    	    "key_sync_period" );
		keyNames.put( 82, 	        "key_sync_wifi_only" );
		keyNames.put( 83,  	        "key_sync_max_size" );
		
		keyNames.put( 21, 	        "key_text_font_size" );
		keyNames.put( 22, 		    "key_text_theme" );
		keyNames.put( 23,           "key_text_encoding" );
		keyNames.put( 24, 		    "key_text_font_type" );
				
		keyNames.put( 31,   	    "key_sort_browser" );
		keyNames.put( 32,  	        "key_sort_alltypes" );
		keyNames.put( 33,     	    "key_sort_types" );
		keyNames.put( 34,  	        "key_sort_favorite" );
		
		keyNames.put( 41,           "key_sort_name_browser" );
		keyNames.put( 42,           "key_sort_date_browser" );
		keyNames.put( 43,           "key_sort_size_browser" );
		keyNames.put( 44,           "key_sort_type_browser" );
		
		keyNames.put( 51,           "key_sort_name_alltypes" );
		keyNames.put( 52,           "key_sort_date_alltypes" );
		keyNames.put( 53,           "key_sort_size_alltypes" );
		keyNames.put( 54,           "key_sort_path_alltypes" );
		keyNames.put( 55,           "key_sort_type_alltypes" );
		
		keyNames.put( 61,           "key_sort_name_types" );
		keyNames.put( 62,           "key_sort_date_types" );
		keyNames.put( 63,           "key_sort_size_types" );
		keyNames.put( 64,           "key_sort_path_types" );
		keyNames.put( 65,           "key_sort_type_types" );
		
		keyNames.put( 71,           "key_sort_recent_favorite" );
		keyNames.put( 72,           "key_sort_name_favorite" );
		keyNames.put( 73,           "key_sort_date_favorite" );
		keyNames.put( 74,           "key_sort_size_favorite" );
		keyNames.put( 75,           "key_sort_path_favorite" );
		keyNames.put( 76,           "key_sort_type_favorite" );
				
		keyNames.put( 84,           "key_license_showed" );
		keyNames.put( 85,           "key_license_agree" );
		
		keyNames.put( 90,           "key_dictionay_ko" );
		keyNames.put( 91,           "key_dictionay_en" );
		keyNames.put( 92,           "key_dictionay_zh" );
		keyNames.put( 93,           "key_dictionay_ja" );
		
		keyNames.put( 94,           "key_navigation_overlay" );
		keyNames.put( 95,           "key_hand_animation" );
		
		// The 25 storage slots follow id minus 100. For example, id 107 maps to
		// "key_storage_index_07" and id 124 to "key_storage_index_24".
		keyNames.put( 100,          "key_storage_index_00" );
		keyNames.put( 101,          "key_storage_index_01" );
		keyNames.put( 102,          "key_storage_index_02" );
		keyNames.put( 103,          "key_storage_index_03" );
		keyNames.put( 104,          "key_storage_index_04" );
		keyNames.put( 105,          "key_storage_index_05" );
		keyNames.put( 106,          "key_storage_index_06" );
		keyNames.put( 107,          "key_storage_index_07" );
		keyNames.put( 108,          "key_storage_index_08" );
		keyNames.put( 109,          "key_storage_index_09" );
		keyNames.put( 110,          "key_storage_index_10" );
		keyNames.put( 111,          "key_storage_index_11" );
		keyNames.put( 112,          "key_storage_index_12" );
		keyNames.put( 113,          "key_storage_index_13" );
		keyNames.put( 114,          "key_storage_index_14" );
		keyNames.put( 115,          "key_storage_index_15" );
		keyNames.put( 116,          "key_storage_index_16" );
		keyNames.put( 117,          "key_storage_index_17" );
		keyNames.put( 118,          "key_storage_index_18" );
		keyNames.put( 119,          "key_storage_index_19" );
		keyNames.put( 120,          "key_storage_index_20" );
		keyNames.put( 121,          "key_storage_index_21" );
		keyNames.put( 122,          "key_storage_index_22" );
		keyNames.put( 123,          "key_storage_index_23" );
		keyNames.put( 124,          "key_storage_index_24" );
		
		keyNames.put( 200,          "key_recent_symbol" );
		keyNames.put( 210,          "key_recent_shape_ppt" );
		keyNames.put( 211,          "key_recent_shape_2003_ppt" );
		keyNames.put( 212,			"key_recent_shape" );
		keyNames.put( 213,          "key_recent_shape_2003" );
		
		keyNames.put( 130,          "key_sample_document" );
		keyNames.put( 131,          "key_sample_slide" );
		keyNames.put( 132,          "key_sample_sheet" );
		
		keyNames.put( 214,     	    "key_auto_save_state" );
		
		keyNames.put( 215,      	"key_temp_save_path" );		

		keyNames.put( 216,		    "key_skip_user_guide" );
		
		keyNames.put( 217,		    "key_user_name" );
	}
	
	public static AppPreferences getInstance()
	{
		if( instance == null )
		{
			instance = new AppPreferences();
		}
		return instance;
	}
	
	/**
	 * Static, so it works without the instance or its table.
	 */
	public static void markUpdateTxtFlag(Context context) 
	{
		// This key is not in the id table, so none of the id-based methods can read the flag back.
		SharedPreferences.Editor edit = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		edit.putBoolean("key_update_txt", true);
		edit.apply();
	}
	
	public final void setString(Context context, int key, String data)
	{ 
		// An id missing from the table makes this a no-op, and the write is lost without any
		// error.
		String keyName = keyNames.get(key);
		if (keyName == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		edit.putString(keyName, data);
		edit.apply();
	}
	
	/**
	 * Bypasses the table, so any key name is accepted, including names the id-based methods use.
	 * Writing "key_user_name" here changes what getString(context, 217, ...) returns.
	 */
	public static void setStringByKey(Context context, String key, String data)
	{
		if (key == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		edit.putString(key, data);
		edit.apply();
	}
	
	public final String getString(Context context, int key, String defValue)
	{
		String keyName = keyNames.get(key);
		if(keyName == null) return defValue;
		// The file is opened with MODE_MULTI_PROCESS, as in getStringByKey and getBoolean. The int
		// getters and every writer use MODE_PRIVATE.
		SharedPreferences pref = context.getSharedPreferences("polaris:preferences", Context.MODE_MULTI_PROCESS);
		return pref.getString(keyName, defValue);
	}
	
	public static String getStringByKey(Context context, String key)
	{  
		if (key == null) {
			return null;
		}
		SharedPreferences pref = context.getSharedPreferences("polaris:preferences", Context.MODE_MULTI_PROCESS);
		// Returns null both when the key argument is null and when no value is stored under it.
		return pref.getString(key, null);
	}
	
	public final void setInt(Context context, int key, int data)
	{
		String keyName = keyNames.get(key);
		if (keyName == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		edit.putInt(keyName, data);
		edit.apply();
	}
	
	/**
	 * For example, getInt(context, 14, 5) returns 5 without opening the preferences, because 14
	 * has no name. If the value stored under a mapped key is not an int, SharedPreferences throws
	 * ClassCastException.
	 */
	public final int getInt(Context context, int key, int defValue)
	{
		String keyName = keyNames.get(key);
		if(keyName == null) return defValue;
		SharedPreferences pref = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE);
		return pref.getInt(keyName, defValue);
	}
	
	public static void setIntByKey(Context context, String key, int data)
	{
		if (key == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		edit.putInt(key, data);
		edit.apply();
	}
	
	/**
	 * A null key returns defValue, but a null context is not checked and fails at
	 * getSharedPreferences.
	 */
	public static int getIntByKey(Context context, String key, int defValue)
	{
		if (key == null) {
			return defValue;
		}
		SharedPreferences pref = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE);
		return pref.getInt(key, defValue);
	}
	
	/**
	 * Like the other id-based setters, an unmapped id means nothing is written.
	 */
	public final void setBoolean(Context context, int key, boolean data)
	{
		String keyName = keyNames.get(key);
		if (keyName == null) {
			return;
		}
		SharedPreferences.Editor edit = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		edit.putBoolean(keyName, data);
		edit.apply();
	}
	
	public final boolean getBoolean(Context context, int key, boolean defValue)
	{
		String keyName = keyNames.get(key);
		// This is the only getter that checks for a null context. The other reads call
		// getSharedPreferences on it directly.
		if (keyName == null || context == null ) {
			return defValue;
		}
		SharedPreferences pref = context.getSharedPreferences("polaris:preferences", Context.MODE_MULTI_PROCESS);
		return pref.getBoolean( keyName, defValue );
	}	
}
