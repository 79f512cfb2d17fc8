/*
 * Shows a dropdown popup listing one category of spreadsheet functions, chosen by the mode, with
 * each function's definition as a subtitle and as an expandable detail row. The constructor
 * inflates the layout and loads name and definition pairs into TreeMap entries keyed "title" and
 * "definition". It takes them from string array resources, or from the recent-function store in
 * mode 1, and binds them through FunctionListAdapter. Typing in the search field filters by prefix
 * into filteredItems and swaps in a second adapter. Tapping a row records it in the recent store,
 * dismisses the popup and hands a formula string to the listener.
 */
package com.privenex.document.sheet.functionlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.common.RecentFunctionStore;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.ListImgRightButton;

import java.util.ArrayList;
import java.util.TreeMap;

public class FunctionListPopup extends PopupWindow
{
	/** View Member - activity */
	protected Activity activity = null;

	/** View Member - anchor view */
	protected View anchorView = null;
	
	/**
	 * Receives the formula text when a row is tapped; it may stay null, and then a tap only saves
	 * history and dismisses.
	 */
	public OnFunctionChosenListener listener = null; 
	
	/** Popup Member */
	private ExpandableListView functionList = null;
	private EditText searchEdit = null;
	TextView noItemText = null;
	
	/**
	 * expandAdapter shows the full category, or the recent list in mode 1; searchAdapter is bound
	 * to filteredItems and replaces it on the first text change.
	 */
	private FunctionListAdapter expandAdapter = null;
	private FunctionListAdapter searchAdapter = null;

	/** mode member */
	int mode = -1;
	
	/** data literal data member */
	String[] functionNames = null;
	/**
	 * Parallel to functionNames: the element at the same index is that function's definition text.
	 */
	private String[] functionDetails = null;
	/**
	 * filteredItems holds the same entry objects as allItems that match the current search, so it
	 * starts as a full copy.
	 */
	ArrayList<TreeMap<String, String>> allItems = new ArrayList<TreeMap<String, String>>();
	ArrayList<TreeMap<String, String>> filteredItems = new ArrayList<TreeMap<String, String>>();

	/**
	 * Filled only in mode 1, from the history store; it is the base list that filterList searches
	 * in that mode.
	 */
	ArrayList<TreeMap<String, String>> recentItems = new ArrayList<TreeMap<String, String>>();
	
	/** Recent Function History */
	private RecentFunctionStore history = null;
	
