/*
 * A memo panel that inflates its own layout into this LinearLayout once attach() is given an
 * editor fragment, then exposes the text box's contents through setText() and getText(). attach()
 * has to run before any other method, because it fills in the activity, the fragment and the child
 * views that the other methods use. showBar() and hideBar() switch this view's visibility and, in
 * landscape only, also adjust the fragment's action bar. release() drops the child views and the
 * activity when the panel is no longer needed.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.Locale;

public class BaseMemoView extends LinearLayout{

	protected Activity activity = null;
	
	/**
	 * Copied from the fragment's document info when attach() runs and not refreshed afterwards.
	 */
	protected int docFlag;
	protected EvBaseEditorFragment frame = null;
	
	protected ImageButton prevButton = null;
	protected ImageButton nextButton = null;
	protected EditText contentText = null;
	
	private int titleResId;
	private TextView titleView = null;
	
	public BaseMemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public void attach(EvBaseEditorFragment frame) {
		this.frame = frame;
		this.activity = frame.getActivity();
		this.docFlag = this.frame.getDocInfo().docFlag;
		
		activity.getLayoutInflater().inflate(ResourceIds.Layout2.memo_layout, this);
		
		prevButton = (ImageButton) findViewById(ResourceIds.Id.prev_btn);
		nextButton = (ImageButton) findViewById(ResourceIds.Id.next_btn);
		contentText = (EditText) findViewById(ResourceIds.Id.content_text);
		
		Locale loc = getResources().getConfiguration().locale;
		// For right-to-left locales the memo text is anchored to the top right so lines start at
		// the reading edge; other locales keep the gravity from the layout.
		boolean bRtl = DisplayUtils.isRtlLocale( loc );
		if( bRtl )
		{
			contentText.setGravity( Gravity.TOP | Gravity.RIGHT );
		}
		
		titleView = (TextView) findViewById(ResourceIds.Id.title);
	}
	
	public void setTitleResource(int resId) {
		titleResId = resId;
		titleView.setText(titleResId);
	}
	
	public final void showBar() {
		setVisibility(View.VISIBLE);
		
		ActionBarController actionbar = this.frame.getActionBar();

		if( actionbar != null )
		{
			Configuration config;
			config = activity.getResources().getConfiguration();
			boolean isPortrait	= (config.orientation == Configuration.ORIENTATION_PORTRAIT);

			// In landscape the action bar is forced on alongside the memo; in portrait it is left
			// as it is.
			if( isPortrait == false ) {
				actionbar.setShowing( true );
			}
		}
	}
	
	public void release()
	{
		prevButton = null;
		nextButton = null;
		contentText = null;
		
		// After this the panel holds no text box, so setText() and getText() need attach() to
		// inflate the layout again before they are used.
		removeAllViews();
		activity = null;
	}
	
	public void hideBar() {
		setVisibility(View.GONE);
		
		ActionBarController actionbar = this.frame.getActionBar();

		if( actionbar != null )
		{
			Configuration config;
			config = activity.getResources().getConfiguration();
			boolean isPortrait	= (config.orientation == Configuration.ORIENTATION_PORTRAIT);

			// The bar is shown again only in landscape, and only while its popup is not open.
			if( isPortrait == false && actionbar.isPopupShowing() == false ) {
				actionbar.show();
			}
		}
	}
	
	public void setText(String text) {
		contentText.setText(text);
	}
	
	public String getText() {
		return contentText.getText().toString();
	}
	
	/**
	 * Unlike View.isShown(), this checks only this view's own visibility, not whether its
	 * ancestors are visible.
	 */
	@Override
	public boolean isShown() {
		return getVisibility() == View.VISIBLE;
	}
}
