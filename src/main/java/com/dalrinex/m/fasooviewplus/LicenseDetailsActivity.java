/*
 * Shows a preference screen with the rights the opened DRM file grants for one action. The action
 * code arrives as the "type" extra and the file's rights come from the "FILE_INFO" extra. The
 * action code selects the title and which pair of document and policy rights tick the two
 * checkboxes. When the application holds an authenticated token, a map entry is enabled or removed
 * from the screen, depending on whether that token's policy has GPS turned on.
 */
package com.dalrinex.m.fasooviewplus;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.dalrinex.m.authenticate.AuthenticatedToken;

public class LicenseDetailsActivity extends PreferenceActivity {

	public static final String KEY_FILEPATH = "filepath";
	public static final String KEY_TYPE = "type";
	int mType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.layout.preference_license_detail);
		
		Intent intent = getIntent();
		// With no "type" extra the code is 0, no branch below matches, and both checkboxes stay
		// unchecked.
		mType = intent.getIntExtra(KEY_TYPE, 0);
		// Must be present whenever the type is 2, 12 or 3, because those branches call methods on
		// it.
		DRMFileInfo fileInfo = (DRMFileInfo) getIntent().getSerializableExtra("FILE_INFO");
		
		CheckBoxPreference pr_document = (CheckBoxPreference)findPreference("rights_document");
		CheckBoxPreference pr_policy = (CheckBoxPreference)findPreference("rights_policy");
		
		boolean rightsView = false;
		boolean rightsPolicy = false;
		
		// Codes 2, 12 and 3 map to view, edit and decrypt; any other code keeps the default title
		// and both flags false.
		if (mType == 2) {
			setTitle(R.string.rights_detail_view_title);
			rightsView = fileInfo.isReadOfDocument();
			rightsPolicy = fileInfo.isReadOfPolicy();
		}
		else if(mType == 12){
			setTitle(R.string.rights_detail_edit_title);
			rightsView = fileInfo.isWriteOfDocument();
			rightsPolicy = fileInfo.isWriteOfPolicy();
		}
		else if(mType == 3){
			setTitle(R.string.rights_detail_decrypt_title);
			rightsView = fileInfo.isDecryptOfDocument();
			rightsPolicy = fileInfo.isDecryptOfPolicy();
		}
		
		pr_document.setChecked(rightsView);
		pr_policy.setChecked(rightsPolicy);
		
		AuthenticatedToken auth = ((DalrinexApplication)getApplication()).getAuth();
		// With no token the map preference is left exactly as the resource defines it.
		if(auth != null){
			Preference pr_map = findPreference("viewmap");
			if(auth.getPolicy().isGPSEnable()){
				pr_map.setEnabled(true);
				pr_map.setSelectable(true);
				pr_map.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					@Override
					public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent(LicenseDetailsActivity.this, LicenseDetailsMapActivity.class);
						// The map screen gets the same action code, so it can show data for the
						// same right.
						intent.putExtra(KEY_TYPE, mType);
						startActivity(intent);
						// Returning false lets the preference's default click handling run as
						// well.
						return false;
					}
					
				});				
			}else{
				// The map entry must be removed from its parent screen; disabling alone would
				// still show it.
				PreferenceScreen rootscreen = (PreferenceScreen) findPreference("rootscreen");
				rootscreen.removePreference(pr_map);
			}
			
		}
	}
}
