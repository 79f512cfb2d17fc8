/*
 * Keeps one process-wide, lazily created wrapper over a private shared-preferences file that holds
 * the recent-item limit, sort mode and sort way as integers. Getters read the file with fixed
 * defaults. Each setter writes through one shared editor and commits synchronously, so the value
 * is stored before the setter returns.
 */
package com.dalrinex.m.fasooviewplus;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreference {
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;
    private final static String FILENAME = "setting_info";

    private static SettingPreference mInstance;

    public static SettingPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SettingPreference(context);
        }
        return mInstance;
    }

    private SettingPreference(Context context) {
        mPref = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    public int getRecentLimit() {
        // Falls back to 20 when no limit has been stored, which matches one of the choices the
        // settings dialog offers.
        return mPref.getInt("RECENT_LIMIT", 20);
    }

    public void setRecentLimit(int value) {
        mEditor.putInt("RECENT_LIMIT", value);
        mEditor.commit();
    }

    public void setSortMode(int value){
        mEditor.putInt("SORT_MODE",value);
        mEditor.commit();
    }

    public void setSortWay(int value){
        mEditor.putInt("SORT_WAY",value);
        mEditor.commit();
    }

    public int getSortMode(){
        return mPref.getInt("SORT_MODE",0);
    }

    public int getSortWay(){
        return mPref.getInt("SORT_WAY",0);
    }
}
