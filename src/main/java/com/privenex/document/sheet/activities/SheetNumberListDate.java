/*
 * Lets the user pick a date, time or fraction format from one PanelList whose rows depend on the
 * "number_type" intent extra. Date and time rows come from FormatProvider labels for the current
 * screen type, while the fraction rows come from an array resource with a count of 9. onCreate
 * highlights the row matching the stored FormatInfo, and dateHandler moves the highlight as the
 * user picks. onMenuCommand passes the selected row and the screen type kept in screenType2 to the
 * matching FormatProvider setter, returns numberType as the "type" extra, and always finishes.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.ColorActivity;
import com.privenex.chart.format.FormatProvider;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.util.DisplayUtils;

import java.util.Iterator;

public class SheetNumberListDate extends ColorActivity implements TitleBarController.ActionBarListener {

	// 포멧값
	private FormatProvider.FormatInfo settings;
	// 전체 층의 컨트롤 인스턴스
	private PanelList dateList = null;
	// 포멧 타입값
	private int numberType = 0;
	/**
	 * Captured in onCreate and refreshed on locale change; onMenuCommand passes it to the format
	 * setters along with the selected row.
	 */
	private int screenType2;

	/**
	 * Clears every non-null row, then highlights row msg.arg1 - 1. arg1 is 1-based, so arg1 = 2
	 * highlights row 1, and 0 or a value past the row count makes get() throw.
	 */
	Handler dateHandler = new Handler() {
		public final void handleMessage(Message msg) {
			Iterator<LinearLayout> iter = dateList.getLinearBtnList().iterator();
			while ( iter.hasNext() ) {
				LinearLayout item = iter.next();
				if ( item != null ) {
					item.setSelected( false );
				}
			}
			LinearLayout item = dateList.getLinearBtnList().get( msg.arg1 - 1);
			if ( item != null ) {
				item.setSelected( true );
			}
			super.handleMessage(msg);
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );

		setContentView( ResourceIds.Layout2.sheet_numbers_list_date );

		// [0] 포멧 값으로 셋팅
		settings = FormatProvider.getInstance().getFormatInfo();

		// [1] area: content
		dateList = (PanelList) findViewById( ResourceIds.Id.sheetNumberList );
		dateList.setStyleType( ControlStyles.DocumentType.eSheet );

		// [2] area: button
		screenType2 = DisplayUtils.getScreenType(getResources());
		// The activity must be started with extras holding "number_type", or getExtras() returns
		// null.
		numberType = getIntent().getExtras().getInt( "number_type" );
		actionBarHelper = new DocumentActionBarManager( this, this, ActionBarConstants.ActionBarKind.SHEET_DATE, ControlStyles.DocumentType.eSheet );

		FormatProvider formatProvider = FormatProvider.getInstance();
        // A type code other than date, time or fraction leaves the list uninitialised and issues
        // no title command.
        if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.DATE ) ) {
            // ActionBar 타이틀 세팅
            actionBarHelper.onActionCommand( ActionBarConstants.ActionBarType.TITLE, new Object[]{ ResourceIds.StringIds.po_menu_item_sort_date } );

            // 리스트 띄우기
            int screenType = DisplayUtils.getScreenType( getResources() );
            int dateCount = FormatProvider.getInstance().getDateCount( screenType );
            String[] values = FormatProvider.getInstance().getDateLabels( screenType );
            dateList.initListWithTexts( ResourceIds.Layout2.edit_panel_common_list_sheet_date, dateCount, -1, values );

            int index = settings.dateIndex;
            dateList.setSelection( index );
            // dateIndex is passed to setSelection as is, but only highlighted when it is below
            // dateCount, because no row exists past that count.
            if ( index < dateCount ) {
                LinearLayout itemLayout = dateList.getLinearBtnList().get( index );
                itemLayout.setSelected( true );
            }
            dateList.setMessageHandler( dateHandler, numberType );
        } else if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.TIME ) ) {
            // ActionBar 타이틀 세팅
            actionBarHelper.onActionCommand( ActionBarConstants.ActionBarType.TITLE, new Object[]{ ResourceIds.StringIds.dm_format_time } );

            // 리스트 띄우기
            int screenType = DisplayUtils.getScreenType( getResources() );
            int timeCount = FormatProvider.getInstance().getTimeCount( screenType );
            String[] values = FormatProvider.getInstance().getTimeLabels( screenType );
            dateList.initListWithTexts( ResourceIds.Layout2.edit_panel_common_list_sheet_time, timeCount, -2, values );

            // When the stored format is a date whose index equals the short or long time date
            // code, the time list starts on row 7 or 8. Any other date index leaves no row
            // highlighted.
            if ( settings.type == formatProvider.getTypeCode( FormatProvider.FormatType.DATE ) ) {
                if ( settings.dateIndex == FormatProvider.getInstance().getDateValue( FormatProvider.DateCode.TIME_SHORT ) ) {
                    dateList.setSelection( 7 );
                    LinearLayout itemLayout = dateList.getLinearBtnList().get( 7 );
                    itemLayout.setSelected( true );
                } else if ( settings.dateIndex == FormatProvider.getInstance().getDateValue( FormatProvider.DateCode.TIME_LONG ) ) {
                    dateList.setSelection( 8 );
                    LinearLayout itemLayout = dateList.getLinearBtnList().get( 8 );
                    itemLayout.setSelected( true );
                }
            } else {
                // Otherwise timeIndex is used directly and must name an existing row or get()
                // throws.
                dateList.setSelection( settings.timeIndex );
                LinearLayout itemLayout = dateList.getLinearBtnList().get( settings.timeIndex );
                itemLayout.setSelected( true );
            }
            dateList.setMessageHandler( dateHandler, numberType );
        } else if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.FRACTION ) ) {
            // ActionBar 타이틀 세팅
            actionBarHelper.onActionCommand( ActionBarConstants.ActionBarType.TITLE, new Object[]{ ResourceIds.StringIds.dm_fraction } );

            // 리스트 띄우기
            dateList.initPanel( ResourceIds.Layout2.edit_panel_common_list_sheet_fraction, 9, ResourceIds.ArrayResources.fraction );

            dateList.setSelection( settings.fractionIndex );
            // The highlight is applied only for fractionIndex 0 to 8, matching the count of 9
            // given to initPanel.
            if ( settings.fractionIndex < 9 ) {
                LinearLayout layout = dateList.getLinearBtnList().get( settings.fractionIndex );
                layout.setSelected( true );
            }
            dateList.setMessageHandler( dateHandler, numberType );
        }

		actionBarHelper.apply();
	}

	@Override
	public void onDestroy(){

		// The view tree is released through the root of the action title bar, and only when that
		// bar is present.
		View v = findViewById(ResourceIds.Id.actiontitlebar_layout);
		if(v != null){
			DisplayUtils.releaseViewTree(v.getRootView());
		}
		super.onDestroy();
	}

	@Override
	public final void onLocaleChanged(int locale) {
		// The screen type is re-read here so that onMenuCommand passes the current value.
		screenType2 = DisplayUtils.getScreenType(getResources());
		if ( dateList != null ) {
			dateList.refresh();
		}
	}

	@Override
	public final void onMenuCommand(int nApplyAll) {
		// Any other type stores nothing but still returns RESULT_OK.
		switch ( FormatProvider.getInstance().getFormatType( numberType ) ) {
			case FormatProvider.FormatType.DATE:
				FormatProvider.getInstance().setDateFormat( dateList.getSelection(), screenType2 );
				break;
			case FormatProvider.FormatType.TIME:
				FormatProvider.getInstance().setTimeFormat( dateList.getSelection(), screenType2 );
				break;
			case FormatProvider.FormatType.FRACTION:
				FormatProvider.getInstance().setFractionFormat( dateList.getSelection(), screenType2 );
				break;
		}

		Intent intent = getIntent();
		// The returned type is the requested numberType, not the stored settings type.
		intent.putExtra( "type", numberType );
		setResult( RESULT_OK, intent );
		// There is no keepOpen flag here, so every menu command closes the screen.
		finish();
	}



}
