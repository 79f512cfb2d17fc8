/*
 * Edits the number, percentage or scientific cell format of a sheet. It reads the current
 * FormatInfo from the FormatProvider singleton and shows a decimal-places wheel for every type.
 * For the number type only, it also shows a thousands-separator check box and a negative-number
 * list. onMenuCommand writes the chosen values back through FormatProvider, sets RESULT_OK with
 * the stored type, and finishes unless keepOpen was raised by onSaveInstanceState. The format type
 * comes from the "number_type" intent extra, which both onCreate and onMenuCommand branch on.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.base.DebugGuards;
import com.privenex.chart.format.FormatProvider;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.util.DisplayUtils;

import java.util.Iterator;

public class SheetNumberList extends ColorActivity implements TitleBarController.ActionBarListener {

	// 포멧값
	private FormatProvider.FormatInfo settings;

	// 숫자 세팅: CheckBox, 리스트
	private PanelList numberList = null;
	/**
	 * Holds the separator and negative-number controls. numberList and separatorCheck are looked
	 * up only in the NUMBER branch of onCreate, so they stay null for percentage and scientific.
	 */
	private LinearLayout numberListLayer = null;

	// 숫자 세팅: 소숫점wheel
	private WheelButton decimalPlacesWheel = null;
	// 숫자 세팅: 1000단위 체크
	private CheckBox separatorCheck = null;

	// 포멧 타입값
	private int numberType = 0;

	// 생명 주기를 잃음을 알립니다.
	private boolean keepOpen = false;

	/**
	 * Copies the checked state into the selected state, so the box's selected look follows each
	 * toggle, including the setChecked call made from the stored settings in onCreate.
	 */
	CompoundButton.OnCheckedChangeListener separatorListener = new CompoundButton.OnCheckedChangeListener() {
		public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
			if ( isChecked ) {
				separatorCheck.setSelected( true );
			} else {
				separatorCheck.setSelected( false );
			}
		}
	};

	/**
	 * Runs for each message the wheel posts through setMessageHandler and feeds the wheel's
	 * current value back into selectIntValue.
	 */
	Handler decimalWheelHandler = new Handler() {
		public final void handleMessage( Message msg ) {
			decimalPlacesWheel.selectIntValue( decimalPlacesWheel.getIntData(), true );
		}
	};

	/**
	 * Handles picks in the negative-number list by clearing every row's highlight and then
	 * highlighting row msg.arg1 - 1. So arg1 is a 1-based position: arg1 = 3 highlights row index
	 * 2, and an arg1 of 0 or past the row count makes get() throw.
	 */
	Handler numberListHandler = new Handler() {
		public final void handleMessage( Message msg ) {
			Iterator<LinearLayout> iter = numberList.getLinearBtnList().iterator();
			while ( iter.hasNext() ) {
				LinearLayout item = iter.next();
				if ( item != null ) {
					item.setSelected( false );
				}
			}
			LinearLayout item = numberList.getLinearBtnList().get( msg.arg1 - 1 );
			if ( item != null ) {
				item.setSelected( true );
			}
			super.handleMessage(msg);
		}
	};


	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( ResourceIds.Layout2.sheet_numbers_list );

		settings = FormatProvider.getInstance().getFormatInfo();
		// getExtras() must not be null, so the activity has to be started with a "number_type"
		// extra holding a type code from FormatProvider.
		numberType = getIntent().getExtras().getInt( "number_type" );

		numberListLayer = ( LinearLayout ) findViewById( ResourceIds.Id.sheet_list_layer );

		// [2] area: button setting
		// 소숫점
		decimalPlacesWheel = (WheelButton) findViewById(ResourceIds.Id.spin_decimalplaces);
		decimalPlacesWheel.setStyleType( ControlStyles.DocumentType.eSheet );
		decimalPlacesWheel.setup( this, 4, 6 );
		// The wheel starts from the stored decimal-places value.
		decimalPlacesWheel.setIntRangeStep( 0, 30, 31, settings.decimalPlaces, -1 );
		decimalPlacesWheel.setTitle( ResourceIds.StringIds.dm_decimal_places , 8 );
		decimalPlacesWheel.setMessageHandler( decimalWheelHandler, 0 );
		decimalPlacesWheel.initHandler();

		actionBarHelper = new DocumentActionBarManager( this, this, ActionBarConstants.ActionBarKind.SHEET_NUMBER, ControlStyles.DocumentType.eSheet );
		// ActionBar 타이틀 세팅
		switch ( FormatProvider.getInstance().getFormatType( numberType ) ){
			// For any type other than these three, the layer keeps its layout visibility and the
			// check box and list are never looked up.
			case FormatProvider.FormatType.NUMBER:{
				actionBarHelper.onActionCommand( ActionBarConstants.ActionBarType.TITLE, new Object[]{ ResourceIds.StringIds.dm_number } );
				numberListLayer.setVisibility( View.VISIBLE );

				// 1000단위 체크
				separatorCheck = (CheckBox) findViewById(ResourceIds.Id.check_seperator);
				// 1000단위 체크 기본은 체크 되지 않은 상태여야 한다.
				separatorCheck.setChecked( false );
				// setChecked(false) runs before the listener is attached, so the selected and
				// pressed states are cleared here by hand.
				separatorCheck.setSelected( false );
				separatorCheck.setPressed( false );
				separatorCheck.setOnCheckedChangeListener( separatorListener );

				// 음수리스트
				numberList = (PanelList) findViewById(ResourceIds.Id.sheetNumberList);
				numberList.setStyleType( ControlStyles.DocumentType.eSheet );
				numberList.initPanel(ResourceIds.Layout2.edit_panel_common_list_sheet_negative, 5, ResourceIds.ArrayResources.negative);
				numberList.setMessageHandler(numberListHandler, FormatProvider.getInstance().getTypeCode(FormatProvider.FormatType.FRACTION));

				separatorCheck.setNextFocusDownId( ResourceIds.Id.button_01 );

				// 포멧에서 설정된 값으로 설정
				int nSelectedIndex = settings.negativeIndex;
				// negativeIndex is used as a 0-based row index, while handler messages are
				// 1-based; it must name an existing row or get() throws.
				numberList.setSelection( nSelectedIndex );
				LinearLayout item = numberList.getLinearBtnList().get( nSelectedIndex );
				item.setSelected( true );
				// Runs after the listener is attached, so a stored useSeparator above 0 both
				// checks and selects the box, and 0 or less leaves it clear.
				separatorCheck.setChecked( settings.useSeparator > 0 );
			}
				break;
			case FormatProvider.FormatType.PERCENTAGE:{
				actionBarHelper.onActionCommand( ActionBarConstants.ActionBarType.TITLE, new Object[]{ ResourceIds.StringIds.dm_format_percentage } );
				// Percentage and scientific formats use only the decimal-places wheel.
				numberListLayer.setVisibility( View.GONE );
			}
				break;
			case FormatProvider.FormatType.SCIENTIFIC:{
				actionBarHelper.onActionCommand( ActionBarConstants.ActionBarType.TITLE, new Object[]{ ResourceIds.StringIds.dm_format_scientific } );
				numberListLayer.setVisibility( View.GONE );
			}
				break;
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

	// 상태 저장 시 현재 설정을 반영하되, keepOpen으로 화면이 닫히지 않게 한다.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// keepOpen makes the onMenuCommand call below store the current choices and set the result
		// without finishing; onMenuCommand clears the flag afterwards.
		keepOpen = true;
		onMenuCommand( 0 );
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged(newConfig);
		NumberInputPopupWindow.refresh();
	}

	@Override
	public final void onLocaleChanged(int locale) {

		// 소수위
		TextView tv = ( TextView ) findViewById( ResourceIds.Id.text_decimalplaces );
		// Each label is looked up fresh and skipped when it is absent from the layout.
		if( tv != null) {
			tv.setText( ResourceIds.StringIds.dm_decimal_places );
		}

		// 1000단위
		TextView tvSeperate = ( TextView ) findViewById( ResourceIds.Id.text_seperator );
		if( tvSeperate != null) {
			tvSeperate.setText( ResourceIds.StringIds.dm_number_1000_seperator );
		}

		// 음수
		TextView tvNegative = ( TextView ) findViewById( ResourceIds.Id.txt_nagative );
		if( tvNegative != null) {
			tvNegative.setText( ResourceIds.StringIds.dm_number_negative_numbers );
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result other than RESULT_OK changes nothing.
		if ( resultCode != RESULT_OK){
			return;
		}

		// Both extras default to 0 when missing.
		int wheel_type = data.getIntExtra("key_wheel_type", 0);
		int wheel_value = data.getIntExtra("key_value", 0);

		new StringBuilder("SHEET>onActivityResult: wheel_type: ").append(wheel_type).append("wheel_value: ").append(wheel_value);
		DebugGuards.guardSave();

		// Only wheel type 6 is handled, by applying its value to the decimal-places wheel; any
		// other type is ignored.
		switch (wheel_type){
			case 6:	decimalPlacesWheel.selectIntValue(wheel_value, false); break;
		}
	}

	@Override
	public final void onMenuCommand(final int nApplyAll) {
		// store values from UI
		FormatProvider formatProvider = FormatProvider.getInstance();
		// The wheel value is read for every type. The number type also reads the list row and the
		// check box, which onCreate builds only in its NUMBER branch.
		int decimalPlacesValue = decimalPlacesWheel.getIntData();
		if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.NUMBER ) ) {
			int negativeValue = numberList.getSelection();
			// The separator flag is stored as 1 when checked and 0 otherwise.
			int useGroupValue = separatorCheck.isChecked() ? 1 : 0;
			formatProvider.setNumberFormat(decimalPlacesValue, useGroupValue, negativeValue);
		} else if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.PERCENTAGE ) ) {
			formatProvider.setPercentFormat(decimalPlacesValue);
		} else if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.SCIENTIFIC ) ) {
			formatProvider.setScientificFormat(decimalPlacesValue);
		}

		Intent intent = getIntent();
		// The returned "type" comes from the snapshot taken in onCreate, not from numberType.
		intent.putExtra( "type", settings.type );
		setResult( RESULT_OK, intent );

		// When called from onSaveInstanceState the activity stays open. The flag is reset either
		// way, so the next menu command finishes normally.
		if ( keepOpen != true ) {
			finish();
		}
		keepOpen = false;
	}


}
