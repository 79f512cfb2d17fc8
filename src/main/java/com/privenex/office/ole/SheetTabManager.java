/*
 * Builds a row of sheet tab views from the sheet names and protection flags reported by
 * SheetOperations, and keeps one tab marked selected. The constructor looks up the tab container
 * views in the activity and then calls buildTabs. buildTabs empties and refills both the tabs list
 * and the container, so a tab's list position, its child position and its button tag are all the
 * same sheet index. A click on a tab leaves multi-select mode, logs the sheet, hides the keypad
 * and child action bar for protected sheets, and then calls selectTab.
 */
package com.privenex.office.ole;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.office.OfficeConstants;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class SheetTabManager implements E.EV_MOVE_TYPE, E.EV_SHEET_EDIT 
{
    DocumentBaseFragment fragment;
    
    private Activity activity;
    
    /**
     * One entry per sheet in sheet order, so tabs.get(i) is the tab whose button carries tag i.
     */
    ArrayList<SheetTab> tabs;
    LinearLayout tabLayout;
    LinearLayout sheetTabContainer;
    HorizontalScrollView sheetTabScroll;
    /**
     * Set only when the clicked tab was already selected, and reset to false before the same click
     * handler returns.
     */
    boolean selectionChanged;
    
    SheetTabManager(DocumentBaseFragment fragment)
    {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.tabs = new ArrayList<SheetTab>();
        this.tabLayout = (LinearLayout)this.activity.findViewById(ResourceIds.Id.tabLayout);
        this.sheetTabContainer = (LinearLayout)this.activity.findViewById(ResourceIds.Id.sheet_tab);
        this.sheetTabScroll = (HorizontalScrollView)this.activity.findViewById(ResourceIds.Id.sheet_tab_scroll);
        
        // Runs after the views are looked up, because buildTabs calls removeAllViews and addView
        // on sheetTabContainer.
        buildTabs();
    }
    
    private void buildTabs()
    {
        // Clearing the list and the container together keeps them aligned when the tabs are
        // rebuilt.
        this.tabs.clear();
        this.sheetTabContainer.removeAllViews();
        
        String[] tempNames = SheetOperations.getInstance().getSheetNames();
        if(tempNames != null)
        {
            try
            {
                // A non-null array whose first entry is null builds no tabs. An empty array throws
                // on index 0, which calls guardStart and also returns with no tabs.
                if(null==tempNames[0])
                {
                    return;
                }
            }
            catch( ArrayIndexOutOfBoundsException e )
            {
                e.getStackTrace();
                DebugGuards.guardStart();
                return;
            }
        }
        
        if(tempNames == null)
            return;
        
        // An index of -1 stops the build before any tab is added, so the cleared strip stays
        // empty.
        int activeSheetIndex = SheetOperations.getInstance().getCurrentSheetIndex();
        if(activeSheetIndex == -1)
            return;
        
        // A single SheetInfo object is reused: fillSheetInfo overwrites it for each sheet, and
        // protectSheet is read right after each fill.
        SheetOperations.SheetInfo sheetInfo = SheetOperations.getInstance().getSheetInfo();
        
        for (int i = 0; i < tempNames.length; i++)
        {
            SheetOperations.getInstance().fillSheetInfo(i, sheetInfo);
            
            boolean locked = (sheetInfo.protectSheet > 0);
            
            String sheetName = tempNames[i];
            
            LinearLayout button = (LinearLayout)View.inflate(this.activity, ResourceIds.Layout2.sheet_tab_button, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            
            // Every tab after the first gets a left margin of -8 units converted to pixels, so it
            // overlaps the tab before it. The first tab gets a margin of 0.
            int widthPx = (i == 0) ? 0 : (int) DisplayUtils.toPixels(this.activity, -8.0F); 
            params.setMargins(widthPx, 0, 0, 0);
            
            // Only the first tab gets the behind background.
            if (i == 0)
                button.setBackgroundResource(ResourceIds.Drawable2.sheet_tab_btn_background_behind);
            
            // The listener reads this tag back to find the tab, so the tag must match the tab's
            // position in the tabs list.
            button.setTag(i);
            button.setOnClickListener(new View.OnClickListener()
            {
                public final void onClick(View v) 
                {
                    if(fragment.getActionMode()==OfficeConstants.ActionMode2.MULTI_SELECT)
                    {
                        TransitionManager.getInstance().setTransitionEnabled(false);
                        fragment.setActionMode(OfficeConstants.ActionMode2.NORMAL);
                    }
                    // Relies on tabs being unchanged since the build; an index outside the list
                    // would throw here.
                    int index = (Integer)v.getTag();
                    if (tabs.get(index).selected)
                        selectionChanged = true;

                    EventLogger.getInstance().logEvent(EventLogger.EventType.SHEET_SELECT, index + 1);
                    
                    boolean selectedTabIsLocked = tabs.get(index).locked;
                    
                    // For a protected sheet the keypad is hidden and the child action bar is
                    // hidden first, with the locked flag passed as the last argument, before
                    // selection moves.
                    if (selectedTabIsLocked) 
                    {
                        fragment.onCommand(OfficeConstants.OfficeCommand.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                        fragment.onCommand(OfficeConstants.OfficeCommand.ON_ACTIONBAR_HIDE_CHILD, 0, 0, 0, 0, selectedTabIsLocked);
                    }
                    
                    selectTab(index);
                    
                    if (selectionChanged)
                    {
                        selectionChanged = false;
                    }
                }
            });
         
            TextView buttonText = (TextView) button.findViewById(ResourceIds.Id.text_sheet_name);
            buttonText.setText(sheetName);
            
            // A protected tab shows the lock selector drawable at its start, 3 units of padding
            // and start gravity. Other tabs have no drawable and centered text.
            if (locked)
            {
                int paddingPx = DisplayUtils.toPixelsRounded(this.activity, 3.0F);
                buttonText.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.Drawable2.sheet_lock_img_selector, 0, 0, 0);
                buttonText.setCompoundDrawablePadding(paddingPx);
                
                buttonText.setGravity(Gravity.START);
            }
            else
            {
                buttonText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                buttonText.setCompoundDrawablePadding(0);
                
                buttonText.setGravity(Gravity.CENTER);
            }
            
            // Inserting at position i keeps the child order the same as the tabs list order.
            this.sheetTabContainer.addView(button, i, params);
            button.measure(0, 0);
            
            LinearLayout sheetTabIndicatorFront = (LinearLayout) button.findViewById(ResourceIds.Id.sheet_tab_indicator_front);
            LinearLayout sheetTabIndicatorBack  = (LinearLayout) button.findViewById(ResourceIds.Id.sheet_tab_indicator_back);
            SheetTab sheet = new SheetTab(sheetName, button, buttonText, i, locked, sheetTabIndicatorFront, sheetTabIndicatorBack);
            this.tabs.add(sheet);
            
            @SuppressWarnings("unused")
            int w = button.getMeasuredWidth();
        }
        
        selectTab(activeSheetIndex);
    }
    
    /**
     * Clears the selection on every tab and then marks only the tab at index, which must be from 0
     * to tabs.size() - 1. Example with three tabs where tab 1 is protected: selectTab(2) selects
     * button 2 and sets nameView 1 to selected, while selectTab(1) selects button 1 and clears
     * nameView 1.
     */
    final void selectTab(int index)
    {
        for (int i = 0; i < this.tabs.size(); i++)
        {
            this.tabs.get(i).button.setSelected(false);
            this.tabs.get(i).selected = false;
            if (this.tabs.get(i).locked)
            {
                // For a protected tab the name view's selected state is the opposite of the
                // button's.
                this.tabs.get(i).nameView.setSelected(true);
            }
        }
        
        this.tabs.get(index).button.setSelected(true);
        this.tabs.get(index).selected = true;
        if (this.tabs.get(index).locked)
        {
            this.tabs.get(index).nameView.setSelected(false);
        }
    }
    
    /**
     * Holds one tab's name, views, sheet index, protection flag and selection flag; selectTab
     * keeps the selected field in step with the button.
     */
    final class SheetTab
    {
        String name;
        LinearLayout button;
        TextView nameView;
        boolean selected;
        int index;
        boolean locked;
        LinearLayout frontIndicator;
        LinearLayout backIndicator;
        
        SheetTab(String name, LinearLayout button, TextView nameView, int index, boolean locked, LinearLayout frontIndicator, LinearLayout backIndicator)
        {
            this.name = name;
            this.button = button;
            this.nameView = nameView;
            this.selected = false;
            this.index = index;
            this.locked = locked;
            this.frontIndicator = frontIndicator;
            this.backIndicator  = backIndicator;
        }
    }
}
