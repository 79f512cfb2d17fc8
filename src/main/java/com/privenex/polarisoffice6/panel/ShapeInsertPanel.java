/*
 * Builds a shape-picker panel and turns a tapped shape into an insertion. It picks one of three
 * shape sets from the document type, then fills up to nine grids with adapters backed by icon and
 * id resources. Grid cells and six recent buttons both lead to selectShape. That method keeps a
 * most-recent-first list of shape ids, stored as chars alongside their icons, and saves the list
 * to preferences as one string. It then dispatches the insert with the current shape or line
 * style, which StyleChangeListener updates. setupViews must run first, because the recent lists,
 * grids and adapters are created there and the icon lookups reopen the adapters' resource arrays.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.common.toast.ToastManager;
import com.privenex.base.DebugGuards;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.action.ActionController;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

/**
 * Relies on inherited state from BasePanel: rootView, scrollView, gridViews, docFragment,
 * hostActivity and wasShown are used here without being declared in this class.
 */
public final class ShapeInsertPanel extends BasePanel
{
	/**
	 * Row holding the six recent-shape buttons; initRecentButtons hides it and updateRecentView
	 * shows it only when the list is non-empty.
	 */
	private LinearLayout recentLayer;
	private ArrayList<ImageButton> recentButtons;

	/**
	 * Runs parallel to recentIcons: index i in both lists describes the same entry, most recent
	 * first, so every add or remove must touch both at the same index.
	 */
	ArrayList<Character> recentChars;
	ArrayList<Integer> recentIcons;

	/**
	 * Read before the mode switch to size gridViews, so the array always gets nine slots; the 2003
	 * branch lowers it to 8 only after the grids are filled.
	 */
	private int gridCount = 9;
	// 0: 2007 shape set, 1: 2003 shape set, 2: hwp shape set
	int shapeMode;

	/**
	 * Style picker callback; each call rewrites the style ids that the next selectShape sends
	 * along with the insert.
	 */
	public interface StyleChangeListener
	{
		public void onStyleChanged(int color);
		public void onLineStyleChanged(int color);
	}

	/**
	 * Chooses between the ppt and word variants of the basic shape sets and picks which preference
	 * keys hold the recent list.
	 */
	boolean isPpt = false;

	/**
	 * One adapter per grid slot. The icon lookups read each adapter's shapeSetId, so in the 2003
	 * set each field holds the group one slot later (formulaAdapter holds flow). In the hwp set
	 * only line, rectangle, basic, arrow and flowAdapter are created.
	 */
	ShapeGridAdapter lineAdapter = null;
	ShapeGridAdapter rectangleAdapter = null;
	ShapeGridAdapter basicAdapter = null;
	ShapeGridAdapter arrowAdapter = null;
	ShapeGridAdapter formulaAdapter = null;
	ShapeGridAdapter flowAdapter = null;
	ShapeGridAdapter bannerAdapter = null;
	ShapeGridAdapter explanationAdapter = null;
	ShapeGridAdapter actionAdapter = null;

	/**
	 * Last id handed to selectShape, 0 until the first pick; selectShape reports the old value
	 * before replacing it.
	 */
	int currentShapeId = 0;
	/**
	 * Both style ids start at 50, the same value that resetStyleSelection and onLineStyleChanged
	 * restore.
	 */
	int currentShapeStyleId = 50;
	int currentLineStyleId = 50;
	private StyleChangeListener styleChangeListener = null;

	/**
	 * Stored as the tag of each grid cell so a recycled cell skips findViewById; shapeId is
	 * rewritten every time the cell is bound to a position.
	 */
	public final class ShapeViewHolder
	{
		FrameLayout frame;
		ImageView image;
		int shapeId;
	}


	/**
	 * Binds one shape group. icons gives the drawable for each position and shapeIds the shape id
	 * at the same position, so both resources must list their entries in the same order.
	 * shapeSetId is the resource id of the icon array, kept so icon lookups can reopen it.
	 */
	final class ShapeGridAdapter extends BaseAdapter
	{
		private Context context = null;
		private LayoutInflater inflater;
		private int[] shapeIds;
		private TypedArray icons;
		int shapeSetId;

		public ShapeGridAdapter(Context _context, int set_resource_id, TypedArray _icons, int[] _ids)
		{
			context = _context;
			inflater = LayoutInflater.from(_context);
			shapeSetId = set_resource_id;
			icons = _icons;
			shapeIds = _ids;
		}

		/**
		 * The count follows the icon array, not shapeIds, so an id array shorter than the icons
		 * leaves trailing cells whose id reads as 0.
		 */
		@Override
		public final int getCount()
		{
			return icons.length();
		}

		@Override
		public final Object getItem(int position)
		{
			// Yields the drawable resource id at the position, or 0 when that entry has no
			// resource.
			return icons.getResourceId(position, 0);
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}

		/**
		 * Any position outside shapeIds gives 0, which the hwp click listener treats as no shape
		 * and ignores.
		 */
		public final int getShapeIdAt(int position)
		{
			if( 0 <= position && position < shapeIds.length )
				return shapeIds[position];

			return 0;	// error
		}

