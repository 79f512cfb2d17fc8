/*
 * Presents the spreadsheet conditional-format choices and returns the user's pick to the caller as
 * a CfAction stored under "key_sheet_cf_data". Four icon grids, three radio buttons and two delete
 * buttons all reduce a choice to a (selectedType, selectedIndex) pair held in shared fields. Grid
 * taps go from the adapter's click listener to the handler as a Message (what = list type, arg1 =
 * position), and radio taps send type 4 the same way. The handler either starts a value-entry
 * activity, whose result onActivityResult stamps with the pair and forwards, or finishes at once
 * through finishWithResult.
 */
package com.privenex.document.sheet.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarType;
import com.privenex.polarisoffice6.R;
import com.privenex.share.format.CfAction;
import com.privenex.share.format.SheetDataHelper;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SheetCFActivity extends ColorActivity implements View.OnClickListener
{
	/**
	 * Number of blank captions built for the data bar and hue lists, so those image arrays are
	 * read at indices 0 to 11.
	 */
	private final int defaultListSize = 12;
	private final int defaultRuleCount = 12;

	private GridView cellHighlightGrid = null;
	private GridView parentChildRuleGrid = null;
	private GridView dataBarGrid = null;
	private GridView hueGrid = null;
	private Button deleteButton = null;
	private Button deleteAllButton = null;

	/**
	 * The order of this list matters: a button's position here is the index sent as arg1 for type
	 * 4 and the index used to restore a checked button.
	 */
	private ArrayList<RadioButton> radioButtons;		// 라디오 버튼 세 개

	/**
	 * Type codes used throughout: 0 to 3 are the four grids in onCreate order, 4 is the radio
	 * group, 5 is a delete action; -1 means nothing selected.
	 */
	int selectedType = -1;
	int selectedIndex = -1;
	/**
	 * Copied from the incoming CfAction and handed back in every result; currentValue also
	 * prefills the cell-highlight input screen.
	 */
	private int currentValue = -1;
	private int extraInt = -1;
	private String extraText = "";
	/**
	 * Read from the "INTCMD" extra (-1 when absent) and forwarded unchanged to whichever input
	 * activity is launched.
	 */
	private int commandType = 0;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		DisplayUtils.init();
		setContentView( R.layout.sheet_conditional_format );

		commandType = getIntent().getIntExtra("INTCMD", -1);

		this.cellHighlightGrid = (GridView) this.findViewById( R.id.grid_conditional_cell_highlight );

		this.parentChildRuleGrid = (GridView) this.findViewById( R.id.grid_conditional_parent_child_rule );

		this.dataBarGrid = (GridView) this.findViewById( R.id.grid_conditional_format_data_bar );

		this.hueGrid = (GridView) this.findViewById( R.id.grid_conditional_hue );

		this.deleteButton = (Button) this.findViewById( R.id.conditional_format_rules_delete_button );
		this.deleteAllButton = (Button) this.findViewById( R.id.conditional_format_rules_delete_all_button );

		// Each findViewById result is cast and given this activity as listener, so all three ids
		// must exist in the layout or the loop throws.
		radioButtons = new ArrayList<RadioButton>();
		radioButtons.add((RadioButton)findViewById(R.id.b1c));
		radioButtons.add((RadioButton)findViewById(R.id.b2c));
		radioButtons.add((RadioButton)findViewById(R.id.b3c));
		for( RadioButton b : radioButtons) {
			b.setOnClickListener(this);
		}

		// The NO_SHEET command is sent when the document has zero sheets; onResume repeats the
		// check because the count can change while this screen is in the background.
		this.actionBarHelper = new DocumentActionBarManager( this, null, ActionBarKind.SHEET_CONDITIONAL_FORMAT, DocumentType.eSheet );
		actionBarHelper.initialize();
		if ( SheetDataHelper.getInstance().getSheetCount() == 0 )
			actionBarHelper.onActionCommand(ActionBarType.NO_SHEET, new Object[0]);

		this.initSeparatorLines();

		// loadItems returns null when a resource array cannot be read; throwing here stops
		// creation rather than showing an empty grid.
		ArrayList<ConditionalItem> cellHighlightList = this.loadItems( 0 );
		if( cellHighlightList == null )
		{
			throw new NullPointerException( "cell highlight list is NULL" );
		}
		// The fourth argument becomes msg.what for taps in this grid, and all four adapters share
		// one handler, so this number must match the type codes the handler tests.
		ConditionalAdapter cellHighAdapter = new ConditionalAdapter( this, R.layout.conditional_item, cellHighlightList, 0, handler );
		this.cellHighlightGrid.setAdapter( cellHighAdapter );

		ArrayList<ConditionalItem> parentChildRuleList = this.loadItems( 1 );
		if( parentChildRuleList == null )
		{
			throw new NullPointerException( "parent child rule list is NULL" );
		}
		ConditionalAdapter parentChildRuleAdapter = new ConditionalAdapter( this, R.layout.conditional_item, parentChildRuleList, 1, handler );
		this.parentChildRuleGrid.setAdapter( parentChildRuleAdapter );

		ArrayList<ConditionalItem> dataBarList = this.loadItems( 2 );
		if( dataBarList == null )
		{
			throw new NullPointerException( "data bar list is NULL" );
		}
		ConditionalAdapter dataBarAdapter = new ConditionalAdapter( this, R.layout.conditional_item, dataBarList, 2, handler );
		this.dataBarGrid.setAdapter( dataBarAdapter );

		ArrayList<ConditionalItem> hueList = this.loadItems( 3 );
		if( hueList == null )
		{
			throw new NullPointerException( "hue list is NULL" );
		}
		ConditionalAdapter hueAdapter = new ConditionalAdapter( this, R.layout.conditional_item, hueList, 3, handler );
		this.hueGrid.setAdapter( hueAdapter );


		// Delete buttons finish without any input screen: type 5 with index 0 for this rule, index
		// 1 for all rules.
		this.deleteButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v )
			{
				// 5 : 규칙 삭제
				selectedType = 5;
				selectedIndex = 0;
				finishWithResult();
			}
		} );

		this.deleteAllButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v )
			{
				selectedType = 5;
				selectedIndex = 1;
				finishWithResult();
			}
		} );

		// The launching intent must carry a CfAction under this key; without it getParcelable
		// returns null and the field reads below throw.
		CfAction cfData = getIntent().getExtras().getParcelable("key_sheet_cf_data");

		selectedType = cfData.type;
		selectedIndex = cfData.index;
		currentValue = cfData.value;
		extraInt = cfData.extraValue;
		extraText = cfData.text;

		// The selection is restored only for a known type and a non-negative index. For example,
		// incoming type 2 index 5 clears every grid, then sets the data bar adapter's
		// selectedPosition to 5 so the sixth icon redraws as selected.
		if( selectedType != -1 && selectedIndex >= 0 ) {

			// 모든 그리드의 선택 상태를 먼저 해제
			((ConditionalAdapter)cellHighlightGrid.getAdapter()).selectedPosition = -1;
			((ConditionalAdapter)cellHighlightGrid.getAdapter()).notifyDataSetChanged();

			((ConditionalAdapter)parentChildRuleGrid.getAdapter()).selectedPosition = -1;

			((ConditionalAdapter)dataBarGrid.getAdapter()).selectedPosition = -1;
			((ConditionalAdapter)dataBarGrid.getAdapter()).notifyDataSetChanged();

			((ConditionalAdapter)hueGrid.getAdapter()).selectedPosition = -1;
			((ConditionalAdapter)hueGrid.getAdapter()).notifyDataSetChanged();

			// Types 0 to 3 pick the matching grid adapter; type 4 checks a radio button; any other
			// type, such as 5, leaves nothing highlighted.
			switch(selectedType) {
				case 0:
				case 1:
				case 2:
				case 3:

					ConditionalAdapter goodAdapter = null;
					if(selectedType == 0) {
						goodAdapter = (ConditionalAdapter)cellHighlightGrid.getAdapter();
					} else if(selectedType == 1) {
						goodAdapter = (ConditionalAdapter)parentChildRuleGrid.getAdapter();
					} else if(selectedType == 2) {
						goodAdapter = (ConditionalAdapter)dataBarGrid.getAdapter();
					} else {
						goodAdapter = (ConditionalAdapter)hueGrid.getAdapter();
					}

					goodAdapter.selectedPosition = selectedIndex; // 선택된 포지션 업뎃
					goodAdapter.notifyDataSetChanged();	// 이 어댑터 상태 변경을 알림
					break;
				case 4:
					// 4 : 라디오 버튼

					if(selectedIndex >= 0 && selectedIndex < radioButtons.size()) {
						clearRadioChecks();
						radioButtons.get(selectedIndex).setChecked(true);
					}
					break;
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if ( SheetDataHelper.getInstance().getSheetCount() == 0 )
			actionBarHelper.onActionCommand(ActionBarType.NO_SHEET, new Object[0]);
	}

	@SuppressLint("NewApi")
	private void initSeparatorLines()
	{
		// The five separator views share one drawable; the bitmap is decoded once and tiled in
		// both directions so it fills each view at any size.
		ArrayList<View> e = new ArrayList<View>();
		e.add( findViewById( R.id.separate_line_01 ) );
		e.add( findViewById( R.id.separate_line_02 ) );
		e.add( findViewById( R.id.separate_line_03 ) );
		e.add( findViewById( R.id.separate_line_04 ) );
		e.add( findViewById( R.id.separate_line_05 ) );

		Bitmap bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.img_divider );
		BitmapDrawable drawable = new BitmapDrawable( getResources(), bitmap );
		drawable.setTileModeXY( Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
		for( View view : e )
		{

			view.setBackground( drawable );
		}
	}

	/**
	 * Builds one ConditionalItem per caption, so the caption array's length sets the item count
	 * and the image array must be at least that long. Types 0 and 1 read captions from string
	 * arrays; types 2 and 3 use twelve empty captions. Any exception while reading recycles the
	 * TypedArray and returns null, and an unknown type returns null.
	 */
	private ArrayList<ConditionalItem> loadItems( int listType )
	{
		Resources res = this.getResources();
		TypedArray imgs = null;
		String[] texts = null;

		switch( listType )
		{
			case 0:
				try
				{
					imgs = res.obtainTypedArray( R.array.conditional_cell_highlight_image_list );
					texts = res.getStringArray( R.array.conditional_cell_highlight_text_list );
				}
				catch( Exception e )
				{
					if( imgs != null )
					{
						imgs.recycle();
					}
					return null;
				}
				break;
			case 1:
				try
				{
					imgs = res.obtainTypedArray( R.array.conditional_parent_child_rule_image_list );
					texts = res.getStringArray( R.array.conditional_parent_child_rule_text_list );
				}
				catch( Exception e )
				{
					if( imgs != null )
					{
						imgs.recycle();
					}
					return null;
				}
				break;
			case 2:
				try
				{
					imgs = res.obtainTypedArray( R.array.conditional_data_bar_image_list );
					texts = new String[defaultListSize];
					for( int i = 0; i < texts.length; i++ )
					{
						texts[i] = "";
					}
				}
				catch( Exception e )
				{
					if( imgs != null )
					{
						imgs.recycle();
					}
					return null;
				}
				break;
			case 3:
				try
				{
					imgs = res.obtainTypedArray( R.array.conditional_hue_image_list );
					texts = new String[defaultListSize];
					for( int i = 0; i < texts.length; i++ )
					{
						texts[i] = "";
					}
				}
				catch( Exception e )
				{
					if( imgs != null )
					{
						imgs.recycle();
					}
					return null;
				}
				break;

			default:
				return null;

		}

		ArrayList<ConditionalItem> items = new ArrayList<SheetCFActivity.ConditionalItem>();
		for( int i = 0; i < texts.length; i++ )
		{
			// getResourceId falls back to 0 when the entry holds no resource reference.
			items.add( new ConditionalItem( texts[i], imgs.getResourceId( i, 0 ) ) );
		}
		// The TypedArray is recycled only after every resource id has been copied into an item.
		imgs.recycle();

		return items;
	}

	/**
	 * Caption and icon for one grid cell; an empty caption means the icon is shown alone.
	 */
	final class ConditionalItem
	{
		public int imageResId;
		public String text;

		public ConditionalItem( String text, int imageResId )
		{
			this.imageResId = imageResId;
			this.text = text;
		}
	}

	/**
	 * Binds items to the shared item layout and reports icon taps to the handler; selectedPosition
	 * of -1 means no cell is drawn as selected.
	 */
	final class ConditionalAdapter extends ArrayAdapter< ConditionalItem >
	{

		private int layoutRes;
		private ViewHolder holder;

		int selectedPosition;
		int ruleType;
		Handler clickHandler;

		public ConditionalAdapter( Context context, int textViewResourceId, List<ConditionalItem> objects, int _ruleType, Handler handler )
		{
			super( context, textViewResourceId, objects );
			this.layoutRes = textViewResourceId;
			this.ruleType = _ruleType;
			this.clickHandler = handler;
			this.selectedPosition = -1;
		}

		@Override
		@NonNull
		public final View getView( final int position, View convertView, @NonNull ViewGroup parent )
		{
			// A fresh view gets a new holder; a recycled view returns the holder saved in its tag
			// by the setTag call at the end of this method.
			View v = convertView;
			if( v == null )
			{
				this.holder = new ViewHolder();
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				v = vi.inflate( layoutRes, null );

				this.holder.container = (LinearLayout) v.findViewById( R.id.conditional_item_container );
				this.holder.iconButton = (ImageButton) v.findViewById( R.id.ib_conditional_icon );
				this.holder.textView = (TextView) v.findViewById( R.id.tv_conditional_text );

			}
			else
			{
				this.holder = (ViewHolder) v.getTag();
			}

			final ConditionalItem item = getItem( position );

			this.holder.iconButton.setImageResource( item.imageResId );
			this.holder.textView.setText( item.text );
			// Empty captions, as in the data bar and hue lists, collapse the caption view so only
			// the icon takes space.
			if( item.text.equals( "" ) )
			{
				this.holder.textView.setVisibility( View.GONE );

			}
			this.holder.iconButton.setSelected( (this.selectedPosition == position) );
			// The position is kept in the button's tag so the click listener reads the row the
			// button is bound to now, even after the view is reused for another row.
			this.holder.iconButton.setTag( position );

			this.holder.iconButton.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick( View v )
				{
					// Message what carries this grid's type code and arg1 the tapped position,
					// which the handler copies into selectedType and selectedIndex.
					Message msg = clickHandler.obtainMessage();
					msg.what = ruleType;
					msg.arg1 = (Integer) v.getTag();
					clickHandler.sendMessage( msg );
				}
			} );

			v.setTag( holder );

			return v;
		}

	}

	public final class ViewHolder
	{
		public LinearLayout container;
		public ImageButton iconButton;
		public TextView textView;
	}

	/**
	 * Packs the current selection and copied values into a new CfAction with empty text, returns
	 * it with RESULT_OK and closes the screen.
	 */
	final void finishWithResult() {

		CfAction params = new CfAction();

		params.type = selectedType;
		params.index = selectedIndex;
		params.value = currentValue;
		params.extraValue = extraInt;
		params.text = "";

		Intent rstData = new Intent();
		rstData.putExtra("key_sheet_cf_data", params);
		setResult( Activity.RESULT_OK, rstData );
		finish();
	}

	/**
	 * Any result other than RESULT_OK returns early and keeps this screen open. On success the
	 * child's CfAction keeps its entered values but gets this screen's type and index before being
	 * passed back to the caller; data must hold a CfAction under the key.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		switch( resultCode )
		{
			case Activity.RESULT_OK:
				break;
			default:
				return;
		}

		CfAction rst = data.getExtras().getParcelable("key_sheet_cf_data");
		rst.type = selectedType;
		rst.index = selectedIndex;
		Intent i = new Intent();
		i.putExtra("key_sheet_cf_data", rst);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	@Override
	protected void onSaveInstanceState( Bundle outState)
	{
		// Only type and index are saved; the other fields are read again from the launching intent
		// in onCreate.
		CfAction params = new CfAction();
		params.type = selectedType;
		params.index = selectedIndex;

		// 현재 선택된 type과 index를 저장한다.
		outState.putParcelable("key_sheet_cf_data", params );
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState )
	{
		// This runs after onCreate, so the saved pair replaces the type and index onCreate took
		// from the intent.
		CfAction params = savedInstanceState.getParcelable("key_sheet_cf_data");

		// 저장해 둔 type과 index를 복구한다.
		selectedType = params.type;
		selectedIndex = params.index;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		// Releases the view tree under the root before the activity is torn down.
		DisplayUtils.unbindViews( findViewById( R.id.sheet_cf_root_view ) );
		super.onDestroy();
	}

	/**
	 * Decides what a tap leads to. For example, type 0 index 3 opens the one-value screen titled
	 * with the equal strings, type 0 index 4 opens the text/date/duplicate screen, and type 2 or
	 * 3, or a radio tap (type 4), finishes straight away.
	 */
	Handler handler = new Handler()
	{
		@Override
		public final void handleMessage( Message msg )
		{
			int targetIndex = msg.arg1;

			selectedType = msg.what;
			selectedIndex = targetIndex;

			// One-value rules: cell highlight indices 0, 1 and 3, and top/bottom indices 0 to 3.
			if( (selectedType == 0 && (selectedIndex == 0 || selectedIndex == 1 || selectedIndex == 3))
					|| (selectedType == 1 && selectedIndex >= 0 && selectedIndex <= 3) )
			{
				// 입력데이터가 숫자 하나인 항목들
				Intent intent = createOneInputIntent();

				int resTitle = -1;
				int resDesc = -1;
				int type = selectedType;
				int index = selectedIndex;

				// 셀부분 강조 규칙
				if( type == 0 )
				{
					switch( index )
					{
						case 0:
							resTitle = R.string.dm_conditional_format_greater_than;
							resDesc = R.string.dm_conditional_format_greater_than_description;
							break;
						case 1:
							resTitle = R.string.dm_conditional_format_less_than;
							resDesc = R.string.dm_conditional_format_less_than_description;
							break;
						case 3:
							resTitle = R.string.dm_conditional_format_equal;
							resDesc = R.string.dm_conditional_format_equal_description;
							break;
					}
				}
				// 상위 하위 규칙
				else if( type == 1 )
				{
					switch( index )
					{
						case 0:
							resTitle = R.string.dm_conditional_format_top_10;
							resDesc = R.string.dm_conditional_format_top_10_description;
							break;
						case 1:
							resTitle = R.string.dm_conditional_format_top_10_percent;
							resDesc = R.string.dm_conditional_format_top_10_description;
							break;
						case 2:
							resTitle = R.string.dm_conditional_format_bottom_10;
							resDesc = R.string.dm_conditional_format_bottom_10_description;
							break;
						case 3:
							resTitle = R.string.dm_conditional_format_bottom_10_percent;
							resDesc = R.string.dm_conditional_format_bottom_10_description;
							break;
					}
				}

				// Both strings must have been chosen; a type and index pair with no matching case
				// throws instead of opening a blank screen.
				if( resTitle == -1 || resDesc == -1 )
				{
					throw new IllegalArgumentException( "No neeed input Activity, type : " + type + " , index : " + index );
				}

				// The field type 35 and the title and description string ids are passed as ints
				// for the input screen to resolve.
				intent.putExtra( "key_filed_type", 35 );
				intent.putExtra( "key_title_text", resTitle );
				intent.putExtra( "key_description_text", resDesc );
				// Cell-highlight rules prefill the stored currentValue as text; top/bottom rules
				// always prefill "10".
				if( type == 0 && index >= 0 && index <= 6 )
				{
					intent.putExtra( "key_filed_get_value", Integer.toString(currentValue) );
				}
				else if( type == 1 )
				{
					intent.putExtra( "key_filed_get_value", Integer.toString(10) );
				}

				intent.putExtra("INTCMD", commandType);

				// Request code 0; the entered values come back through onActivityResult.
				startActivityForResult( intent, 0 );

			}
			else if( selectedType == 0 && (selectedIndex == 2 || selectedIndex >= 4 && selectedIndex <= 6) )
			{
				// 입력데이타가 두개, 텍스트, 날짜 혹은 중복값
				Intent intent = createTextDateIntent();

				int resTitle = -1;
				int resDesc = -1;
				int type = selectedType;
				int index = selectedIndex;

				// 셀부분 강조 규칙
				if( type == 0 )
				{
					switch( index )
					{
						case 0:
							resTitle = R.string.dm_conditional_format_greater_than;
							resDesc = R.string.dm_conditional_format_greater_than_description;
							break;
						case 1:
							resTitle = R.string.dm_conditional_format_less_than;
							resDesc = R.string.dm_conditional_format_less_than_description;
							break;
						case 2:
							resTitle = R.string.dm_conditional_format_between;
							resDesc = R.string.dm_conditional_format_between_description;
							break;
						case 3:
							resTitle = R.string.dm_conditional_format_equal;
							resDesc = R.string.dm_conditional_format_equal_description;
							break;
						case 4:
							resTitle = R.string.dm_conditional_format_include_text;
							resDesc = R.string.dm_conditional_format_include_text_description;
							break;
						case 5:
							resTitle = R.string.dm_conditional_format_date_of_occurrence;
							resDesc = R.string.dm_conditional_format_date_of_occurrence_description;
							break;
						case 6:
							resTitle = R.string.dm_conditional_format_duplicate_value;
							resDesc = R.string.dm_conditional_format_duplicate_value_description;
							break;
					}
				}
				// 상위 하위 규칙
				else if( type == 1 )
				{
					switch( index )
					{
						case 0:
							resTitle = R.string.dm_conditional_format_top_10;
							resDesc = R.string.dm_conditional_format_top_10_description;
							break;
						case 1:
							resTitle = R.string.dm_conditional_format_top_10_percent;
							resDesc = R.string.dm_conditional_format_top_10_description;
							break;
						case 2:
							resTitle = R.string.dm_conditional_format_bottom_10;
							resDesc = R.string.dm_conditional_format_bottom_10_description;
							break;
						case 3:
							resTitle = R.string.dm_conditional_format_bottom_10_percent;
							resDesc = R.string.dm_conditional_format_bottom_10_description;
							break;
					}
				}

				if( resTitle == -1 || resDesc == -1 )
				{
					throw new IllegalArgumentException( "No neeed input Activity, type : " + type + " , index : " + index );
				}

				intent.putExtra( "key_filed_type", 35 );
				intent.putExtra( "key_title_text", resTitle );
				intent.putExtra( "key_description_text", resDesc );
				if( type == 0 && index >= 0 && index <= 6 )
				{
					intent.putExtra( "key_filed_get_value", Integer.toString(currentValue) );
				}
				else if( type == 1 )
				{
					intent.putExtra( "key_filed_get_value", Integer.toString(10) );
				}

				intent.putExtra("INTCMD", commandType);

				startActivityForResult( intent, 0 );

			} else {
				// Every other pair needs no input, so the selection is returned immediately.
				finishWithResult();
			}
		}
	};

	/**
	 * Protected factory for the one-value screen's intent, so a subclass can override it to launch
	 * a different activity.
	 */
	protected Intent createOneInputIntent()
	{
		return new Intent( SheetCFActivity.this, SheetCFOneInputActivity.class );
	}

	protected Intent createTextDateIntent()
	{
		return new Intent( SheetCFActivity.this, SheetCFTextDateDuplicateActivity.class );
	}


	/**
	 * Unchecks all three so only the button checked afterwards stays selected.
	 */
	private void clearRadioChecks() {
		for( RadioButton b : radioButtons ) { b.setChecked(false);}
	}
	/**
	 * Finds the tapped button by view id; the counter i gives its position in radioButtons. For
	 * example, tapping the second button sends what 4 and arg1 1, which the handler returns at
	 * once through finishWithResult.
	 */
	@Override
	public void onClick(View v) {
		if(v instanceof RadioButton) {

			clearRadioChecks();
			int i = 0;
			for( RadioButton r : radioButtons ) {
				if(v.getId() == r.getId()) {
					r.setChecked(true);
					if( handler != null )
					{
						Message msg = Message.obtain();
						msg.what = 4;
						msg.arg1 = i; // 선택된 포지션 넘김.
						handler.sendMessage( msg );
					}
				}
				i++;
			}
		}
	}
}
