/*
 * Shows the chart's series names, item names and values as an editable spreadsheet-style grid, and
 * returns the edited data to the caller. onCreate builds a lettered header row, then buildGrid
 * creates the cell TextViews, each with an id that encodes its row and column, and populateCells
 * fills them from the chart info. A single EditText edits whichever cell is selected; tapping a
 * cell, pressing Enter/Next, and the text watcher all copy its text into that cell and widen
 * dataRowCount/dataColCount. The done button reads the grid back through the same id scheme into
 * three string arrays and finishes.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.chart.format.ChartController;
import com.privenex.chart.format.ChartController.ChartInfo;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedActivity;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

/**
 * @brief : 차트 데이터를 입력/수정 할 수 있는 Activity
 */
public class ChartDataActivity extends ManagedActivity {

	/**
	 * Text Watcher
	 * EditText에 Text 값이 입력되면 지정된 셀(mSelectedCell)에 연결
	 */
	
	final class CellTextWatcher implements TextWatcher{
		
		@Override
		public void afterTextChanged( Editable s ) {
			
		}

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count,
				int after ) {
			
		}

		/**
		 * Runs on every edit of the input field, so the selected cell mirrors the field keystroke
		 * by keystroke; it writes only when the two texts differ.
		 */
		@Override
		public void onTextChanged( CharSequence s, int start, int before,
				int count ) {
			// mSelectedCell의 TextView내용과 EditText내용이 다르면 
			if( mSelectedCell != null ) {
				// EditText 내용을 mSelectedCell text에 connection
				if( mSelectedCell.getText().toString().compareTo( mInputField.getText().toString() ) != 0 ) {
					
					if( mSelectedCell != null ) {
						mSelectedCell.setText( mInputField.getText().toString() );
						// Gravity is set to LEFT and then to CENTER, so the cell ends up centered.
						mSelectedCell.setGravity( Gravity.LEFT );
						mSelectedCell.setGravity( Gravity.CENTER );

						// Strips the base id to get row*100+column; for example, id 10504 gives
						// nRow 5 and nCol 4, so at least 4 item rows and 3 series columns are
						// kept.
						int row = mSelectedCell.getId() - mBaseId;
						int nRow = row / 100;
						int nCol = row % 100;
						
						// The counts only ever grow. Clearing a cell never shrinks the range that
						// the done button exports.
						if ( dataRowCount < nRow - 1 )
							dataRowCount = nRow - 1;
						if ( dataColCount < nCol - 1 )
							dataColCount = nCol - 1;
						
						dataChanged = true;
				
					}
				}
			}
		}
		
	}
	

	/**
	 * A cell id is base + gridRow*100 + column, with gridRow counted from 1. Decoding with /100
	 * and %100 holds only while a row has fewer than 100 columns.
	 */
	final int mBaseId = 10000;						// TableRow, TableCell의 ID를 생성하기 위한 포맷
	/**
	 * columnLabel indexes this by zero-based letter position, so A is index 0.
	 */
	final String mAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	// 열 이름 계산용 문자 배열
	char[] mAlphabetChars = mAlphabet.toCharArray();
	/**
	 * Overwritten in onCreate from the PPT_CHART extra, which defaults to false when absent.
	 */
	boolean isPptChart = true;
	EditText				mInputField		= null;				// 데이터 입력 필드 
	/**
	 * Cell that the input field currently edits; buildGrid starts it at id 10102, the first
	 * series-name cell.
	 */
	TextView 				mSelectedCell	= null;				// 수정 중인 셀
	TextView				mCellInfo		= null;				// 셀의 위치 정보를 저장하는 변수
	TextView 				mSheetTitle		= null;				// Sheet의 제목
	ImageButton 			mDone			= null;				// 편집 완료
	ScrollView2 			mScrollableView	= null;				// 테이블 데이터 부분의 스크롤 뷰
	ChartInfo 				mChartInfo = null;	// 차트 데이터 
	/**
	 * Number of item rows to export; it is -1 until populateCells sets it from the chart info.
	 */
	int 					dataRowCount = -1;							// 차트 데이터 행 개수	
	int 					dataColCount = -1;	
	
	/**
	 * Set by any edit that writes text into a cell. Without it, the done button returns no result
	 * data.
	 */
	boolean dataChanged = false;
	

	/**
	 * Set in finish so that cell clicks arriving afterwards are ignored by cellClickListener.
	 */
	boolean finished = false; // finish 이후 셀 선택 처리를 막는다
	/**
	 * Minimum visible data rows and columns; the grid grows past eight only when the chart has
	 * more items or series.
	 */
	private final int DEFAULT_CELL_CNT = 8;		// 기본 행/열 개수
	/**
	 * Extra rows and columns added around the data area for headers.
	 */
	private final int HEADER_CELL_CNT = 2;		// 헤더를 포함해 추가로 만드는 행/열 개수

	/**
	 * Drops the chart info and scroll view after finishing; doneClickListener checks mChartInfo
	 * for null, so a late click after this cannot build a result.
	 */
	@Override
	public void finish ()
	{
		super.finish ();
		mChartInfo = null;
		mScrollableView = null;
		finished = true;
	}

	/**
	 * Pause 상태시 소프트 키패드 감춤
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		// Hides the soft keyboard only when some view in the window still holds focus.
		if ( getWindow().getCurrentFocus() != null )
		{
			InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow( getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	private int dpToPixels(float dp) {
	     // The int cast truncates; at density 2.0, 73.33 dp gives 146.66, which becomes 146 px.
	     return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	 }


	
	/**
	 * onCreate
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );	
		
		FileTypes.FeatureFlags.allowsEncryption();

		setContentView( ResourceIds.Layout2.chart_data ); 
		
		// Initialize Controls
		mScrollableView = (ScrollView2) findViewById( ResourceIds.Id.scrollChartView );
		mSheetTitle = (TextView) findViewById( ResourceIds.Id.data_sheet_title );
		mInputField = (EditText) findViewById( ResourceIds.Id.editText1 );
		mCellInfo = (TextView) findViewById( ResourceIds.Id.data_sheet_cellinfo );
		mDone = (ImageButton) findViewById( ResourceIds.Id.activie_done_button );
		mDone.setEnabled( true );
		mDone.setOnClickListener( this.doneClickListener );
		
		// 에디터 액션 리스너 
		mInputField.setOnEditorActionListener( new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction( TextView v, int actionId,
					KeyEvent event ) {
				boolean result = false;
				// Treats the IME Done and Next actions, and a hardware Enter key-down, all as
				// "commit and move down".
				if( actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || ( event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
					if( mSelectedCell != null ) {
						// mSelectedCell의 TextView내용과 EditText내용이 다르면 
						if( mSelectedCell.getText().toString().compareTo( mInputField.getText().toString() ) != 0 ) {
							
							if( mSelectedCell != null ) {
								mSelectedCell.setText( mInputField.getText().toString() );
								mSelectedCell.setGravity( Gravity.LEFT );
								mSelectedCell.setGravity( Gravity.CENTER );
	
								int row = mSelectedCell.getId() - mBaseId;
								int nRow = row / 100;
								int nCol = row % 100;
								
								if ( dataRowCount < nRow - 1 )
									dataRowCount = nRow - 1;
								if ( dataColCount < nCol - 1 )
									dataColCount = nCol - 1;
								
								dataChanged = true;
								
							}
						}
					}
					// Adding 100 to the id moves to the same column one grid row lower; on the
					// last row nothing is found and the selection stays put.
					TextView nextCell = (TextView) findViewById( mSelectedCell.getId() + 100 );
					if ( nextCell != null ) {
						if ( nextCell.getText().toString().length() == 0 ) {
							int id = -1;
							id = nextCell.getId();
							// Decodes the absolute id directly, which works because the base 10000
							// is a multiple of 100*100; for example, 10302 gives row 3 and column
							// 2, so the hint is "(B3)".
							int row = id / 100 % 100;
							int col = id % 100;
							String colTitle = columnLabel( col );
							mInputField.setHint( "(" + colTitle + row + ")");
						}
						
						mSelectedCell.setSelected( false );
						// mSelectedCell must point at the new cell before setText below. Otherwise
						// the watcher would copy the new cell's text into the previous cell.
						mSelectedCell = nextCell;
						mSelectedCell.setSelected( true );
						mInputField.setText( mSelectedCell.getText() );
						mInputField.setSelection(0, mInputField.getText().length());

						// 스크롤 가능한 영역에게 선택된 셀을 전달한다.
						if ( mScrollableView != null ) {		
							mScrollableView.selectedCell = mSelectedCell;
						}
						mScrollableView.scrollToSelectedCell();
					}
					// 변경된 mSelectedCell에 대해 정보 출력
					int nSelectedCellId = mSelectedCell.getId() - mBaseId;
					int nRow = nSelectedCellId / 100;
					int nCol = nSelectedCellId % 100;
					
					String szCellInfo = " (" + columnLabel(nCol);
					szCellInfo += Integer.toString(nRow) + ")";
					mCellInfo.setText( szCellInfo );
					// Returning true consumes the action, so the IME does not also move focus on
					// its own.
					result = true;
				}
				return result;
			}
		});
		
		// PowerPoint charts get a different action-bar background; the grid is otherwise the same.
		this.isPptChart = this.getIntent().getBooleanExtra( "PPT_CHART", false );
		if( isPptChart == true ) {
			LinearLayout actionbar = (LinearLayout)findViewById( ResourceIds.Id.data_sheet_actionbar );
			actionbar.setBackground( getResources().getDrawable( ResourceIds.Drawable2.title_bg_pptx ) );
		}
		
		// TableLayout 컨트롤을 획득한다.
		TableLayout tableGrid = (TableLayout) findViewById( ResourceIds.Id.TableGrid );

		// 해당 액티비티에서 사용가능한 차트정보를 얻는다.
		mChartInfo = ChartController.getInstance().getChartInfo();
		
		// Create Header Row
		TableRow tableRow = new TableRow( ChartDataActivity.this );
		
		// Header columns match buildGrid's column count: max(8, series names) plus the two header
		// columns.
		int nColCnt = DEFAULT_CELL_CNT > getSerialNameCount() ? DEFAULT_CELL_CNT : getSerialNameCount();
		int nViewCnt = nColCnt + HEADER_CELL_CNT;
		
        // Add the columns to the row
		for( int i = 0 ; i < nViewCnt; i++ ) {
			// Create the textViews
			TextView view = new TextView( ChartDataActivity.this );
			
			view.setWidth( dpToPixels( 50 ) );
			
			// The first header cell sits above the row-number column and gets no letter; the
			// others are labelled A, B, C… from i = 1.
			if( i == 0 ) {
				view.setWidth( dpToPixels( 30 ) );
			} else {
				String columnTitle = columnLabel(i);
				DebugGuards.guardLoad();
				view.setText( columnTitle ); 
			}
			
			view.setGravity( 0x11 );
			
			TableRow.LayoutParams rowParms = new TableRow.LayoutParams( TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT );
			rowParms.setMargins( 0, 0, 0, 0 );
			
			view.setLayoutParams( rowParms );
			
			view.setBackgroundResource( ResourceIds.Drawable2.sheet_base_column_bar_bg );
			view.setTextSize( TypedValue.COMPLEX_UNIT_PT, 7 );
			
			view.setTextColor( getResources().getColor( ResourceIds.Color2.officeview_chart_data_row_column_first_text_color) );

			// add the textView to the row
			tableRow.addView( view );
		}
		
		// add the row to the TableLayout
		tableGrid.addView( tableRow, new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT )  );
		// Row 생성 
		buildGrid( tableGrid );

		// Cell을 구성한다.
		populateCells();
		
		// ORs the text class into whatever input type the layout declared.
		int editTextAttribute = mInputField.getInputType();
		mInputField.setInputType( editTextAttribute | InputType.TYPE_CLASS_TEXT );			

		// Focus starts on the cell-info label rather than on the input field.
		mCellInfo.requestFocus();
		
		// Attached only after populateCells, so the initial fill of the input field does not pass
		// through the watcher.
		mInputField.addTextChangedListener( new CellTextWatcher() );
		mInputField.setOnClickListener( this.cellClickListener );
	}
	@Override
	public void onDestroy() {
		// Hands the whole view tree to DisplayUtils.releaseViews before the activity is torn down.
		if ( mScrollableView != null )
			DisplayUtils.releaseViews( mScrollableView.getRootView() );
		super.onDestroy();
	}
	/**
	 * 시리얼 네임 카운트를 얻는다.
	 */
	private int getSerialNameCount()
	{
		// Uses the length of the name array, which can differ from mChartInfo.serialCount used in
		// populateCells.
		return mChartInfo.serialNames.length;
	}
	
	/**
	 * 차트 표 골격을 생성한다. 
	 */
	private void buildGrid( TableLayout tableGrid ) {
		TableRow tableRow = null;

		// With 3 items and 2 series, both counts become 8, giving a 10 by 10 grid whose ids run
		// from 10100 to 11009.
		int nRowCnt = DEFAULT_CELL_CNT > mChartInfo.itemCount ? DEFAULT_CELL_CNT : mChartInfo.itemCount;//item 
		int nColCnt = DEFAULT_CELL_CNT > getSerialNameCount() ? DEFAULT_CELL_CNT : getSerialNameCount();//serial

		// RowHeader와 ColumnHeader를 포함한 수만큼 뿌린다. 
		int nViewRowCnt = nRowCnt + HEADER_CELL_CNT;
		int nViewColCnt = nColCnt + HEADER_CELL_CNT;
		
		for( int i = 0 ; i < nViewRowCnt ; i++ ) {
			// Create the row
			tableRow = new TableRow( this );
			tableRow.setLayoutParams( new TableRow.LayoutParams( TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT ) );
			tableRow.setBackgroundColor( getResources().getColor( ResourceIds.Color2.officeview_chart_data_row_column_background_color) );
			
			for( int j = 0 ; j < nViewColCnt ; j++ ) {
				// Create the textViews
				int n = i + 1;
				TextView mTextview = new TextView( this );

				// Grid row n and column j give id n*100+10000+j. Row 1 holds the series names, and
				// column 1 holds the item names.
				mTextview.setId( n * 100 + mBaseId + j );
				mTextview.setGravity( 0x11 );
			
				TableRow.LayoutParams rowParms = new TableRow.LayoutParams( TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT );
				rowParms.setMargins( 0, 0, 1, 1 );
				mTextview.setLayoutParams( rowParms );
				
				// Column 0 shows the grid row number, is narrower and gets no click listener.
				if( j == 0 ) {
					// Setting the first column textview
					mTextview.setTextColor( getResources().getColor( ResourceIds.Color2.officeview_chart_data_row_column_first_text_color) );					
					mTextview.setBackgroundColor( getResources().getColor( ResourceIds.Color2.officeview_chart_data_row_column_first_background_color) );
					mTextview.setText( Integer.toString( n ) );
					mTextview.setWidth( dpToPixels( (float) 23.33 ) );
				} else {
					// Setting the all the textviews except the first one
					mTextview.setTextColor( getResources().getColor( ResourceIds.Color2.officeview_chart_data_text_color ) );					
					mTextview.setBackgroundResource( ResourceIds.Drawable2.chart_textview_selector );
					mTextview.setOnClickListener( this.cellClickListener );
					mTextview.setWidth( dpToPixels( (float) 73.33) );
					mTextview.setFocusable( true );
					mTextview.setClickable( true );
				}
				mTextview.setTextSize( TypedValue.COMPLEX_UNIT_PT, 7 );
				mTextview.setSingleLine( true );
				mTextview.setHeight( dpToPixels( 24 ) );
				// Finally attach the textView to the row
				tableRow.addView( mTextview );
			}
			// add the row to the TableLayout
			tableGrid.addView( tableRow, new TableLayout.LayoutParams( TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT )  );
		}
		// Row 1, column 1 is the corner between the series-name row and the item-name column, so
		// it is disabled.
		TextView intersection = (TextView) findViewById( 10101 );
		intersection.setEnabled( false );

		// Selects the first series-name cell so the input field has a target before any tap.
		mSelectedCell = (TextView) findViewById( 10102 );
		mSelectedCell.setSelected( true );
	}
	
	/**
	 * 기존 데이터를 파싱하여 입력한다.
	 */
	private void populateCells() {
		// Serialname
		int nSerialNameCnt = getSerialNameCount();
		for( int nSerialIdx = 0; nSerialIdx < nSerialNameCnt; nSerialIdx++ ) {
			// Series names go across grid row 1, starting at column 2 (id 10102).
			TextView v = (TextView) findViewById( nSerialIdx + 10102 );
			if( v != null){
				if( mChartInfo.serialNames[ nSerialIdx ] != null )
					v.setText( mChartInfo.serialNames[ nSerialIdx ] );
				else
					v.setText( ""  );
			}
		}
		
		// 항목명  
		dataRowCount = mChartInfo.itemCount;
		for( int nLabelIdx = 0; nLabelIdx < dataRowCount; nLabelIdx++ ) {
			// Item names go down column 1, starting at grid row 2.
			TextView v = (TextView) findViewById( ( nLabelIdx + 2 ) * 100 + mBaseId + 1 );
			if( v != null){
				if( mChartInfo.itemNames[ nLabelIdx ] != null )
					v.setText( mChartInfo.itemNames[ nLabelIdx ] );
				else
					v.setText(  "" );
			}
		}
		
		// Data List Count 
		
		dataColCount = mChartInfo.serialCount;
		// Values are stored series-major: with 3 items, values[0..2] fill column 2 and
		// values[3..5] fill column 3.
		int nChartDataIdx = 0;
		for( int nDataCntIdx = 0; nDataCntIdx < dataColCount; nDataCntIdx++ ) {
			for( int nDataIdx = 0; nDataIdx < dataRowCount; nDataIdx++ ) {
				TextView v = (TextView) findViewById( ( nDataIdx + 2 ) * 100 + mBaseId + 2 + nDataCntIdx );
				if( v != null)
					v.setText( mChartInfo.values[ nChartDataIdx ] );
				nChartDataIdx++;
			}
		}
		new StringBuilder( "nSerialNameCnt : " ).append( nSerialNameCnt ).append( ", mRowCnt : " ).append( dataRowCount ).append( ", mColCnt : " ).append( dataColCount );
		DebugGuards.guardLoad();
		
		// Loads the initially selected cell into the field with all text selected, so typing
		// replaces it.
		mInputField.setText( mSelectedCell.getText() );
		mInputField.setSelection(0, mInputField.getText().length());		
	}
	

	/**
	 * onKeyDown
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		return super.onKeyDown( keyCode, event );
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the sheet title text on configuration changes before handing off to the base
		// class.
		mSheetTitle.setText( ResourceIds.StringIds.dm_data_sheet );
		
		super.onConfigurationChanged(newConfig);
	}
	final View.OnClickListener cellClickListener = new View.OnClickListener() {

		@Override
		public void onClick( View v ) {
			if ( finished )
				return;
			
			// 입력 필드를 선택하면 텍스트 색상을 검정색으로 초기화 한다.
			if (v.getId() == mInputField.getId()) {
				// The input field shares this listener; a tap on it only resets the text color and
				// does not change the selection.
				mInputField.setTextColor(Color.BLACK);
				return;
			}
			
			// Table Cell 선택 처리 
			v.setSelected( true );
			// Commits the field's text to the old cell only when a different cell is tapped;
			// tapping the same cell just reloads it.
			if( mSelectedCell != null ) { 
				// 셀 이전 값과 새로운 값이 다를 경우 편집 된 것으로 처리 
				if( v.getId() != mSelectedCell.getId() ) {
					mSelectedCell.setSelected( false );
				
					// Keeps a reference to the old cell because mSelectedCell is replaced further
					// down.
					TextView previousCell = mSelectedCell;
					
					// mSelectedCell의 TextView내용과 EditText내용이 다르면 
					if( mSelectedCell.getText().toString().compareTo( mInputField.getText().toString() ) != 0 ) {
						
						if( previousCell != null ) {
							previousCell.setText( mInputField.getText().toString() );
							previousCell.setGravity( Gravity.LEFT );
							previousCell.setGravity( Gravity.CENTER );
							
							int row = previousCell.getId() - mBaseId;
							int nRow = row / 100;
							int nCol = row % 100;
							
							if ( dataRowCount < nRow - 1 )
								dataRowCount = nRow - 1;
							if ( dataColCount < nCol - 1 )
								dataColCount = nCol - 1;
							
							dataChanged = true;
					
						}
					}
				}
			}
			
			
			// For an empty cell, the hint shows its position, such as "(C4)" for id 10403.
			TextView tempCell = (TextView) v;
			if( tempCell.getText().toString().length() == 0 ) {
				int id = -1;
				id = v.getId();
				int col = id % 100;
				int row = id / 100 % 100;
				String colTitle = columnLabel( col );
				mInputField.setHint( "(" + colTitle + row + ")");
			}
			// 수정 중인 셀 정보 저장
			mSelectedCell = tempCell;
			
			// 셀 정보를 입력 필드에 출력
			mInputField.setText( mSelectedCell.getText() );
			mInputField.setSelection(0, mInputField.getText().length());

			// Same " (B1)" position text as in the editor-action handler.
			int nSelectedCellId = mSelectedCell.getId() - mBaseId;
			int nRow = nSelectedCellId / 100;
			int nCol = nSelectedCellId % 100;
			String szCellInfo = " (" + columnLabel(nCol);
			szCellInfo += Integer.toString(nRow) + ")";
			mCellInfo.setText( szCellInfo );


			// 스크롤 가능한 영역에게 선택된 셀을 전달한다.
			if ( mScrollableView != null ) {		
				mScrollableView.selectedCell = mSelectedCell;
			}
			
	
			// Cells in grid row 1 with ids 10102 to 10119, or any cell in column 1, take free
			// text; every other cell gets a signed decimal number keyboard.
			mInputField.getInputType();
			// 첫 행(시리얼명)과 첫 열(항목명)은 문자, 나머지 데이터 셀은 숫자 입력
			if( ( v.getId() >= 10102 && v.getId() <= 10119 ) || v.getId() % 100 == 1 )
				mInputField.setInputType( InputType.TYPE_CLASS_TEXT );
			else
				mInputField.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED );
			
			// 편집창을 보여주는 메소드
			OfficeUtil.showSoftKeyboard( mInputField );
			// Opens the keyboard and focuses the field so that typing goes straight into the new
			// cell.
			mInputField.requestFocus();
		}
		
	};
	
	final View.OnClickListener doneClickListener = new View.OnClickListener() {

		
		@Override
		public void onClick( View v ) {
			// Reads back only when something changed; otherwise it finishes without calling
			// setResult.
			if(v.getId()==ResourceIds.Id.activie_done_button){
				int nDoneRetCode = Activity.RESULT_CANCELED;
				Intent result = new Intent();
				// Export uses dataColCount and dataRowCount, which include any row or column the
				// user typed into beyond the original data.
				if( mChartInfo != null && dataChanged == true ) {
					String [] szChartData;
					String [] nSerialTexts;
					String [] nItemTexts;
		
					int nColumnCount = dataColCount;
					int nRow = dataRowCount;
									
					nSerialTexts = new String[nColumnCount];
					for( int i = 0; i < nColumnCount; i++ )
					{
						// Empty series names are replaced with a localized label plus a 1-based
						// number.
						TextView tv = (TextView) findViewById( i + 10102 );
						if( tv.getText().toString().length() == 0 )
						{
							Resources resource = getResources(); 
							String str = resource.getString(ResourceIds.StringIds.string_chart_data_ver_column)+" "+Integer.toString( i+1 );
							nSerialTexts[i] = str; 
						}
						else{
							nSerialTexts[i] = tv.getText().toString();
						}
					}
						
					result.putExtra( "Serial Name", nSerialTexts );
					
					nItemTexts = new String[nRow];
					for( int i = 0; i < nRow; i++ )
					{
						// Empty item names are replaced the same way, using the item label
						// resource.
						TextView tv = (TextView) findViewById( ( (i + 2) * 100 ) + mBaseId + 1 );
						if( tv.getText().toString().length() == 0 )
						{
							Resources resource = getResources();
							String str = resource.getString(ResourceIds.StringIds.string_chart_data_ver_item)+" "+Integer.toString( i+1 );
							nItemTexts[ i ] = str;
						}
						else{
							nItemTexts[i] = tv.getText().toString();
						}
							
					}
					result.putExtra( "Item Name", nItemTexts );
					
					// rowcnt * colcnt 
					szChartData = new String[nColumnCount*nRow];
					// Same series-major order as populateCells: with 3 rows, series 1 and item 2
					// is id 10403 and index 5. Empty cells become "0".
					int nTextIdx = 0;
					for( int i = 0; i < nColumnCount; i++ ) {
						for( int j = 0; j < nRow; j++ ) {
							int nID = ( ( j + 2 ) * 100 ) + mBaseId + 2 + i;
							TextView tv = (TextView) findViewById( nID );
							if( tv.getText().toString().length() == 0 )
								szChartData[ nTextIdx ] = "0"; // 빈 셀은 0으로 채운다
							else
								szChartData[ nTextIdx ] = tv.getText().toString();
							nTextIdx++;
						}
					}
					
					result.putExtra( "Serial Data", szChartData );
					
					nDoneRetCode = Activity.RESULT_OK;
					
					// RESULT_OK is only reached inside this branch, so the canceled code assigned
					// above never goes through setResult.
					setResult( nDoneRetCode, result );
				}
				
				finish();
			}
			
		}
	};
	
	/**
	 * Converts a 1-based column number to letters: 1 is A, 26 is Z, 27 is AA, 52 is AZ and 53 is
	 * BA. Zero or a negative number indexes before the array and throws.
	 */
	final String columnLabel( int column ) {
		String label = null;
		if( column < 27 ) {
			label = "" + mAlphabetChars[column - 1];
		} else {
			// 27 이상은 두 글자 이상 (AA, AB, AC ...)
			int nQuotient = ( column - 1 ) / 26;
			// For 27, the quotient is 1 and the remainder is 0, giving "A" + "A".
			int nRemainder = ( column - 1 ) % 26;

			// 몫이 26 이상이면 앞 글자들을 재귀로 구한다
			if( nQuotient / 26 > 0 ) {
				// Recurses once the quotient reaches 26: for 703, the quotient 27 becomes "AA" and
				// the remainder 0 adds "A", giving "AAA"; for 702, the quotient 26 gives "Z",
				// producing "ZZ".
				label = "" + columnLabel( nQuotient );
			} else
				label = "" + mAlphabetChars[nQuotient-1];
			
			label += mAlphabetChars[nRemainder];
		}
		return label;
	}


	
}