		/**
		 * Inflates a new cell only when no recycled view is passed in; otherwise the holder comes
		 * from the view's tag.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			ShapeViewHolder holder;
			if (v == null)
			{
				v = inflater.inflate(ResourceIds.Layout2.symbol_grid_item, null);

				holder = new ShapeViewHolder();
				holder.frame = (FrameLayout)v.findViewById(ResourceIds.Id.symbol_frame);
				holder.image = (ImageView)v.findViewById(ResourceIds.Id.symbol_image);

				// FIT_XY stretches every icon to the cell's full size, whatever its aspect ratio.
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

				v.setTag(holder);
			}
			else
			{
				holder = (ShapeViewHolder)v.getTag();
			}

			// Same 0 fallback as getShapeIdAt for positions past the end of the id array.
			holder.shapeId = (position < shapeIds.length) ? shapeIds[position] : 0;
			holder.image.setImageResource(icons.getResourceId(position, 0));
			return v;
		}
	}

	/**
	 * The listener writes this panel's own style fields, so any style picked before the next
	 * selectShape applies to that insert.
	 */
	public ShapeInsertPanel(DocumentBaseFragment fragment, PanelHost host)
	{
		super(fragment, host, ResourceIds.Layout2.panel_edit_insert_shape);

		// A fill style change sets both ids to one value; a line style change sets only the line
		// id and puts the shape id back to 50.
		styleChangeListener = new ShapeInsertPanel.StyleChangeListener()
		{
			@Override
			public final void onStyleChanged( int color )
			{
				currentShapeStyleId = color;
				currentLineStyleId = color;
			}

			@Override
			public final void onLineStyleChanged( int color )
			{
				currentShapeStyleId = 50;
				currentLineStyleId = color;
			}
		};
	}

