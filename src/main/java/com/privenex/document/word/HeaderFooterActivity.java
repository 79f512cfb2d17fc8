/*
 * Lets the user choose a header or footer template and returns the choice to the caller. The
 * layout is set in onCreate and set again on each orientation change, each time with a new action
 * bar manager built against it. onLocaleChanged re-sets the text of each label found in the
 * current layout and skips any that is absent. onClick maps the tapped view to a type (1 for
 * header, 2 for footer) and a template number, writes them with action 0 into the launching
 * intent, sets RESULT_OK and finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ResourceIds;

public class HeaderFooterActivity extends ColorActivity implements EvConstants, EvConstants.EV_HEADER_FOOTER_ACTION, EvConstants.EV_HEADER_FOOTER_NAVIGATION, EvConstants.EV_HEADER_FOOTER_TEMPLATE, EvConstants.EV_HEADER_FOOTER_TYPE {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.word_footer_header);
		actionBarHelper = new DocumentActionBarManager(this, null, ActionBarConstants.ActionBarKind.HEADER_FOOTER);
		actionBarHelper.initialize();
	}

	@Override
	public final void applyOrientation(int orientation) {
		super.applyOrientation(orientation);
		
		// Setting the content again replaces every view, so the action bar is rebuilt against the
		// new layout.
		setContentView(ResourceIds.Layout2.word_footer_header);
		actionBarHelper = new DocumentActionBarManager(this, null, ActionBarConstants.ActionBarKind.HEADER_FOOTER);
		actionBarHelper.initialize();
	}
	
	@Override
	public final void onLocaleChanged(int language) {
		
		// Each lookup is null-checked because findViewById returns null when the current layout
		// lacks that id.
		TextView headerTv = (TextView)findViewById(ResourceIds.Id.header_tv);
		if(headerTv != null){
			headerTv.setText(ResourceIds.StringIds.dm_page_header);	
		}
		
		TextView headerEmptyTv = (TextView)findViewById(ResourceIds.Id.header_empty_tv);
		if(headerEmptyTv != null){
			headerEmptyTv.setText(ResourceIds.StringIds.dm_empty);
		}
		
		Button headerAddbtn = (Button)findViewById(ResourceIds.Id.header_add);
		if(headerAddbtn != null){
			headerAddbtn.setText(ResourceIds.StringIds.dm_text_input);
		}
		
		TextView headerEmpty3Tv = (TextView)findViewById(ResourceIds.Id.header_empty3_tv);
		if(headerEmpty3Tv != null){
			headerEmpty3Tv.setText(ResourceIds.StringIds.dm_empty_3);
		}
		
		TextView headerAdd3Tv1 = (TextView)findViewById(ResourceIds.Id.header_add3_tv_1);
		if(headerAdd3Tv1 != null){
			headerAdd3Tv1.setText(ResourceIds.StringIds.dm_text_input);
		}
		
		TextView headerAdd3Tv2 = (TextView)findViewById(ResourceIds.Id.header_add3_tv_2);
		if(headerAdd3Tv2 != null){
			headerAdd3Tv2.setText(ResourceIds.StringIds.dm_text_input);
		}
		
		TextView headerAdd3Tv3 = (TextView)findViewById(ResourceIds.Id.header_add3_tv_3);
		if(headerAdd3Tv3 != null){
			headerAdd3Tv3.setText(ResourceIds.StringIds.dm_text_input);
		}
		
		TextView footerTv = (TextView)findViewById(ResourceIds.Id.footer_tv);
		if(footerTv != null){
			footerTv.setText(ResourceIds.StringIds.dm_page_footer);
		}
		
		TextView footerEmptyTv = (TextView)findViewById(ResourceIds.Id.footer_empty_tv);
		if(footerEmptyTv != null){
			footerEmptyTv.setText(ResourceIds.StringIds.dm_empty);
		}
		
		Button footerAddbtn = (Button)findViewById(ResourceIds.Id.footer_add);
		if(footerAddbtn != null){
			footerAddbtn.setText(ResourceIds.StringIds.dm_text_input);
		}
		
		TextView footerEmpty3Tv = (TextView)findViewById(ResourceIds.Id.footer_empty3_tv);
		if(footerEmpty3Tv != null){
			footerEmpty3Tv.setText(ResourceIds.StringIds.dm_empty_3);
		}
		
		TextView footerAdd3Tv1 = (TextView)findViewById(ResourceIds.Id.footer_add3_tv_1);
		if(footerAdd3Tv1 != null){
			footerAdd3Tv1.setText(ResourceIds.StringIds.dm_text_input);
		}
		
		TextView footerAdd3Tv2 = (TextView)findViewById(ResourceIds.Id.footer_add3_tv_2);
		if(footerAdd3Tv2 != null){	
			footerAdd3Tv2.setText(ResourceIds.StringIds.dm_text_input);
		}
		
		TextView footerAdd3Tv3 = (TextView)findViewById(ResourceIds.Id.footer_add3_tv_3);
		if(footerAdd3Tv3 != null){
			footerAdd3Tv3.setText(ResourceIds.StringIds.dm_text_input);
		}
		
		TextView pageNumberTv = (TextView)findViewById(ResourceIds.Id.pageNumber_tv);
		if(pageNumberTv != null){
			pageNumberTv.setText(ResourceIds.StringIds.dm_page_page);
		}
	}
	
	/**
	 * Kept as a field, so a click on a view matching no branch reuses the type from an earlier
	 * click, or 0 if none.
	 */
	private int mnSelHeaderFooterType;
	public void onClick(View v) {
		// type 1: header, 2: footer; template -1: no matching button
		int nHeaderFooterTemplate = -1;

		// The two add buttons give templates 1 and 2; the left, center and right page positions
		// give 3, 4 and 5; e.g. bottomPageCenter gives type 2, template 4.
		if (v.getId() == ResourceIds.Id.header_add) {
			mnSelHeaderFooterType = 1;
			nHeaderFooterTemplate = 1;

		} else if (v.getId() == ResourceIds.Id.header_add3) {
			mnSelHeaderFooterType = 1;
			nHeaderFooterTemplate = 2;

		} else if (v.getId() == ResourceIds.Id.footer_add) {
			mnSelHeaderFooterType = 2;
			nHeaderFooterTemplate = 1;

		} else if (v.getId() == ResourceIds.Id.footer_add3) {
			mnSelHeaderFooterType = 2;
			nHeaderFooterTemplate = 2;

		} else if (v.getId() == ResourceIds.Id.topPageLeft) {
			mnSelHeaderFooterType = 1;
			nHeaderFooterTemplate = 3;

		} else if (v.getId() == ResourceIds.Id.topPageCenter) {
			mnSelHeaderFooterType = 1;
			nHeaderFooterTemplate = 4;

		} else if (v.getId() == ResourceIds.Id.topPageRight) {
			mnSelHeaderFooterType = 1;
			nHeaderFooterTemplate = 5;

		} else if (v.getId() == ResourceIds.Id.bottomPageLeft) {
			mnSelHeaderFooterType = 2;
			nHeaderFooterTemplate = 3;

		} else if (v.getId() == ResourceIds.Id.bottomPageCenter) {
			mnSelHeaderFooterType = 2;
			nHeaderFooterTemplate = 4;

		} else if (v.getId() == ResourceIds.Id.bottomPageRight) {
			mnSelHeaderFooterType = 2;
			nHeaderFooterTemplate = 5;
		}
		// Reusing the launching intent means any extras it arrived with go back together with
		// HF_TYPE, HF_ACTION and HF_TEMPLATE_NUM.
		Intent intent = getIntent();
		intent.putExtra("HF_TYPE", mnSelHeaderFooterType);
		intent.putExtra("HF_ACTION", 0);
		intent.putExtra("HF_TEMPLATE_NUM", nHeaderFooterTemplate);
		setResult(RESULT_OK, intent);
		finish();
	}

}
