/*
 * Shows a popup with five quick buttons for common functions, above a scrolling list of function
 * names read from a string array resource. Both report a choice through OnFunctionPickedListener
 * with an index. The buttons pass fixed indexes 1 to 5 with fromFreeLine false, and list rows pass
 * their position with true. Every choice dismisses the popup before notifying. show sets the
 * height by orientation and posts the dropdown 50 ms later.
 */
package com.privenex.document.sheet.functionlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public class FunctionMenuPopup extends PopupWindow
{
	/** View Member - activity */
	protected SheetActivity2 sheetActivity = null;
	protected Activity activity = null;
	protected View anchorView = null;
	/**
	 * May stay null; a choice then only dismisses the popup.
	 */
	public OnFunctionPickedListener listener = null; 
	
	/** Layout Member */
	private ImageButton sumButton = null;
	private ImageButton avgButton = null;
	private ImageButton countButton = null;
	private ImageButton maxButton = null;
	private ImageButton minButton = null;
	
	public FunctionMenuPopup(SheetActivity2 sheetActivity, View v)
	{
		this.sheetActivity = sheetActivity;
		// The Activity comes from the sheet activity; the null check below stops construction
		// before any resource read.
		this.activity = sheetActivity.getActivity();
		anchorView = v;
		if (this.activity == null)
		{
			throw new NullPointerException("Sheet - FunctionList popup create failed, activity is NULL");
		}
		
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Drawable background = this.activity.getResources().getDrawable(ResourceIds.Drawable2.popover_bg_03);
		setBackgroundDrawable(background);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
				
		init();
	}
	
	private void init()
	{
		LayoutInflater layoutInflater 
		  = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(ResourceIds.Layout2.sheet_function_popup, null );
		
		String[] functionNames = activity.getResources().getStringArray(ResourceIds.ArrayResources.function);
	
		sumButton = (ImageButton)view.findViewById(ResourceIds.Id.sheet_function_button_sum);
		avgButton = (ImageButton)view.findViewById(ResourceIds.Id.sheet_function_button_avg);
		countButton = (ImageButton)view.findViewById(ResourceIds.Id.sheet_function_button_count);
		maxButton = (ImageButton)view.findViewById(ResourceIds.Id.sheet_function_button_max);
		minButton = (ImageButton)view.findViewById(ResourceIds.Id.sheet_function_button_min);
		
		sumButton.setOnClickListener(buttonClickListener);
		avgButton.setOnClickListener(buttonClickListener);
		countButton.setOnClickListener(buttonClickListener);
		maxButton.setOnClickListener(buttonClickListener);
		minButton.setOnClickListener(buttonClickListener);
		
		int functionSize = functionNames.length;
		ArrayList<String> functionList = new ArrayList<String>();
		// Copied in order, so a row's position equals its array index, which is the value passed
		// to the listener.
		for(int index = 0 ; index < functionSize ; index++)
		{
			functionList.add(index, functionNames[index]);
		}
		
		FunctionNameAdapter adapter = new FunctionNameAdapter(view.getContext(), functionList);
		 
        ListView listView = (ListView)view.findViewById(ResourceIds.Id.sheet_function_popup_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int index, long id)
        	{
        		dismiss();
        		// Marks the sheet's function button as selected before the listener runs.
        		sheetActivity.getFunctionButton().setSelected(true);
        		if(listener != null)
        			listener.onFunctionPicked(index, true);
        	}
        });
		
		this.setContentView(view);
	}
	
	
	public void show()
	{
		// An orientation of 2 gets a height of 291.33 dp, and any other value gets the taller 424
		// dp.
		if(sheetActivity.orientation != 2)
			setHeight(DisplayUtils.dipToPixels(activity, 424.0f));
		else
			setHeight(DisplayUtils.dipToPixels(activity, 291.33f));
		
		// The Handler posts to the current thread's looper, so the popup appears 50 ms later while
		// update() runs at once.
		Handler delay = new Handler();
		delay.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				showAsDropDown(anchorView, 0, 0);
			}
		}, 50);		
		
		update();
	}

	public interface OnFunctionPickedListener
	{
		public void onFunctionPicked(int index, boolean fromFreeLine);
	}
	
	View.OnClickListener buttonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			// Stays -1 for an unrecognized id; the index > 0 check below then only dismisses. For
			// example, the average button yields 2.
			int index = -1;
			
			if(id == ResourceIds.Id.sheet_function_button_sum)
				index = 1;
			else if(id == ResourceIds.Id.sheet_function_button_avg)
				index = 2;
			else if(id ==ResourceIds.Id.sheet_function_button_count)
				index = 3;
			else if(id ==ResourceIds.Id.sheet_function_button_max)
				index = 4;
			else if(id ==ResourceIds.Id.sheet_function_button_min)
				index = 5;
			
			dismiss();
			if(listener != null && index > 0)
			{
				listener.onFunctionPicked(index, false);
			}
		}
	};
	
	/**
	 * Binds each name to a single text row.
	 */
	final class FunctionNameAdapter extends BaseAdapter
    {
		RelativeLayout layout;
		private LayoutInflater inflater;
        private ArrayList<String> items = new ArrayList<String>();
        TextView titleView = null;
 
        public FunctionNameAdapter(Context context, ArrayList<String> data)
        {
        	super();
            inflater = LayoutInflater.from(context);
            items = data;
        }
 
      
 
        public int getCount()
        {
        	return items.size();
        }
 
        public Object getItem(int index)
        {
            if (items.size() == 0)
            {
                // Returns null when the list is empty instead of indexing into it.
                return null;
            }
            return items.get(index);
        }
 
        public long getItemId(int pos)
        {
            return pos;
        }
 
        public View getView(int index, View convertView, ViewGroup viewgroup)
        {
            if (convertView == null)
            {
        		convertView = inflater.inflate(ResourceIds.Layout2.sheet_list_popup, null);
            }
 
            // Views are looked up on every call, and these fields are overwritten each time, so
            // they refer to the row bound last.
            layout = (RelativeLayout) convertView.findViewById(ResourceIds.Id.layout_sheet_list_popup);
            titleView = (TextView) convertView.findViewById(ResourceIds.Id.tv_sheet_list_popup);
            
            titleView.setText((String)getItem(index));
 
            return convertView;
        }
    }
}
