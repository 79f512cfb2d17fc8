/*
 * Hosts tabbed page-background settings and applies them all together from the action bar.
 * onCreate builds the tabs through TabHostSwitcher: when the "key_filename" int extra is 6 only a
 * gradient page-color tab precedes the rest, otherwise an optional watermark tab and the regular
 * page-color tab do; border and page-outline tabs are added in every case. Every attached fragment
 * that implements Applicable is collected in onAttachFragment, and onMenuCommand calls apply on
 * each before finishing. Tab labels are registered with ViewUpdater so onLocaleChanged can set
 * their text again.
 */
package com.privenex.document.word;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.word.pagebackground.GradientPageBackground;
import com.privenex.document.word.pagebackground.PageBackgroundFragment;
import com.privenex.document.word.pagebackground.BorderSettingsFragment;
import com.privenex.document.word.pagebackground.PageShadowFragment;
import com.privenex.document.word.pagebackground.PageWatermarkFragment;
import com.privenex.document.word.popup.TabHostSwitcher;
import com.privenex.document.word.popup.ViewUpdater;
import com.privenex.porting.PortingUtil;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class PageBackgroundActivity extends ColorActivity implements TitleBarController.ActionBarListener
{
	
	private final String logTag = "PageBackgroundActivity";

	private ViewUpdater indicatorManager;
	
	/**
	 * 적용이 가능한 프레그먼트들 감시.
	 */
	private List<Applicable>fragments;
	
	private final String watermarkTabTag = "watermark";
	private final String pageColorTabTag = "pagecolor";
	private final String outlineTabTag = "outline";
	private final String pageOutlineTabTag = "pageoutline";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout2.word_page_background);
		
			actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.PAGE_BACKGROUND);
			actionBarHelper.initialize();			
					
		TabHost host = (TabHost) findViewById(android.R.id.tabhost);
		host.setup();

		Intent intent = getIntent();
		int nDocType = intent.getIntExtra("key_filename", 0);
		int docExt = intent.getIntExtra("docExt", 0);
		
		// The page-color, border and page-outline tabs receive docType and docExtType in this
		// bundle; the watermark tab gets null.
		Bundle data = new Bundle();
		data.putInt("docType", nDocType);
		data.putInt("docExtType", docExt);
		
		TabHostSwitcher switcher = new TabHostSwitcher(this,host,ResourceIds.Id.tabcontent);
		
		if(nDocType == 6 )
		{
	        switcher.addTab(host.newTabSpec(pageColorTabTag).setIndicator(createTabIndicator(TabAlignment.TAB_CENTER, ResourceIds.StringIds.dm_word_pagebackground_tab_page_color)), GradientPageBackground.class, data);

		}
		else
		{
		    // The watermark tab needs the porting flag on and a docExt value other than 29.
		    if (PortingUtil.isWatermarkEnabled()) {
				if(docExt != 29) {
					switcher.addTab(host.newTabSpec(watermarkTabTag).setIndicator(createTabIndicator(TabAlignment.TAB_LEFT, ResourceIds.StringIds.dm_word_pagebackground_tab_watermark)), PageWatermarkFragment.class, null);
				}			
			}
			
			switcher.addTab(host.newTabSpec(pageColorTabTag).setIndicator(createTabIndicator(TabAlignment.TAB_CENTER, ResourceIds.StringIds.dm_word_pagebackground_tab_page_color)), PageBackgroundFragment.class, data);
		}	
		
		switcher.addTab(host.newTabSpec(outlineTabTag).setIndicator(createTabIndicator(TabAlignment.TAB_CENTER, ResourceIds.StringIds.dm_border)), BorderSettingsFragment.class, data);

		switcher.addTab(host.newTabSpec(pageOutlineTabTag).setIndicator(createTabIndicator(TabAlignment.TAB_RIGHT, ResourceIds.StringIds.dm_word_pagebackground_tab_page_outline)), PageShadowFragment.class, data);
		
	}
	
	/**
	 * Inflates the left, center or right tab layout, sets its label and registers the label with
	 * indicatorManager so a later locale change can re-set it.
	 */
	private View createTabIndicator(TabAlignment align, int strId)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View indicator = null;
		
		switch(align)
		{
		case TAB_LEFT:
			indicator = inflater.inflate(ResourceIds.Layout2.cm_tab_left, null);
			break;
		case TAB_CENTER:
			indicator = inflater.inflate(ResourceIds.Layout2.cm_tab_center, null);
			break;
		case TAB_RIGHT:
			indicator = inflater.inflate(ResourceIds.Layout2.cm_tab_right, null);
			break;
		}
		
		TextView textView = (TextView) indicator.findViewById(android.R.id.text1);
		textView.setText(strId);
		
		if(indicatorManager == null)
			indicatorManager = new ViewUpdater();
		
		// The indicator manager is created lazily on the first tab, so it exists once onCreate has
		// added any tab.
		indicatorManager.add(new ViewUpdater.UpdateItem(1, textView, strId));
		
		return indicator;
	}
	
	@Override
	public final void onLocaleChanged(int language) {
		super.onLocaleChanged(language);
		// Re-sets every registered tab label from its stored string id.
		indicatorManager.apply();
	}
	
	/**
	 * 탭 정렬(왼쪽,중앙,오른쪽) 상태 열거형.
	 */
	enum TabAlignment
	{
		TAB_LEFT, TAB_CENTER, TAB_RIGHT
	}
	
	/**
	 * 액션바 적용 시 값을 도큐먼트에 반영하는 프레그먼트.
	 */
	public interface Applicable
	{
		public void apply();
	}

	@Override
	public void onAttachFragment(Fragment fragment)
	{
		super.onAttachFragment(fragment);
		
		// The list is created on the first attach; only fragments implementing Applicable are
		// kept, in attach order.
		if(fragments == null)
			fragments = new ArrayList<Applicable>();
		
		if(fragment instanceof Applicable)
			fragments.add((Applicable)fragment);
	}
	
	/**
	 * 프레그먼트들의 값을 도큐먼트에 적용하고 종료.
	 */
	@Override
	public final void onMenuCommand(int id_action)
	{
		// Each collected fragment writes its values to the document in attach order, and only then
		// is the activity closed.
		for(Applicable fragment:fragments)
			fragment.apply();
		
		finish();
	}
	
}
