/*
 * Hosts the password fragment, hands it the launching intent once the layout exists, and returns
 * an exit result when the user backs out.
 */
package com.privenex.component;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.base.ColorActivity;
import com.privenex.polarisoffice6.ResourceIds;

public class PasswordActivity extends ColorActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   

        setContentView(ResourceIds.Layout2.password);
 	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Run in onPostCreate, after setContentView in onCreate has inflated the layout holding
		// this fragment; the intent is handed over before setupPasswordInput runs.
		PasswordFragment passwordFragment = (PasswordFragment) getFragmentManager().findFragmentById(ResourceIds.Id.password_fragment);
		passwordFragment.setIntent(getIntent());
		passwordFragment.setupPasswordInput();
	}

	@Override
	public void onBackPressed() {
        // Back returns RESULT_OK rather than a cancel, so the caller must read key_open_password
        // to tell that the user left.
        Intent intent = new Intent();
        intent.putExtra("key_open_password", "exit");
        setResult(RESULT_OK, intent);   
        finish(); 
		super.onBackPressed();
	}
}
