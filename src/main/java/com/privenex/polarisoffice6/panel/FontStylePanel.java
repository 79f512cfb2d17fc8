/*
 * Lets the user pick one of 16 font styles from a three-column PanelList and applies the choice
 * through EditorApi. initLayout inflates the items into the list and collects their layouts and
 * center buttons in matching order. initListener connects a Handler that turns list messages into
 * setStyle calls, and updateState selects the style the editor currently reports. updateState and
 * refreshView do nothing until the base class marks the panel initialized, and initListener relies
 * on initLayout having already set styleList.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.e.a.font.EditorApi;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelList;

import java.util.ArrayList;

public final class FontStylePanel extends BasePanel2
{
	private PanelList styleList = null;
    
    /**
     * Created in initListener on the thread that calls it; it receives the list's selection
     * messages.
     */
    Handler messageHandler;
    
    /**
     * get font style
     * @return style value to be 32bit int type
     */
    final public int getStyle()
    {
        return EditorApi.getInstance().getFontStyle();
    }
    
    /**
     * set font style
     * @param nStyle style value to be 32bit int type
     */
    final public void setStyle(int nStyle)
    {
        EditorApi.getInstance().setFontStyle(nStyle);
    }
	
	public FontStylePanel(DocumentBaseFragment fragment, PanelHost parent)
 	{
        super(fragment, parent, ResourceIds.Layout2.panel_edit_style);
	}
    
	@Override
	final protected void initLayout()
    {
        super.initLayout();
        
        styleList = (PanelList)contentView.findViewById(ResourceIds.Id.fontStyleList);
        
        styleList.setStyleType(styleType);
        
        // fill the list with the 16 font style items
        ((LayoutInflater)styleList.context.getSystemService("layout_inflater")).inflate(ResourceIds.Layout2.panel_list_font_style, styleList, true);
        styleList.columnCount = 3;
        styleList.itemCount = 16;
        styleList.arrayResId = ResourceIds.ArrayResources.font_style;
        // Layouts and buttons are added in the same order, button_01 to button_16 and
        // button01center to button16center, so index i in both lists refers to the same item.
        styleList.itemLayouts = new ArrayList<>(styleList.itemCount);
        if (styleList.itemCount == 16)
        {
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_01));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_02));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_03));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_04));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_05));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_06));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_07));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_08));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_09));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_10));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_11));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_12));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_13));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_14));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_15));
            styleList.itemLayouts.add((LinearLayout)styleList.findViewById(ResourceIds.Id.button_16));
        }
        // styleList itself handles clicks on each item layout.
        for (int i = 0; i < styleList.itemCount; i++)
        {
            styleList.itemLayouts.get(i).setOnClickListener(styleList);
        }
        styleList.itemButtons = new ArrayList<>(styleList.itemCount);
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button01center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button02center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button03center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button04center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button05center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button06center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button07center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button08center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button09center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button10center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button11center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button12center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button13center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button14center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button15center));
        styleList.itemButtons.add((Button)styleList.findViewById(ResourceIds.Id.button16center));
        // Loading runs last, after itemLayouts and itemButtons hold all 16 views.
        styleList.loadItems(styleList.arrayResId);
    }
	
	@Override
	final public void initListener()
    {
        super.initListener();
        
        // Message code 1 carries the chosen style value in arg1; other codes are ignored.
        messageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case 1:
                        setStyle(msg.arg1);
                        break;
                    default:
                        break;
                }
            }
        };
        
        // The list is registered with the same code 1 that handleMessage switches on.
        styleList.setMessageHandler(messageHandler, 1);
	}

	@Override
	final public void updateState()
    {
        if(initialized == false)
            return;
        
        // Shows the editor's current style in the list, so the list matches style changes made
        // elsewhere.
        styleList.setSelection(getStyle());
	}
	
	@Override
	final public void refreshView()
    {
        if(initialized == false)
            return;
    	
		super.refreshView();
		
		// The base refresh runs first, then the list redraws its items.
		styleList.refresh();
	}
}
