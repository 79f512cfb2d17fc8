/*
 * Edits the currency or accounting cell format, with the type taken from the "number_type" intent
 * extra. It reads the current FormatInfo and shows a decimal-places wheel and a currency-symbol
 * list for both types, plus a negative-number list for currency only. onMenuCommand stores the
 * picks through FormatProvider. Three static handler classes keep the wheel and list highlighting
 * in step with the user's picks; each holds the activity only through a WeakReference and does
 * nothing once it is gone. Symbol rows and stored symbol values differ by one past row 0, and
 * setupSymbolList and onMenuCommand convert between them. onSaveInstanceState saves without
 * closing by raising keepOpen.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class SheetNumberListCurrency extends ColorActivity implements TitleBarController.ActionBarListener {


	// 포맷값
	private FormatProvider.FormatInfo settings;

	// 음수 리스트 선택 관련
	PanelList negativeList = null;
	// 소숫점 wheel 선택 관련
	WheelButton decimalWheel = null;
	// 기호 리스트 선택 관련
	PanelList symbolList = null;
	int lastSelection = 0;
	// 포멧 타입
	private int numberType = 0;

	// 생명 주기를 잃음을 알립니다.
	private boolean keepOpen =false;

	/**
	 * Built as a field initializer, so the handler holds this activity weakly from construction
	 * on.
	 */
	DecimalHandler decimalHandler = new DecimalHandler(this);
	/**
	 * Being static, the class keeps no implicit reference to the activity, so the activity can be
	 * collected while messages are still queued.
	 */
	static final class DecimalHandler extends Handler {
		private final WeakReference<SheetNumberListCurrency> currencyRef;
		DecimalHandler(SheetNumberListCurrency currency) {
			currencyRef = new WeakReference<SheetNumberListCurrency>(currency);
		}
		@Override
		public final void handleMessage(Message msg) {
			SheetNumberListCurrency currency = currencyRef.get();
			if (currency != null) {
				// Feeds the wheel's current value back into selectIntValue, with false as the
				// second argument.
				currency.decimalWheel.selectIntValue(currency.decimalWheel.getIntData(), false);
			}
		}
	}

	NegativeHandler negativeHandler = new NegativeHandler(this);
	/**
	 * Clears every non-null row in the negative-number list, then highlights row msg.arg1 - 1. So
	 * arg1 is 1-based: arg1 = 1 highlights row 0. arg1 must be between 1 and the row count or
	 * get() throws.
	 */
	static final class NegativeHandler extends Handler {
		private final WeakReference<SheetNumberListCurrency> currencyRef;
		NegativeHandler(SheetNumberListCurrency currency) {
			currencyRef = new WeakReference<SheetNumberListCurrency>(currency);
		}
		@Override
		public final void handleMessage(Message msg) {
			SheetNumberListCurrency currency = currencyRef.get();
			// negativeList exists only for the currency type, and this handler is registered only
			// in that branch of onCreate.
			if (currency != null) {
				Iterator<LinearLayout> iter = currency.negativeList.getLinearBtnList().iterator();
				while ( iter.hasNext() ) {
					LinearLayout item = iter.next();
					if ( item != null ) {
						item.setSelected( false );
					}
				}
				LinearLayout item = currency.negativeList.getLinearBtnList().get( msg.arg1 - 1);
				if ( item != null ) {
					item.setSelected( true );
				}
			}
		}
	}


	SymbolHandler symbolHandler = new SymbolHandler(this);
	/**
	 * Uses the same clear-then-highlight logic for the symbol list, with arg1 again a 1-based
	 * position.
	 */
	static final class SymbolHandler extends Handler {
		private final WeakReference<SheetNumberListCurrency> currencyRef;
		SymbolHandler(SheetNumberListCurrency currency) {
			currencyRef = new WeakReference<SheetNumberListCurrency>(currency);
		}
		@Override
		public final void handleMessage(Message msg) {
			SheetNumberListCurrency currency = currencyRef.get();
			if (currency != null) {
				Iterator<LinearLayout> iter = currency.symbolList.getLinearBtnList().iterator();
				while ( iter.hasNext() ) {
					LinearLayout item = iter.next();
					if ( item != null ) {
						item.setSelected( false );
					}
				}
				LinearLayout item = currency.symbolList.getLinearBtnList().get( msg.arg1 - 1 );
				if ( item != null ) {
					item.setSelected( true );
				}
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );

		setContentView( ResourceIds.Layout2.sheet_numbers_list_currency );

		// Snapshot read once; it seeds the wheel and both lists, and its type is returned by
		// onMenuCommand.
		settings = FormatProvider.getInstance().getFormatInfo();
		// The activity must be started with extras holding "number_type", or getExtras() returns
		// null here.
		numberType = getIntent().getExtras().getInt( "number_type" );

		actionBarHelper = new DocumentActionBarManager( this, this, ActionBarConstants.ActionBarKind.SHEET_CURRENCY, ControlStyles.DocumentType.eSheet );

		// ActionBar 타이틀 세팅
		int nFormatType = FormatProvider.getInstance().getFormatType( numberType );
		// Any format type other than these two issues no title command.
		if ( nFormatType == FormatProvider.FormatType.CURRENCY ) {

			actionBarHelper.onActionCommand( ActionBarConstants.ActionBarType.TITLE, new Object[]{ ResourceIds.StringIds.dm_symbol_currency } );
		} else if ( nFormatType == FormatProvider.FormatType.ACCOUNTING ) {

			actionBarHelper.onActionCommand( ActionBarConstants.ActionBarType.TITLE, new Object[]{ ResourceIds.StringIds.dm_format_accounting } );
		}

		actionBarHelper.apply();

		// 소숫점
		decimalWheel = (WheelButton) findViewById( ResourceIds.Id.spin_decimalplaces_currency );
		decimalWheel.setStyleType( ControlStyles.DocumentType.eSheet );
		decimalWheel.setup( this, 4, 6 );
		// The wheel starts from the stored decimal-places value.
		decimalWheel.setIntRangeStep( 0, 30, 31, settings.decimalPlaces, -1 );
		decimalWheel.setMessageHandler( decimalHandler, 0 );
		decimalWheel.initHandler();
		decimalWheel.setTitle( ResourceIds.StringIds.dm_decimal_places, 8 );

		LinearLayout negativeLayout = (LinearLayout) findViewById(ResourceIds.Id.linear_negative);
		// For any other type neither list is built, so only the wheel is set up.
		if ( nFormatType == FormatProvider.FormatType.CURRENCY ){

			negativeLayout.setVisibility( View.VISIBLE );
			// setupSymbolList reads numberType, which is assigned above, to decide which stored
			// symbol to highlight.
			setupSymbolList();	// item-symbol setting

			// item-negative setting
			negativeList = (PanelList) findViewById(ResourceIds.Id.sheetNumberList_currency);
			negativeList.initPanel(ResourceIds.Layout2.edit_panel_common_list_sheet_negative, 5, ResourceIds.ArrayResources.negative);
			negativeList.setMessageHandler(negativeHandler, 0);

			// negativeIndex is a 0-based row index here, while handler messages are 1-based; it
			// must name an existing row or get() throws.
			int index = settings.negativeIndex;
			negativeList.setSelection( index );
			LinearLayout item = negativeList.getLinearBtnList().get( index );
			item.setSelected( true );
		}
		else if ( nFormatType == FormatProvider.FormatType.ACCOUNTING ) {
			// Accounting has no negative-number choice, so its layout is hidden and negativeList
			// stays null.
			negativeLayout.setVisibility( View.GONE );
			setupSymbolList();
		}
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
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		// keepOpen lets onMenuCommand store the choices and set the result without finishing;
		// onMenuCommand clears the flag again.
		keepOpen = true;
		onMenuCommand( 0 );
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onLocaleChanged(int locale) {

		// 소수위
		TextView tv = ( TextView ) findViewById( ResourceIds.Id.text_decimalplaces_currency );
		if( tv != null) {
			tv.setText( ResourceIds.StringIds.dm_decimal_places );
		}

		// 기호
		TextView tvSymbol = ( TextView ) findViewById( ResourceIds.Id.txt_symbol );
		if( tvSymbol != null) {
			tvSymbol.setText( ResourceIds.StringIds.dm_symbol );
		}

		// 음수
		TextView tvNegative = ( TextView ) findViewById( ResourceIds.Id.txt_nagative_currency );
		if( tvNegative != null) {
			tvNegative.setText( ResourceIds.StringIds.dm_number_negative_numbers );
		}

		// Only the lists built for the current type exist, so each is refreshed only when
		// non-null.
		if ( negativeList != null ) {
			negativeList.refresh();
		}
		if ( symbolList != null ) {
			symbolList.refresh();
		}
	}

	@Override
	public final void onMenuCommand(int nApplyAll) {

		FormatProvider formatProvider = FormatProvider.getInstance();

		// decimal
		int decimalPlacesValue = decimalWheel.getIntData();

		if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.CURRENCY ) ) {
			int symbolIndex = symbolList.getSelection();	// 기호
			// Row 0 is stored as 0, and each later row skips stored value 1, so row 2 is saved as
			// 3.
			if ( symbolIndex > 0 ) {
				symbolIndex += 1;	// 0 이후의 목록 인덱스는 저장값 1을 건너뛰므로 1을 더한다.
			}
			// onCreate builds negativeList in its currency branch, which matches this branch.
			int negativeIndex = negativeList.getSelection();
			formatProvider.setCurrencyFormat( decimalPlacesValue, symbolIndex, negativeIndex );
		}
		else if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.ACCOUNTING ) ) {
			int symbolIndex = symbolList.getSelection();
			if ( symbolIndex > 0 ) {
				symbolIndex += 1;	// 0 이후의 목록 인덱스는 저장값 1을 건너뛰므로 1을 더한다.
			}
			formatProvider.setAccountingFormat( decimalPlacesValue, symbolIndex );
		}

		Intent intent = getIntent();
		// The returned "type" comes from the onCreate snapshot, not from numberType.
		intent.putExtra( "type", settings.type );
		setResult( RESULT_OK, intent );

		// The activity stays open when called from onSaveInstanceState; the flag is reset so later
		// commands finish.
		if ( keepOpen != true ) {
			finish();
		}
		keepOpen = false;
	}


	/*******************************************************************************
	/* Configuration Change Event
	/*******************************************************************************/
	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged(newConfig);
		NumberInputPopupWindow.refresh();
	}


	/**
	 * Builds the symbol list, attaches symbolHandler, and highlights the stored symbol:
	 * symbolIndex for currency, accountingIndex for accounting. Stored values of 2 or more shift
	 * down by one to become a row index, which is the inverse of onMenuCommand. For example,
	 * stored 3 becomes row 2, and stored 0 stays row 0.
	 */
	private void setupSymbolList() {
		symbolList = (PanelList) findViewById( ResourceIds.Id.sheetNumberSymbolList );
		symbolList.initPanel( ResourceIds.Layout2.edit_panel_common_list_sheet_symbol, 8, ResourceIds.ArrayResources.symbol_str );
		symbolList.setMessageHandler(symbolHandler, 1);

		FormatProvider formatProvider = FormatProvider.getInstance();
		if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.CURRENCY ) ) {
			int index = settings.symbolIndex;
			// 저장값 1은 목록에 없으므로 2 이상은 1을 빼서 목록 인덱스로 맞춘다.
			if ( index >= 2 ) {
				index -= 1;
			}
			symbolList.setSelection( index );
			// The converted index must name an existing row or get() throws.
			LinearLayout item = symbolList.getLinearBtnList().get( index );
			item.setSelected( true );
		} else if ( numberType == formatProvider.getTypeCode( FormatProvider.FormatType.ACCOUNTING ) ) {
			int index = settings.accountingIndex;
			if ( index >= 2 ) {
				index -= 1;
			}
			symbolList.setSelection( index );
			LinearLayout item = symbolList.getLinearBtnList().get( index );
			item.setSelected( true );
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ( resultCode != RESULT_OK){
			return;
		}

		// Both extras default to 0 when missing.
		int wheel_type = data.getIntExtra("key_wheel_type", 0);
		int wheel_value = data.getIntExtra("key_value", 0);

		new StringBuilder("SHEET NUM>onActivityResult: wheel_type: ").append(wheel_type).append("wheel_value: ").append(wheel_value);
		DebugGuards.guardSave();

		// Only wheel type 6 is handled, by applying its value to the decimal wheel; other types
		// are ignored.
		switch (wheel_type){
			case 6:		// decimal
				decimalWheel.selectIntValue(wheel_value, false);
				break;
		}
	}
}
