/*
 * Customizes the action bar for the viewer. The constructor changes the save button's icon and
 * hides the find, draw and menu buttons, and showMenu builds the file menu only for the
 * actionbar_save anchor. buildMenuList fills parallel icon, label and enabled lists from menuItems
 * and PortingUtil switches, and its click listener maps a row back to an action by matching label
 * text. SET_TITLE shows only the file name.
 */
package com.privenex.document.viewer;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.PopoverMenu;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarHostListener;
import com.privenex.document.extension.actionbar.ActionBarType;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.common.MenuListAdapter;
import com.privenex.porting.PortingUtil;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

public class FileActionMenu extends ActionBarController
{
    /**
     * Each row is a drawable id and a string id; the row index, not its position in the built
     * list, decides whether it is shown and what a click does.
     */
    private final int[][] menuItems = {
            // image, label
            {Drawable2.filemenu_ico_close_selector, StringIds.no_string_empty},
            {Drawable2.filemenu_ico_share_selector, StringIds.cm_btn_send},
            {Drawable2.filemenu_ico_info_selector, StringIds.cm_information},
            {Drawable2.filemenu_ico_exit_selector, StringIds.bc_tooltip_close},
    };

    public FileActionMenu(EvBaseViewerFragment fragment, ActionBarHostListener listener)
    {
        super(fragment, listener);

        this.saveButton.setImageResource(Drawable2.title_ico_edit_image_selector);
        if(PortingUtil.useBackIcon() == true)
        {
            this.saveButton.setImageResource(Drawable2.title_ico_back);
        }
        this.findButton.setVisibility(View.GONE);
        this.drawButton.setVisibility(View.GONE);
        this.actionBarLayout.requestLayout();
        this.menuButton.setVisibility(View.GONE);
    }

    @Override
    public final void executeCommand(int cmdId, Object... value)
    {
        if (cmdId == ActionBarType.SET_TITLE)
        {
            // An empty value array or a non-String first argument throws here.
            setTitle(FileUtils.getFileName( (String) value[0]));
            return;
        }
        super.executeCommand(cmdId, value);
    }

    @Override
    public final void buildMenuList()
    {
        ArrayList<Integer> iconList = new ArrayList<Integer>();
        ArrayList<String> labelList = new ArrayList<String>();
        final ArrayList<Boolean> enabled = new ArrayList<Boolean>();

        // The three lists grow together, so one adapter position indexes the same entry in each.
        // Example: with share off, info on and shared items off, positions 0, 1 and 2 hold
        // menuItems rows 0, 2 and 3.
        for (int i = 0; i < menuItems.length; i++)
        {
            if (i == 0)
            {
                iconList.add(menuItems[i][0]);
                labelList.add(activity.getResources().getString(menuItems[i][1]));
                enabled.add(true);
            }
            else if (i == 1 && PortingUtil.isShareEnabled() && PortingUtil.deviceType != PortingUtil.DeviceType.RESTRICTED)
            {
                iconList.add(menuItems[i][0]);
                labelList.add(activity.getResources().getString(menuItems[i][1]));
                enabled.add(isMenuItemEnabled(326));
            }
            else if (i == 2 && PortingUtil.isInfoEnabled())
            {
                iconList.add(menuItems[i][0]);
                labelList.add(activity.getResources().getString(menuItems[i][1]));
                enabled.add(true);
            }
            else if (i == 3)
            {
                // Shared items are inserted before the last row, so menuItems[3] always stays at
                // the end of the list.
                if(PortingUtil.useSharedItems())
                {
                    addSharedItems(labelList, iconList, enabled);
                }
                iconList.add(menuItems[i][0]);
                labelList.add(activity.getResources().getString(menuItems[i][1]));
                enabled.add(true);
            }
        }
        menuListView = (ListView) popupView.findViewById(Id.actionbar_file_listview);

        // Remove Divider
        menuListView.setDivider(new ColorDrawable(0));
        menuListView.setDividerHeight(0);
        menuListView.setFadingEdgeLength(0);

        // set adapter
        final MenuListAdapter adapter = new MenuListAdapter(activity, iconList, labelList, enabled);
        menuListView.setAdapter(adapter);

        // set Event
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String selected = menuListView.getItemAtPosition(position).toString();
                // A disabled row returns before the popup is dismissed, so the popup stays open
                // and nothing runs.
                if (!enabled.get(position))
                {
                    return;
                }
                if (popupWindow != null)
                {
                    popupWindow.dismiss();
                }
                // Labels are compared case-insensitively in menuItems order: row 1 sends 326, row
                // 2 sends 87 and row 3 closes the document. In the example above, a tap at
                // position 1 matches row 2 and sends 87.
                if (selected.equalsIgnoreCase(activity.getResources().getString(menuItems[0][1])))
                {
                    // the first item has no action
                }
                else if (selected.equalsIgnoreCase(activity.getResources().getString(menuItems[1][1])))
                {
                    sendCommand(326);
                }
                else if (selected.equalsIgnoreCase(activity.getResources().getString(menuItems[2][1])))
                {
                    sendCommand(87);
                }
                else if (selected.equalsIgnoreCase(activity.getResources().getString(menuItems[3][1])))
                {
                    documentFrame.closeDocument();
                }
                else
                {
                    // A label that matches no menuItems row is passed to checkFileItem, but only
                    // while shared items are enabled.
                    if(PortingUtil.useSharedItems())
                    {
                        checkFileItem(selected);
                    }
                }
            }
        });
    }

    @Override
    public final void showMenu(View anchor)
    {
        // The list is rebuilt on every tap of that anchor; other anchors do nothing here.
        if (anchor.getId() == Id.actionbar_save)
        {
            buildMenuList();
        }
    }

    @Override
    public PopoverMenu createPopup(View anchorView)
    {
        // Clicks in the popover go to the base controller's menuItemClickListener.
        return new ActionBarPopover(this.activity, anchorView, this.menuItemClickListener);
    }
}