	/**
	 * Order matters here: shapeMode and isPpt must be set before any adapter is built, and the
	 * adapters must exist before loadRecentShapes, whose icon lookups read their shapeSetId.
	 */
	@Override
	protected final void setupViews()
	{
		super.setupViews();

		super.setAnchors( ResourceIds.Id.anchor_insert_shape_recent, ResourceIds.Id.anchor_insert_shape, 0, 0 );
		super.setTitles( ResourceIds.StringIds.dm_shape_used, ResourceIds.StringIds.dm_shape, 0, 0 );

		// Maps the document type to a shape set; a type not listed leaves shapeMode unchanged,
		// which is 0 on a fresh panel.
		switch(docFragment.getDocInfo().docType)
		{
			case 1:
			case 3:
			case 5:
				shapeMode = 1;
				break;
			case 2:
				shapeMode = 0;
				// For type 2 the engine's compatibility version decides; with no engine instance
				// the 2007 set stays in place.
				EvInterface interface_ = EvInterface.getInterface();
				if( interface_ != null )
				{
					// older compatibility modes use the 2003 shape set
					if( interface_.IGetCompatibilityModeVersion() < 14 )
					{
						shapeMode = 1;
					}
				}

				break;
			case 4:
			case 6:
				shapeMode = 0;
				break;
			case 16:
				shapeMode = 2;
				break;
			default:
				break;
		}

		// True for docTypeCode 3 or 1; it selects the ppt basic arrays and the ppt preference
		// keys.
		isPpt = (docFragment.getDocInfo().docTypeCode == 3)
				|| (docFragment.getDocInfo().docTypeCode == 1);

		// Initial capacity matches the six recent buttons.
		recentChars = new ArrayList<Character>(6);
		recentIcons = new ArrayList<Integer>(6);
		initRecentButtons();

		// Slots are filled in a fixed order, line through action; the adapters, click listeners
		// and shortcut mapping all index these slots.
		gridViews = new GridView[gridCount];
		gridViews[0] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_line);
		gridViews[1] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_rectangle);
		gridViews[2] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_basic);
		gridViews[3] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_arrow);
		gridViews[4] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_formulra);
		gridViews[5] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_flow);
		gridViews[6] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_banner);
		gridViews[7] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_explanation);
		gridViews[8] = (SymbolGridView)rootView.findViewById(ResourceIds.Id.grid_shape_action);

		switch (shapeMode)
		{
			case 0:

				// Locals declared in this case stay in scope for case 1 below, because a switch
				// body is one block; case 1 assigns each of them again before reading it.
				GridView mSymbolGrid[] = this.gridViews;
				boolean mIsPPT = isPpt;
				TypedArray basic = null;
				int[] basic_value = null;
				int basic_set = 0;
				TypedArray line = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_line);
				int[] line_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_line_value);
				TypedArray rectangle = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_rectangle);
				int[] rectangle_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_rectangle_value);

				if(mIsPPT)
				{
					basic = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_ppt);
					basic_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_ppt);
					basic_set = ResourceIds.ArrayResources.shape_basic_ppt;
				}
				else
				{
					basic = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_word);
					basic_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_word);
					basic_set = ResourceIds.ArrayResources.shape_basic_word;
				}

				TypedArray arrow = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_arrow);
				int[] arrow_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_arrow_value);

				TypedArray formula = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_formula);
				int[] formula_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_formula_value);

				TypedArray flow = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_flow);
				int[] flow_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_flow_value);
				TypedArray star_ribbon = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_banner);
				int[] star_ribbon_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_banner_value);
				TypedArray balloon = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_explanation);
				int[] balloon_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_explanation_value);
				TypedArray action_button = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_action);
				int[] action_button_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_action_value);


				// The TypedArrays are handed to the adapters and left open, because getView reads
				// them each time a cell is bound.
				lineAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_line, line, line_value);
				rectangleAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_rectangle, rectangle, rectangle_value);
				basicAdapter = new ShapeGridAdapter( getContext(), basic_set, basic, basic_value );
				arrowAdapter = new ShapeGridAdapter( getContext(), ResourceIds.ArrayResources.shape_arrow, arrow, arrow_value );
				formulaAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_formula, formula, formula_value);
				flowAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_flow, flow, flow_value);
				bannerAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_banner, star_ribbon, star_ribbon_value);
				explanationAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_explanation, balloon, balloon_value);
				actionAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_action, action_button, action_button_value);

				mSymbolGrid[0].setAdapter(lineAdapter);
				mSymbolGrid[1].setAdapter(rectangleAdapter);
				mSymbolGrid[2].setAdapter(basicAdapter);
				mSymbolGrid[3].setAdapter(arrowAdapter);
				mSymbolGrid[4].setAdapter(formulaAdapter);
				mSymbolGrid[5].setAdapter(flowAdapter);
				mSymbolGrid[6].setAdapter(bannerAdapter);
				mSymbolGrid[7].setAdapter(explanationAdapter);
				mSymbolGrid[8].setAdapter(actionAdapter);
				// One listener instance serves all nine grids.
				ShapeGridClickListener gridClickListener = new ShapeGridClickListener(this);

				mSymbolGrid[0].setOnItemClickListener(gridClickListener);
				mSymbolGrid[1].setOnItemClickListener(gridClickListener);
				mSymbolGrid[2].setOnItemClickListener(gridClickListener);
				mSymbolGrid[3].setOnItemClickListener(gridClickListener);
				mSymbolGrid[4].setOnItemClickListener(gridClickListener);
				mSymbolGrid[5].setOnItemClickListener(gridClickListener);
				mSymbolGrid[6].setOnItemClickListener(gridClickListener);
				mSymbolGrid[7].setOnItemClickListener(gridClickListener);
				mSymbolGrid[8].setOnItemClickListener(gridClickListener);


				gridCount = 9;
				break;

			// settingHwpLayout fills only slots 0 to 3 and 5; the other grids get no adapter or
			// listener.
			case 2:	// hwp
				settingHwpLayout(gridViews);
				break;

			case 1:
				// These assignments reuse the case 0 locals. The line ids reuse shape_line_value,
				// paired here with the 2003 line icons.
				line = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_line_2003);
				line_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_line_value);

				rectangle = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_rectangle_2003);
				rectangle_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_rectangle_value_2003);

				if(isPpt)
				{
					basic = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_2003_ppt);
					basic_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_2003_ppt);
					basic_set = ResourceIds.ArrayResources.shape_basic_2003_ppt;
				}
				else
				{
					basic = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_2003_word);
					basic_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_2003_word);
					basic_set = ResourceIds.ArrayResources.shape_basic_2003_word;
				}

				arrow = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_arrow_2003);
				arrow_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_arrow_value_2003);

				flow = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_flow_2003);
				flow_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_flow_value_2003);

				star_ribbon = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_banner_2003);
				star_ribbon_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_banner_value_2003);

				// docType 5 takes the ppt variant of the 2003 explanation icons, while the id
				// array below is the same for both variants.
				if(docFragment.getDocInfo().docType == 5)
					balloon = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_explanation_2003_ppt);
				else
					balloon = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_explanation_2003);

				balloon_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_explanation_value_2003);

				action_button = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_action_2003);
				action_button_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_action_value_2003);

				// the 2003 set has no formula group, so the later groups move up one slot
				lineAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_line_2003, line, line_value);
				rectangleAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_rectangle_2003, rectangle, rectangle_value);
				basicAdapter = new ShapeGridAdapter( getContext(), basic_set, basic, basic_value );
				arrowAdapter = new ShapeGridAdapter( getContext(), ResourceIds.ArrayResources.shape_arrow_2003, arrow, arrow_value );
				formulaAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_flow_2003, flow, flow_value);
				flowAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_banner_2003, star_ribbon, star_ribbon_value);

				if(docFragment.getDocInfo().docType == 5)
					bannerAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_explanation_2003_ppt, balloon, balloon_value);
				else
					bannerAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_explanation_2003, balloon, balloon_value);

				explanationAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_action_2003, action_button, action_button_value);
				actionAdapter = null;

				gridViews[0].setAdapter(lineAdapter);
				gridViews[1].setAdapter(rectangleAdapter);
				gridViews[2].setAdapter(basicAdapter);
				gridViews[3].setAdapter(arrowAdapter);
				gridViews[4].setAdapter(formulaAdapter);
				gridViews[5].setAdapter(flowAdapter);
				gridViews[6].setAdapter(bannerAdapter);
				gridViews[7].setAdapter(explanationAdapter);
				// Slot 8 is dropped in this mode, so nothing may index gridViews[8]; the shortcut
				// listener's mode 1 branch stops at slot 7.
				gridViews[8] = null;

				// A separate listener class handles the shifted 2003 layout; all eight remaining
				// grids share it.
				Shape2003GridClickListener gridOtherClickListener = new Shape2003GridClickListener(this);
				gridViews[0].setOnItemClickListener(gridOtherClickListener);
				gridViews[1].setOnItemClickListener(gridOtherClickListener);
				gridViews[2].setOnItemClickListener(gridOtherClickListener);
				gridViews[3].setOnItemClickListener(gridOtherClickListener);
				gridViews[4].setOnItemClickListener(gridOtherClickListener);
				gridViews[5].setOnItemClickListener(gridOtherClickListener);
				gridViews[6].setOnItemClickListener(gridOtherClickListener);
				gridViews[7].setOnItemClickListener(gridOtherClickListener);

				gridCount = 8;
				break;
		}

		loadRecentShapes();
		initLayout();

		// Hides shortcuts whose groups do not exist: mode 1 has no formula group, and mode 2 keeps
		// only shortcuts 01 to 04 and 07.
		switch(shapeMode)
		{
			case 1:
				rootView.findViewById(ResourceIds.Id.showcut_05).setVisibility(View.GONE);
				break;
			case 2:
				rootView.findViewById(ResourceIds.Id.showcut_05).setVisibility(View.GONE);
				rootView.findViewById(ResourceIds.Id.showcut_06).setVisibility(View.GONE);
				rootView.findViewById(ResourceIds.Id.showcut_08).setVisibility(View.GONE);
				rootView.findViewById(ResourceIds.Id.showcut_09).setVisibility(View.GONE);
				break;
			default:
				break;
		}

		// All nine shortcuts get the listener, including the ones hidden above; the listener
		// ignores ids that have no mapping in the current mode.
		rootView.findViewById(ResourceIds.Id.showcut_01).setOnClickListener(shapeClickListener);
		rootView.findViewById(ResourceIds.Id.showcut_02).setOnClickListener(shapeClickListener);
		rootView.findViewById(ResourceIds.Id.showcut_03).setOnClickListener(shapeClickListener);
		rootView.findViewById(ResourceIds.Id.showcut_04).setOnClickListener(shapeClickListener);
		rootView.findViewById(ResourceIds.Id.showcut_05).setOnClickListener(shapeClickListener);
		rootView.findViewById(ResourceIds.Id.showcut_06).setOnClickListener(shapeClickListener);
		rootView.findViewById(ResourceIds.Id.showcut_07).setOnClickListener(shapeClickListener);
		rootView.findViewById(ResourceIds.Id.showcut_08).setOnClickListener(shapeClickListener);
		rootView.findViewById(ResourceIds.Id.showcut_09).setOnClickListener(shapeClickListener);

		scrollView.bindView(rootView.findViewById(ResourceIds.Id.anchor_insert_shape_recent));
		scrollView.bindView(rootView.findViewById(ResourceIds.Id.grid_shape_line));
		scrollView.bindView(rootView.findViewById(ResourceIds.Id.grid_shape_rectangle));
		scrollView.bindView(rootView.findViewById(ResourceIds.Id.grid_shape_basic));
		scrollView.bindView(rootView.findViewById(ResourceIds.Id.grid_shape_arrow));
		scrollView.bindView(rootView.findViewById(ResourceIds.Id.grid_shape_formulra));
		scrollView.bindView(rootView.findViewById(ResourceIds.Id.grid_shape_flow));

		scrollView.bindView(rootView.findViewById(ResourceIds.Id.grid_shape_banner));
		scrollView.bindView(rootView.findViewById(ResourceIds.Id.grid_shape_action));
	}

	/**
	 * Makes the content layout visible inside a posted Runnable, so it runs on a later pass of the
	 * UI thread's queue, after super.showContent has returned.
	 */
	@Override
	protected final void showContent()
	{
		super.showContent();

		scrollView.post( new Runnable() {
			@Override
			public void run() {
				rootView.findViewById(ResourceIds.Id.panel_edit_content_linear).setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Maps each shortcut to a grid slot for the current mode. Mode 1 has no case for showcut_05
	 * and sends 06 to 09 to slots 4 to 7, following the shifted 2003 groups. Mode 2 sends 07 to
	 * slot 5, where the hwp banner set sits. Ids with no mapping do nothing.
	 */
	View.OnClickListener shapeClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			int id = v.getId();
			if(shapeMode == 0)
			{
				if( id == ResourceIds.Id.showcut_01 )
				{
					scrollView.showGrid( gridViews[0] );//line
					return;
				}
				else if( id == ResourceIds.Id.showcut_02 )
				{
					scrollView.showGrid( gridViews[1] );//rectangle
					return;
				}
				else if( id == ResourceIds.Id.showcut_03 )
				{
					scrollView.showGrid( gridViews[2] );//basic
					return;
				}
				else if( id == ResourceIds.Id.showcut_04 )
				{
					scrollView.showGrid( gridViews[3] );//arrow
					return;
				}
				else if( id == ResourceIds.Id.showcut_05 )
				{
					scrollView.showGrid( gridViews[4] );//formula
					return;
				}
				else if( id == ResourceIds.Id.showcut_06 )
				{
					scrollView.showGrid( gridViews[5] );//flow
					return;
				}
				else if( id == ResourceIds.Id.showcut_07 )
				{
					scrollView.showGrid( gridViews[6] );//star banner
					return;
				}
				else if( id == ResourceIds.Id.showcut_08 )
				{
					scrollView.showGrid( gridViews[7] );//explanation
					return;
				}
				else if( id == ResourceIds.Id.showcut_09 )
				{
					scrollView.showGrid( gridViews[8] );//action button
					return;
				}
			}
			else if(shapeMode == 1)
			{
				if( id == ResourceIds.Id.showcut_01 )
				{
					scrollView.showGrid( gridViews[0] );//line
					return;
				}
				else if( id == ResourceIds.Id.showcut_02 )
				{
					scrollView.showGrid( gridViews[1] );//rectangle
					return;
				}
				else if( id == ResourceIds.Id.showcut_03 )
				{
					scrollView.showGrid( gridViews[2] );//basic
					return;
				}
				else if( id == ResourceIds.Id.showcut_04 )
				{
					scrollView.showGrid( gridViews[3] );//arrow
					return;
				}
				else if( id == ResourceIds.Id.showcut_06 )
				{
					scrollView.showGrid( gridViews[4] );
					return;
				}
				else if( id == ResourceIds.Id.showcut_07 )
				{
					scrollView.showGrid( gridViews[5] );
					return;
				}
				else if( id == ResourceIds.Id.showcut_08 )
				{
					scrollView.showGrid( gridViews[6] );
					return;
				}
				else if( id == ResourceIds.Id.showcut_09 )
				{
					scrollView.showGrid( gridViews[7] );
					return;
				}
			}
			else if(shapeMode == 2)
			{
				if( id == ResourceIds.Id.showcut_01 )
				{
					scrollView.showGrid( gridViews[0] );//line
					return;
				}
				else if( id == ResourceIds.Id.showcut_02 )
				{
					scrollView.showGrid( gridViews[1] );//rectangle
					return;
				}
				else if( id == ResourceIds.Id.showcut_03 )
				{
					scrollView.showGrid( gridViews[2] );//basic
					return;
				}
				else if( id == ResourceIds.Id.showcut_04 )
				{
					scrollView.showGrid( gridViews[3] );//arrow
					return;
				}
				else if( id == ResourceIds.Id.showcut_07 )
				{
					scrollView.showGrid( gridViews[5] );
					return;
				}
			}
		}
	};

	public final StyleChangeListener getStyleChangeListener()
	{
		return styleChangeListener;
	}

	/**
	 * Needs rootView from super.setupViews. The list order is the display order, so button 0 shows
	 * the most recent shape.
	 */
	private void initRecentButtons()
	{
		recentLayer = (LinearLayout)rootView.findViewById(ResourceIds.Id.recent_layer);
		recentLayer.setVisibility(View.GONE);

		recentButtons = new ArrayList<ImageButton>(6);
		recentButtons.add((ImageButton)rootView.findViewById(ResourceIds.Id.recent_01));
		recentButtons.add((ImageButton)rootView.findViewById(ResourceIds.Id.recent_02));
		recentButtons.add((ImageButton)rootView.findViewById(ResourceIds.Id.recent_03));
		recentButtons.add((ImageButton)rootView.findViewById(ResourceIds.Id.recent_04));
		recentButtons.add((ImageButton)rootView.findViewById(ResourceIds.Id.recent_05));
		recentButtons.add((ImageButton)rootView.findViewById(ResourceIds.Id.recent_06));

		for(int i = 0; i < recentButtons.size(); ++i)
		{
			recentButtons.get(i).setOnClickListener(recentClickListener);
		}
	}

	/**
	 * Turns the tapped button into its list index and selects that shape again, which also moves
	 * it to the front of the list.
	 */
	View.OnClickListener recentClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			int index = 0;
			int id = v.getId();
			if(id == ResourceIds.Id.recent_01)
			{
				index = 0;
			}
			else if(id == ResourceIds.Id.recent_02)
			{
				index = 1;
			}
			else if(id == ResourceIds.Id.recent_03)
			{
				index = 2;
			}
			else if(id == ResourceIds.Id.recent_04)
			{
				index = 3;
			}
			else if(id == ResourceIds.Id.recent_05)
			{
				index = 4;
			}
			else if(id == ResourceIds.Id.recent_06)
			{
				index = 5;
			}

			// Taps on buttons past the current list length are ignored.
			if(index < recentChars.size())
			{
				selectShape(recentChars.get(index).charValue());
			}
		}
	};

	// hwp only
	public final void settingHwpLayout(GridView[] gridViewArray)
	{
		// Rectangle icons and ids come from the 2003 set. The banner set goes into flowAdapter at
		// slot 5, the slot that showcut_07 opens and that getHwpShapeIconRes reads for category 7.
		TypedArray line = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_line_hwp);
		int[] line_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_line_value_hwp);
		TypedArray rectangle = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_rectangle_2003);
		int[] rectangle_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_rectangle_value_2003);
		TypedArray basic = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_basic_hwp);
		int[] basic_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_hwp);
		TypedArray arrow = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_arrow_hwp);
		int[] arrow_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_arrow_value_hwp);
		TypedArray star_ribbon = getResources().obtainTypedArray(ResourceIds.ArrayResources.shape_banner_hwp);
		int[] star_ribbon_value = getResources().getIntArray(ResourceIds.ArrayResources.shape_banner_value_hwp);

		lineAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_line_hwp, line, line_value);
		rectangleAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_rectangle_2003, rectangle, rectangle_value);
		basicAdapter = new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_basic_hwp, basic, basic_value);
		arrowAdapter = new ShapeGridAdapter( getContext(), ResourceIds.ArrayResources.shape_arrow_hwp, arrow, arrow_value );
		flowAdapter =  new ShapeGridAdapter(getContext(), ResourceIds.ArrayResources.shape_banner_hwp, star_ribbon, star_ribbon_value);

		gridViewArray[0].setAdapter(lineAdapter);
		gridViewArray[1].setAdapter(rectangleAdapter);
		gridViewArray[2].setAdapter(basicAdapter);
		gridViewArray[3].setAdapter(arrowAdapter);
		gridViewArray[5].setAdapter(flowAdapter);

		// Reads the id through the tapped grid's own adapter, so one listener serves all five
		// filled grids.
		AdapterView.OnItemClickListener gridHwpClickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				int shape_id = ( (ShapeGridAdapter) parent.getAdapter() ).getShapeIdAt(position);
				if( shape_id == 0 )	// error
					return;

				selectShape(shape_id);
			}
		};

		gridViewArray[0].setOnItemClickListener(gridHwpClickListener);
		gridViewArray[1].setOnItemClickListener(gridHwpClickListener);
		gridViewArray[2].setOnItemClickListener(gridHwpClickListener);
		gridViewArray[3].setOnItemClickListener(gridHwpClickListener);
		gridViewArray[5].setOnItemClickListener(gridHwpClickListener);

		// Hides the dividers that follow groups left empty in the hwp layout.
		rootView.findViewById(ResourceIds.Id.last_formulra_divider).setVisibility(View.GONE);
		rootView.findViewById(ResourceIds.Id.last_flow_divider).setVisibility(View.GONE);
		rootView.findViewById(ResourceIds.Id.last_flow_divider).setVisibility(View.GONE);
		rootView.findViewById(ResourceIds.Id.last_banner_divider).setVisibility(View.GONE);
		rootView.findViewById(ResourceIds.Id.last_explanation_divider).setVisibility(View.GONE);
	}

	/**
	 * Finds an icon by searching the group's id array for the id and taking the icon at the
	 * matching index; no position is computed from the id. The group is id / 100, and each
	 * category reads the adapter one slot later to match the shifted layout. For example, id 612
	 * is category 6, which opens formulaAdapter's set, holding the 2003 flow icons.
	 */
	final int getShapeIconRes2003(int id)
	{
		boolean mIsPPT = isPpt;
		int[] idArr = null;
		TypedArray iconIds = null;
		int category = id / 100;//category[1~9]
		if( 5 == category)
		{
			if( 9 == category )
			{
				id = id + 100;
			}
		}
		switch(category)
		{
		case 1:
			iconIds = getResources().obtainTypedArray(lineAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_line_value);
			break;
		case 2:
			iconIds = getResources().obtainTypedArray(rectangleAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_rectangle_value_2003);
			break;
		case 3:
			iconIds = getResources().obtainTypedArray(basicAdapter.shapeSetId);
			if(mIsPPT)
				idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_2003_ppt);
			else
				idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_2003_word);
			break;
		case 4:
			iconIds = getResources().obtainTypedArray(arrowAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_arrow_value_2003);
			break;
		case 6:
			iconIds = getResources().obtainTypedArray(formulaAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_flow_value_2003);
			break;
		case 7:
			iconIds = getResources().obtainTypedArray(flowAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_banner_value_2003);
			break;
		case 8:
			iconIds = getResources().obtainTypedArray(bannerAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_explanation_value_2003);
			break;
		case 9:
			iconIds = getResources().obtainTypedArray(explanationAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_action_value_2003);
			break;
		default:
			break;
		}

		// Categories with no case, 5 among them, leave iconIds null and return 0; an id not found
		// in the array also returns 0.
		if( iconIds == null )
			return 0;

		int iconId = 0;
		for( int i = 0; i < idArr.length; ++i )
		{
			if( id == idArr[i] )
			{
				iconId = iconIds.getResourceId( i, 0 );
				break;
			}
		}
		// Each lookup opens its own TypedArray and recycles it here, unlike the adapters' arrays,
		// which stay open.
		iconIds.recycle();

		return iconId;
	}

	/**
	 * Uses the same search as the 2003 lookup, over the five hwp groups; any category other than
	 * 1, 2, 3, 4 or 7 returns 0, and category 7 reads flowAdapter, where the hwp banner set was
	 * placed.
	 */
	private int getHwpShapeIconRes(int id)
	{
		TypedArray iconIds = null;
		int[] idArr = null;
		int category = id / 100;//category[1~9]
		switch(category)
		{
		case 1:
			iconIds = getResources().obtainTypedArray(lineAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_line_value_hwp);
			break;
		case 2:
			iconIds = getResources().obtainTypedArray(rectangleAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_rectangle_value_2003);
			break;
		case 3:
			iconIds = getResources().obtainTypedArray(basicAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_basic_value_hwp);
			break;
		case 4:
			iconIds = getResources().obtainTypedArray(arrowAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_arrow_value_hwp);
			break;
		case 7:
			iconIds = getResources().obtainTypedArray(flowAdapter.shapeSetId);
			idArr = getResources().getIntArray(ResourceIds.ArrayResources.shape_banner_value_hwp);
			break;
		default:
			break;
		}

		if( iconIds == null )
			return 0;

		int iconId = 0;
		for( int i = 0; i < idArr.length; ++i )
		{
			if( id == idArr[i] )
			{
				iconId = iconIds.getResourceId( i, 0 );
				break;
			}
		}
		iconIds.recycle();

		return iconId;
	}

	/**
	 * Computes the icon position directly: id / 100 picks the group and the remainder minus one is
	 * the index. Basic ids 301 to 399 first shift by 2 in ppt and by 1 otherwise; for example, 305
	 * in ppt becomes 307, so category 3 and index 6. Text box ids skip that shift because of the
	 * else chain, so 1001 becomes 301, which is index 0.
	 */
	final int getShapeIconRes2007(int id)
	{
		// text boxes are shown with the basic shape icons
		if( id == 1001 )
			id = 301;
		else if( id == 1002 )
			id = 302;
		else if( 300 < id && id < 400 )
		{
			if( isPpt )
				id += 2;
			else
				id += 1;
		}


		int category = id / 100;//category[1~9]
		// Example: id 412 gives category 4 and table_index 412 - 400 - 1 = 11.
		int table_index = id - category*100 -1;

		TypedArray iconIds = null;
		switch(category)
		{
		case 1:
			iconIds = getResources().obtainTypedArray( lineAdapter.shapeSetId );
			break;
		case 2:
			iconIds = getResources().obtainTypedArray( rectangleAdapter.shapeSetId );
			break;
		case 3:
			iconIds = getResources().obtainTypedArray( basicAdapter.shapeSetId );
			break;
		case 4:
			iconIds = getResources().obtainTypedArray( arrowAdapter.shapeSetId );
			break;
		case 5:
			iconIds = getResources().obtainTypedArray( formulaAdapter.shapeSetId );
			break;
		case 6:
			iconIds = getResources().obtainTypedArray( flowAdapter.shapeSetId );
			break;
		case 7:
			iconIds = getResources().obtainTypedArray( bannerAdapter.shapeSetId );
			break;
		case 8:
			iconIds = getResources().obtainTypedArray( explanationAdapter.shapeSetId );
			break;
		case 9:
			// actionAdapter is null in the 2003 layout, so category 9 then returns 0 instead of
			// opening an array.
			if(actionAdapter != null)
			{
				iconIds = getResources().obtainTypedArray( actionAdapter.shapeSetId );
			}
			break;
		default:
			break;
		}

		if( iconIds == null )
			return 0;

		int iconId = iconIds.getResourceId( table_index, 0 );
		iconIds.recycle();

		return iconId;
	}

	public final int getCurrentSelectedShapeID()
	{
		return currentShapeId;
	}

	public final int getCurrentSelectedShapeStyleID()
	{
		return currentShapeStyleId;
	}

	public final int getCurrentSelectedLineStyleID()
	{
		return currentLineStyleId;
	}

	/**
	 * Restores both style ids to their starting value of 50.
	 */
	public final void resetStyleSelection()
	{
		currentShapeStyleId = 50;
		currentLineStyleId = 50;
	}

	/**
	 * Does nothing until the panel has been shown. Otherwise it clears both lists before
	 * reloading, because loadRecentShapes only appends.
	 */
	@Override
	public final void reloadRecent()
	{
		if( !wasShown )
			return;

		recentChars.clear();
		recentIcons.clear();

		// When nothing is saved, loadRecentShapes has already hidden the row, so the view is not
		// refreshed.
		if( loadRecentShapes() )
			updateRecentView();

		// Resets the scroll position to the top whether or not anything was loaded.
		scrollView.scrollTo( 0, 0 );	// top
	}

	/**
	 * Reads one of four preference keys, chosen by isPpt and by whether shapeMode is 0, so hwp and
	 * 2003 panels share a key for the same document kind. Returns false, with the row hidden, only
	 * when no string is stored; an empty string returns true with empty lists.
	 */
	private boolean loadRecentShapes()
	{
		String szShape = null;
		if(isPpt)
		{
			if(shapeMode == 0)
			{
				szShape = AppPreferences.getInstance().getString( hostActivity, 210, null );
			}
			else
			{
				szShape = AppPreferences.getInstance().getString( hostActivity, 211, null );
			}
		}
		else
		{
			if(shapeMode == 0)
			{
				szShape = AppPreferences.getInstance().getString( hostActivity, 212, null );
			}
			else
			{
				szShape = AppPreferences.getInstance().getString( hostActivity, 213, null );
			}
		}
		DebugGuards.guardSave();
		if(szShape==null)
		{
			recentLayer.setVisibility(View.GONE);
			return false;
		}


		for(int i =0; i < szShape.length(); ++i)
		{
			new StringBuilder("m_RecentAdd : ").append( szShape.charAt(i) );
			DebugGuards.guardSave();
			final char recentChar = szShape.charAt(i);
			recentChars.add(recentChar);
			if(shapeMode == 0)
			{
				if('\u03e9' == recentChar)
				{
					recentIcons.add(ResourceIds.Drawable2.ico_shape_basic_text01);
				}
				else if('\u03ea' == recentChar)
				{
					recentIcons.add(ResourceIds.Drawable2.ico_shape_basic_text02);
				}
				else
				{
					// The char widens to int, so the lookup sees the same id that selectShape
					// stored.
					recentIcons.add(getShapeIconRes2007(recentChar));
				}
			}
			else if (2 == shapeMode)		// hwp
			{
				if('\u03e9' == recentChar)
				{
					recentIcons.add(ResourceIds.Drawable2.ico_shape_basic_text01);
				}
				else if('\u03ea' == recentChar)
				{
					recentIcons.add(ResourceIds.Drawable2.ico_shape_basic_text02);
				}
				else
				{
					recentIcons.add(getHwpShapeIconRes(recentChar));
				}
			}
			else
			{
				if('\u03e9' == recentChar)
				{
					recentIcons.add(ResourceIds.Drawable2.ico_shape_basic_text01);
				}
				else if('\u03ea' == recentChar)
				{
					recentIcons.add(ResourceIds.Drawable2.ico_shape_basic_text02);
				}
				else
				{
					recentIcons.add(getShapeIconRes2003(recentChar));
				}
			}
		}

		return true;
	}

	/**
	 * Shows the row only when at least one entry exists, and sets an icon on each button whose
	 * index is below the icon count; the other buttons are not touched here.
	 */
	final void updateRecentView()
	{
		recentLayer.setVisibility(recentChars.size() == 0 ? View.GONE : View.VISIBLE);
		for(int i = 0; i < recentButtons.size(); ++i)
		{
			if( i < recentIcons.size() )
			{
				recentButtons.get(i).setVisibility(View.VISIBLE);
				recentButtons.get(i).setImageResource(recentIcons.get(i));
			}
		}
	}

	/**
	 * Static bridge that lets other classes in the package reach the private instance selectShape.
	 */
	static void selectShape(ShapeInsertPanel panel, int shapeId)
	{
		panel.selectShape(shapeId);
	}

	// records the shape in the recent list and starts inserting it
	private void selectShape(int shapeId)
	{
		// The id is narrowed to a char, so it must fit in 16 bits to round-trip through the list
		// and the saved string unchanged.
		char recentChar = (char) shapeId;
		if(recentChars.size() > 6)
		{
			recentChars.remove(5);
			recentIcons.remove(5);
		}

		// A repeated id is removed from both lists first, so picking it again moves it to index 0
		// rather than adding a second copy.
		if(recentChars.contains(recentChar))
		{
			int idx = recentChars.indexOf(recentChar);
			recentChars.remove(idx);
			recentIcons.remove(idx);
		}
		// The branches below insert the icon at index 0 too, keeping the two lists aligned.
		recentChars.add(0, recentChar);

		if(shapeMode == 0)
		{
			if('\u03e9' == recentChar)
			{
				recentIcons.add(0, ResourceIds.Drawable2.ico_shape_basic_text01);
			}
			else if('\u03ea' == recentChar)
			{
				recentIcons.add(0, ResourceIds.Drawable2.ico_shape_basic_text02);
			}
			else
			{
				recentIcons.add(0, getShapeIconRes2007(recentChar));
			}
		}
		else
		{
			if('\u03e9' == recentChar)
			{
				recentIcons.add(0, ResourceIds.Drawable2.ico_shape_basic_text01);
			}
			else if('\u03ea' == recentChar)
			{
				recentIcons.add(0, ResourceIds.Drawable2.ico_shape_basic_text02);
			}
			else
			{
				// Mode 2 uses the hwp lookup and mode 1 the 2003 one, each matching the adapters
				// built for that mode.
				recentIcons.add(0, (2 == shapeMode) ? getHwpShapeIconRes(recentChar) : getShapeIconRes2003(recentChar));
			}
		}

		updateRecentView();

		if( recentChars.size() != 0 )
		{
			// The list is saved in order as one string, under the same key loadRecentShapes reads
			// for this isPpt and shapeMode.
			StringBuilder sb = new StringBuilder();
			for( int i = 0; i < recentChars.size(); ++i )
				sb.append(recentChars.get(i).charValue());
			if(isPpt)
			{
				if(shapeMode == 0)
				{
					AppPreferences.getInstance().setString( hostActivity, 210, sb.toString());
				}
				else
				{
					AppPreferences.getInstance().setString( hostActivity, 211, sb.toString());
				}
			}
			else
			{
				if(shapeMode == 0)
				{
					AppPreferences.getInstance().setString( hostActivity, 212, sb.toString());
				}
				else
				{
					AppPreferences.getInstance().setString( hostActivity, 213, sb.toString());
				}
			}
		}

		// Sends event 55 with the previous shape id and shape style, before currentShapeId is
		// overwritten below; on the first pick that id is 0.
		docFragment.onEvent(55, currentShapeId, currentShapeStyleId, 0, 0, null);

		currentShapeId = shapeId;
		// Ids 101 to 112 take currentLineStyleId. 110, 111 and 112 only show a hint toast and
		// dispatch no action, while the rest dispatch at once. In both cases event 57 is sent and
		// the method returns before the fill style path.
		if( 101 <= shapeId && shapeId <= 112 )
		{
			// line shapes use the line style
			if( shapeId == 110 || shapeId == 111 || shapeId == 112 )
			{
				if(shapeId == 110)
				{
					ToastManager.instance.showAtBottomRes(hostActivity, ResourceIds.StringIds.dm_shape_insert_curve);
				}
				else if (shapeId == 111)
				{
					ToastManager.instance.showAtBottomRes(hostActivity, ResourceIds.StringIds.dm_shape_insert_freestyle);
				}
				else if (shapeId == 112)
				{
					ToastManager.instance.showAtBottomRes(hostActivity, ResourceIds.StringIds.dm_shape_insert_freecurve);
				}
			}
			else
			{
				ActionController.getInstance().dispatchActionWithValue(shapeId, currentLineStyleId);
			}

			docFragment.onEvent(57, shapeId, currentLineStyleId, 0, 0, null);
			return;
		}

		// Every id except the two text box ids dispatches straight away with the fill style.
		if( shapeId != 1001 && shapeId != 1002 )
		{
			ActionController.getInstance().dispatchActionWithValue(shapeId, currentShapeStyleId);
			docFragment.onEvent(57, shapeId, currentShapeStyleId, 0, 0, null);
			return;
		}

		// text boxes
		int nActioId = (shapeId == 1001) ? 119 : 120;
		docFragment.onEvent(57, shapeId, currentShapeStyleId, 0, 0, null);
		// 1001 maps to action 119 and 1002 to 120. The command is posted to the document view, so
		// it runs on a later pass of that view's queue, after event 57 has been sent.
		docFragment.getDocView().post(new ShapeMenuCommandRunnable(this, nActioId));
	}

	/** a shape panel opened again starts from the default shape and line styles */
	public final void reset()
	{
		// Only the style ids go back to 50; currentShapeId and the recent list keep their values.
		resetStyleSelection();
	}
}