	public FunctionListPopup(Activity activity, View v, int mode)
	{
		this.activity = activity;
		anchorView = v;
		this.mode = mode;
		// Checked before any resource lookup, which would otherwise dereference the null activity.
		if (this.activity == null)
		{
			throw new NullPointerException("Sheet - FunctionList popup create failed, activity is NULL");
		}
		
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Drawable background = this.activity.getResources().getDrawable(ResourceIds.Drawable2.popover_bg_03);
		setBackgroundDrawable(background);
		// Focusable lets the search field receive keyboard input; outside touches dismiss the
		// popup.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
				
		LayoutInflater layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(ResourceIds.Layout2.sheet_selected_function_list, null );
		
		functionList= (ExpandableListView)view.findViewById(ResourceIds.Id.ListFunction);
		searchEdit = (EditText)view.findViewById(ResourceIds.Id.EditFunction);
		noItemText = (TextView)view.findViewById(ResourceIds.Id.TextNoItem);

		allItems.clear();
		filteredItems.clear();
		recentItems.clear();
		
		searchEdit.setOnTouchListener(onTouchListener);
		searchEdit.setOnFocusChangeListener(onFocusChangeListener);
		if(expandAdapter!=null)
			expandAdapter.notifyDataSetChanged();
		if(searchAdapter!=null)
			searchAdapter.notifyDataSetChanged();
		
		// Every keystroke reruns the prefix filter, so typing "su" keeps entries like "SUM" and
		// "SUMIF".
		searchEdit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				filterList(s.toString());				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}			
		});

		// history has to exist before loadFunctionItems, which reads it in mode 1.
		history  = new RecentFunctionStore(this.activity);
		loadFunctionItems();

		if(this.mode == 1)
		{
			expandAdapter = new FunctionListAdapter(this.activity, recentItems);
		}
		else
		{
			expandAdapter = new FunctionListAdapter(this.activity, allItems);
		}
		searchAdapter = new FunctionListAdapter(this.activity, filteredItems);

		// Removes the default arrow; the row's own detail button shows the open or closed state
		// instead.
		functionList.setGroupIndicator(null);
		functionList.setAdapter(expandAdapter);		

		functionList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{				
				// Reads filteredItems rather than the adapter's list; before any search it holds
				// the same entries in the same order as allItems, so positions line up.
				String selectFunction = filteredItems.get(groupPosition).get("title");
				String functionDetail = filteredItems.get(groupPosition).get("definition");
				
				// TreeMap equality compares all keys and values, so an entry counts as already
				// saved when both title and definition match.
				if(!history.getRecentFunctions().contains(filteredItems.get(groupPosition)))
				{
					history.saveFunction(selectFunction, functionDetail);
				}
				
				// The field's window token is read here while the popup is still showing, before
				// dismiss removes its window.
				OfficeUtil.hideKeyboard(searchEdit.getContext(), searchEdit.getWindowToken());
				
				dismiss();

				// Either way the name is wrapped as a formula, e.g. "SUM" becomes "=SUM()".
				if(functionDetail.charAt(functionDetail.indexOf('(') + 1) == ')')
					selectFunction = "=" + selectFunction + "()";
				else
					selectFunction = "=" + selectFunction + "()";

				if(listener != null)
					listener.onFunctionChosen(selectFunction);
				
				// Returning true consumes the tap so the group does not expand; expansion is
				// driven only by the detail button.
				return true;
			}			
		});
		
		functionList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{			
			@Override
			public void onGroupExpand(int groupPosition)
			{
				// keep only the newly expanded group open
				int i = 0;
				// Counts the groups of whichever adapter is bound at the moment, which is
				// searchAdapter after a search.
				int count = functionList.getExpandableListAdapter().getGroupCount();
						
				while(i < count)
				{
					if(i != groupPosition)
					{
						functionList.collapseGroup(i);
					}
						
					i++;
				}
			}
		});
		
		this.setContentView(view);
	}

	public void show()
	{
		// update() applies any window properties changed after the popup was shown.
		this.showAsDropDown(anchorView);
				
		update();
	}
		
	/**
	 * Each name becomes one entry that is added to both allItems and filteredItems. The detail
	 * array must be at least as long as the name array, because index i of one is paired with
	 * index i of the other.
	 */
	private void loadFunctionItems()
	{
		Resources res = activity.getResources();
		
		if(allItems!=null)
			allItems.clear();
		if(filteredItems!=null)
			filteredItems.clear();
		
		switch(mode)
		{
			case 0:
			functionNames = res.getStringArray(ResourceIds.ArrayResources.all);
			functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_all);
			break;
			
			// recently used functions
			case 1:
				// The two lists come from separate calls to the store.
				recentItems = history.getRecentFunctions();
				filteredItems = history.getRecentFunctions();
				break;
				
			case 2:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.finantial);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_finantial);
				break;
				
			case 7:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.database);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_database);
				break;
						
			case 6:	
				functionNames = res.getStringArray(ResourceIds.ArrayResources.lookup);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_lookup);
				break;
				
			case 4:	
				functionNames = res.getStringArray(ResourceIds.ArrayResources.date_time);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_date_time);
				break;
				
			case 3:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.math);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_math);
				break;
				
			case 8:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.text);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_text);
				break;
			
			case 5:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.statistical);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_statistical);
				break;
				
			case 11:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.engineering);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_engineering);
				break;
				
			case 9:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.logical);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_logical);
				break;
				
			case 10:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.info);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_info);
				break;
				
			case 12:
				functionNames = res.getStringArray(ResourceIds.ArrayResources.compatibility);
				functionDetails = res.getStringArray(ResourceIds.ArrayResources.sub_compatibility);
				break;
				
			default:
				break;			
		}
		
		if(mode == 1)
		{
			// The empty message shows if either list has no entries.
			if(!recentItems.isEmpty() && (!filteredItems.isEmpty()))
			{
				noItemText.setVisibility(View.GONE);
			}
			else
			{
				noItemText.setVisibility(View.VISIBLE);
			}
			
			// Mode 1 returns before the loop because functionNames is not loaded in that mode.
			return;
		}
		
		for(int index = 0, length = functionNames.length ; index < length ; index++ )
		{
			TreeMap<String,String> entry = new TreeMap<String,String>();		
			
			entry.put("title", functionNames[index]);
			entry.put("definition", functionDetails[index]);
			
			allItems.add(entry);
			filteredItems.add(entry);
			
		}
	}

	final class ItemTitleHolder
	{
		TextView title;
	}
	
	/**
	 * position and expanded are rewritten on every bind, so a click on the detail button knows
	 * which group to toggle and in which direction.
	 */
	final class FunctionItemHolder
	{
		TextView title;
		TextView definition;
		RelativeLayout layout;
		ListImgRightButton detailButton;
		int position;
		boolean expanded;
	}
	
	/**
	 * Each group is one function with exactly one child, its definition; group and child rows both
	 * read the same TreeMap entry.
	 */
	public final class FunctionListAdapter extends BaseExpandableListAdapter
	{
		LayoutInflater inflater;
		ArrayList<TreeMap<String,String>> items;
		
		Drawable openIcon;
		Drawable closeIcon;
		
		public FunctionListAdapter(Context context ,ArrayList<TreeMap<String,String>> items)
		{
			// The context must be an Activity or this cast throws.
			inflater = ( (Activity) context).getLayoutInflater();
			// Keeps a reference to the caller's list, so later clears and adds in filterList show
			// up when the list is rebound.
			this.items = items; 
			
			Resources resource = context.getResources();			
			openIcon = resource.getDrawable(ResourceIds.Drawable2.sheet_function_detail_open); 
			closeIcon = resource.getDrawable(ResourceIds.Drawable2.sheet_function_detail_close);
		}
		
		//하위아이템( 부제목 정보 )
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			// Returns the whole group entry, since the only child is that entry's definition.
			return items.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Always 0, because each group has one child.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			//부제목 하나
			return  1;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent)
		{
			ItemTitleHolder holder;
			
			// Recycled rows reuse the holder from the tag, so the view lookups happen only on
			// first inflation.
			if ( v == null )
			{
				v = inflater.inflate(ResourceIds.Layout2.sheet_function_itemdetail, parent, false);

				holder = new ItemTitleHolder();
				
				holder.title = (TextView)v.findViewById(ResourceIds.Id.TextFunctionDetail);

				v.setTag(holder);
			}
			else
			{
				holder = (ItemTitleHolder)v.getTag();
			}
			
			holder.title.setText(items.get(groupPosition).get("definition"));
	
	
			return v;
		}
		
		@Override
		public Object getGroup(int groupPosition)
		{
			return items.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public int getGroupCount()
		{
			return items.size();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent)
		{
			FunctionItemHolder holder;
			if ( v == null )
			{
				v = inflater.inflate(ResourceIds.Layout2.sheet_function_item, parent, false);

				holder = new FunctionItemHolder();
				
				holder.title = (TextView)v.findViewById(ResourceIds.Id.TextFunctionTitle);
				holder.definition = (TextView)v.findViewById(ResourceIds.Id.TextFunctionDef);
				holder.layout = (RelativeLayout)v.findViewById(ResourceIds.Id.layout_sheet_list_popup);
				holder.detailButton = (ListImgRightButton)v.findViewById(ResourceIds.Id.icon_DetailFunction);
				// The listener is attached once per inflated row; the tag set on each bind tells
				// it which row was clicked.
				holder.detailButton.setOnClickListener(onDetailClickListener);
				
				v.setTag(holder);
			}
			else
			{
				holder = (FunctionItemHolder)v.getTag();				
			}
			
			holder.title.setText(items.get(groupPosition).get("title"));
			holder.definition.setText(items.get(groupPosition).get("definition"));
			
			if(isExpanded)
				holder.detailButton.setBackground(openIcon);
			else
				holder.detailButton.setBackground(closeIcon);
			
			holder.position = groupPosition;
			holder.expanded = isExpanded;
			holder.detailButton.setTag(holder);
			
			holder.detailButton.setClickable(true);
			// Keeping the button unfocusable lets the row itself still receive group clicks.
			holder.detailButton.setFocusable(false);
			
			return v;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1)
		{
			return true;
		}
	}
	
	public interface OnFunctionChosenListener
	{
		public void onFunctionChosen(String function);
	}
	
	View.OnTouchListener onTouchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			// Consuming the touch skips the default handling, so focus and caret placement are
			// done here, with the caret set at the touched character offset.
			OfficeUtil.prepareEditText(searchEdit);
			
			v.requestFocus();
			
			EditText input = (EditText)v;
			int offset = OfficeUtil.getTouchOffset(input, event, activity);
			
			input.setSelection(offset);

			return true;
		}
	};
	
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			// Also prepares the field when focus arrives by means other than a touch.
			if(hasFocus)
			{
				OfficeUtil.prepareEditText(searchEdit);
			}
		}
	};
	
	View.OnClickListener onDetailClickListener = new View.OnClickListener()
	{		
		@Override
		public void onClick(View v)
		{
			if(v.getId() == ResourceIds.Id.icon_DetailFunction)
			{				
				// Uses the state captured at the last bind; expanding triggers onGroupExpand,
				// which collapses every other group.
				FunctionItemHolder holder = (FunctionItemHolder)v.getTag();
				
				int groupPosition = holder.position;
				if(holder.expanded)
					functionList.collapseGroup(groupPosition);
				else
					functionList.expandGroup(groupPosition);
			}
		}
	};
	
	/**
	 * Rebuilds filteredItems in place with the entries whose title starts with the text, ignoring
	 * case. For example "co" keeps "COUNT" but not "ACOS". An empty text matches every entry,
	 * because indexOf("") is 0, which restores the full list.
	 */
	private void filterList(String text)
	{
		filteredItems.clear();
		
		boolean isResult = false;
		
		if(mode == 1)
		{
			int length = recentItems.size();
			
			for(int index = 0 ; index < length ; index++)
			{
				String title = recentItems.get(index).get("title");	
				
				if(title.toLowerCase().indexOf(text.toLowerCase()) == 0 // ignore case
						|| title.indexOf(text) == 0) // consider case
				{
					filteredItems.add(recentItems.get(index));
					isResult = true;
				}
			}
		}
		else // FunctionNames.length == allItems.length
		{
			
			// allItems.get(index) relies on allItems being built in the same order as
			// functionNames, as loadFunctionItems does.
			int length = functionNames.length;
			
			for(int index = 0 ; index < length ; index++)
			{
				if(functionNames[index].toLowerCase().indexOf(text.toLowerCase()) == 0 // ignore case
						|| functionNames[index].indexOf(text) == 0) // consider case
				{
					filteredItems.add(allItems.get(index));
					isResult = true;
				}
			}
		}				
		
				
		if(isResult)
		{
			noItemText.setVisibility(View.GONE);
		}
		else
		{
			noItemText.setVisibility(View.VISIBLE);
		}
		
		filteredItems = filteredItems;
		// Rebinding makes the list redraw from the rebuilt filteredItems.
		functionList.setAdapter(searchAdapter);
	}	
}
