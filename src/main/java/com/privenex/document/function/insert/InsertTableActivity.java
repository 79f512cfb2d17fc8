/*
 * Lets the user pick a table size in rows and columns, and returns it to the calling activity.
 * Three inputs feed the shared selectedRow and selectedCol fields: a touch on the grid view, the
 * two wheel buttons, and values returned through onActivityResult. The wheels post messages 1 and
 * 2 to the handler. Each path then pushes the pair into the other widgets and redraws the grid.
 * Confirming through the action bar sets RESULT_OK with the wheels' values and the placeholder
 * flag from the launching intent, while Back sets RESULT_CANCELED with zeros.
 */
package com.privenex.document.function.insert;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.ColorActivity;
import com.privenex.debug.DebugLog;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.InsertTableDrawView;
import com.privenex.polarisoffice6.common.WheelButtonVertical;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

@SuppressLint( "HandlerLeak")
public class InsertTableActivity extends ColorActivity implements TitleBarController.ActionBarListener {

	InsertTableDrawView 	drawView;
	private WheelButton 						colWheel;
	private WheelButtonVertical 				rowWheel;
	private LinearLayout layer;
	TableTouchListener touchListener = new TableTouchListener();
	/**
	 * Row and column counts shared by the touch listener, the handler, onActivityResult and
	 * updateSelection; both start at 2.
	 */
	private int selectedRow = 2;
	private int selectedCol = 2;
	/**
	 * Copied from the launching intent's id_place_holder extra and echoed back unchanged on
	 * confirm.
	 */
	private boolean placeHolder = false;
	protected DocumentType docType = DocumentType.eCOMMON;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_table);

		// The doc_type extra defaults to 4 when absent; code 3 selects the slide styling applied
		// to both wheels and to the grid background below.
		docType = ControlStyles.docTypeFromCode(getIntent().getIntExtra("doc_type", 4));
		
		final Intent intent = getIntent();
		layer = (LinearLayout) findViewById( R.id.inserttable_layer );
		drawView 	= (InsertTableDrawView) 	findViewById( R.id.InsertTable_Word_DrawView );
		colWheel 	= (WheelButton) 						findViewById( R.id.InsertTable_Word_Cols );
		colWheel.setup( this, 2, 0 );

		colWheel.setButtonWidth(DisplayUtils.dpToPx(this, 41.5f));
		if(intent.getIntExtra("doc_type", 4) == 3){
			colWheel.setStyleType(DocumentType.eSlide);
		}
		colWheel.setIntRangeStep( 1, 20, 21, 2, -1 );
		colWheel.setTitle( R.string.dm_enter_col, 8 );

		// Column wheel changes reach the handler as message 1; the row wheel below uses 2.
		colWheel.setMessageHandler(handler, 1);
		colWheel.initHandler();
		
		rowWheel 				= (WheelButtonVertical) 	findViewById( R.id.InsertTable_Word_Rows );
		rowWheel.setup( this, 1, 2 );
		rowWheel.setTitle( R.string.dm_enter_row );
		if(intent.getIntExtra("doc_type", 4) == 3){
			rowWheel.setStyleType(DocumentType.eSlide);
		}
		rowWheel.setIntRange(1, 30, 2);
		rowWheel.setTitle( R.string.dm_enter_row );	
		rowWheel.setMessageHandler(handler, 2);

		drawView.setOnTouchListener( touchListener );
		
		if(intent.getIntExtra("doc_type", 4) == 3){
			drawView.setBGPresedColor(R.drawable.bg01_pptx_p);
		}
		
		placeHolder = intent.getBooleanExtra("id_place_holder", false);
		// The selection is pushed again after the layer is made visible at the end of this method;
		// both calls only post, so neither runs inside onCreate itself.
		updateSelection();
		initActionBar();

		actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.selectOptionButton, 2);
		
		layer.setVisibility(View.VISIBLE);
		updateSelection();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState( savedInstanceState );
		
		// Restores the values written by onSaveInstanceState, which come from the wheels rather
		// than the fields, then rebuilds the action bar as onCreate does.
		selectedCol = savedInstanceState.getInt( "m_nCol" );
		selectedRow = savedInstanceState.getInt( "m_nRow" );
		
		colWheel.selectIntValue( selectedCol, false );
		rowWheel.setSelectionDirect( selectedRow );
		drawView.setSelectedCells( selectedRow, selectedCol, true );
		drawView.invalidate();
		
		initActionBar();
		actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.selectOptionButton, 2);
		
		layer.setVisibility(View.VISIBLE);
		updateSelection();
	}
	
	@Override
	public final void applyOrientation( int orientation ) {
		// The action bar is told about the new orientation before the base class applies it.
		actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.orientationChanged, orientation);
		super.applyOrientation(orientation);
	}
	
	@Override
	public void onDestroy() {
		// Tears down in order: the wheels are released, the grid loses its touch listener, the
		// action bar is released, and then the whole view tree under the layer's root is released
		// before the base class runs; each reference is nulled.
		FileTypes.FeatureFlags.allowsRotation();
		
		if(colWheel != null ){
			colWheel.release();
			colWheel = null;
		}
		
		if(rowWheel != null){
			rowWheel.release();
			rowWheel = null;
		}

		if(drawView != null){
			drawView.setOnTouchListener( null );
			drawView = null;
		}
		actionBarHelper.release();
		actionBarHelper = null;
		if(touchListener != null){
			touchListener = null;
		}
		if(handler != null){
			handler = null;
		}
		
		System.gc();
		
		if( layer != null ) {
			DisplayUtils.releaseViewTree( layer.getRootView() );
		}
		
		super.onDestroy();
	}
	
	public void onBackPressed() {
        // Cancelling reports zero rows and columns and clears the placeholder flag, so the caller
        // gets no usable size.
        Intent returnIntent = new Intent();
        returnIntent.putExtra( "id_inserttable_row", 0 );
        returnIntent.putExtra( "id_inserttable_col", 0 );
        returnIntent.putExtra("id_place_holder", false);
        setResult( RESULT_CANCELED, returnIntent );
        super.onBackPressed();
	};
	
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		if( resultCode != RESULT_OK ) return;
		
		// A key_wheel_type of 0 updates the column and 1 the row; any other type is ignored. The
		// grid is redrawn with the other dimension unchanged.
		int nType = data.getIntExtra( "key_wheel_type", 0 );
		int nValue = data.getIntExtra( "key_value", 0 );
		
		new StringBuilder("TABLE>onActivityResult: wheel_type: ").append(nType).append("wheel_value: ").append(nValue);
		DebugLog.debug();
		
		switch( nType ) {
			case 0: // colWheel.
				selectedCol = nValue;
				colWheel.selectIntValue( selectedCol, false);
				drawView.setSelectedCells( selectedRow, selectedCol, true );
				break;
			case 1: // rowWheel.
				selectedRow = nValue;
				rowWheel.setSelectionDirect( selectedRow );
				drawView.setSelectedCells( selectedRow, selectedCol, true );
				break;
		}
	}

	@Override
	public void onMenuCommand( int nFrom ) {
		// The returned size is read from the wheels, not from selectedRow and selectedCol, so the
		// wheels must already reflect the latest touch or message.
		Intent returnIntent = new Intent();
		returnIntent.putExtra( "id_inserttable_row", rowWheel.getIntData() );
		returnIntent.putExtra( "id_inserttable_col", colWheel.getIntData() );
		returnIntent.putExtra( "id_place_holder", placeHolder );
		setResult( RESULT_OK, returnIntent );
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt( "m_nCol", colWheel.getIntData() );
		outState.putInt( "m_nRow", rowWheel.getIntData() );
	}


	/**
	 * Maps a touch on the grid to a cell count. The grid is split into 4x6, 10x15 or 20x30 cells,
	 * chosen by drawView.getDrawingCol() being 0, 1 or anything else.
	 */
	final class TableTouchListener implements View.OnTouchListener {
		@Override
		public final boolean onTouch( View v, MotionEvent event ) {
			float x = event.getX();
			float y = event.getY();
			int nW = v.getWidth();
			int nH = v.getHeight();
			
			int nDrawCol = drawView.getDrawingCol();
			
			int nStepCol = 0;
			int nStepRow = 0;
			if (nDrawCol == 0) {
				nStepCol = nW / 4;
				nStepRow = nH / 6;
			} else if (nDrawCol == 1) {
				nStepCol = nW / 10;
				nStepRow = nH / 15;
			} else {
				nStepCol = nW / 20;
				nStepRow = nH / 30;
			}
			
			switch( event.getAction() ) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					// Negative coordinates are clamped to 0, so each count is at least 1, and
					// counts past the grid edge are clamped to the grid size. Example: width 400
					// in mode 0 gives a step of 100; x = 250 gives 250 / 100 + 1 = 3 columns,
					// while x = 420 gives 5, clamped to 4.
					if( x < 0 ) x = 0;
					if( y < 0 ) y = 0;
					selectedCol = (int)x / nStepCol + 1;
					selectedRow = (int)y / nStepRow + 1;
					
					if (nDrawCol == 0) {
						if (selectedCol > 4)
							selectedCol = 4;
						if (selectedRow > 6)
							selectedRow = 6;
					} else if (nDrawCol == 1) {
						if (selectedCol > 10)
							selectedCol = 10;
						if (selectedRow > 15)
							selectedRow = 15;
					} else {
						if (selectedCol > 20)
							selectedCol = 20;
						if (selectedRow > 30)
							selectedRow = 30;
					}

					// The row wheel moves with setSelection here rather than setSelectionDirect,
					// and the grid is told the gesture finished only on ACTION_UP.
					rowWheel.setSelection( selectedRow );
					colWheel.selectIntValue( selectedCol, true );
					drawView.setSelectedCells( selectedRow, selectedCol, event.getAction() == MotionEvent.ACTION_UP );
					// Returning true for down, move and up keeps the rest of the gesture coming to
					// this listener; other actions are not consumed.
					return true;
				default:
					return false;
			}
		}
	}

	/**
	 * Takes change notices from the wheels: the wheel's current value replaces the matching field
	 * and the grid is redrawn.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {  
			if(msg.what == 1) {
				selectedCol = colWheel.getIntData();
				drawView.setSelectedCells( selectedRow, selectedCol, true );
			}
			else if(msg.what == 2) {
				selectedRow = rowWheel.getIntData();
				drawView.setSelectedCells( selectedRow, selectedCol, true );
			}
		};
	};

	private void initActionBar(){
		// Builds a fresh table-kind action bar for the current document type; called from both
		// onCreate and onRestoreInstanceState.
		actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.TABLE, docType);
		actionBarHelper.initialize();
	}

	private void updateSelection(){
		// Posting to the layer defers the update to the UI thread's message queue, so the wheels
		// and grid are set after the current lifecycle call returns.
		layer.post(new Runnable() {
			public void run() {
				colWheel.selectIntValue( selectedCol, false);
				rowWheel.setSelectionDirect( selectedRow );
				drawView.setSelectedCells( selectedRow, selectedCol, true );
			}
		});
	}
}
