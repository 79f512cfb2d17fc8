/*
 * Builds and runs a vertical list of selectable rows for an editing panel, reporting each choice
 * to a Handler. Rows come from an inflated layout whose row ids run button_01 to button_24
 * (initPanel, loadItems), from rows built in code from a text array (initListWithTexts), or from
 * the font list (initFontFaceList). Which list keeps the selected state depends on panelType: for
 * types 2 to 5 it is the row layouts in linearBtnList, otherwise the inner Buttons in buttons. A
 * click clears the selection, toggles the clicked row and sends a Message whose arg1 is the
 * 1-based row number and whose arg2 is 1 when that row ends up selected. Call setMessageHandler
 * before clicks are expected, because sendSelectMessage does nothing without a handler.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.DebugGuards;
import com.privenex.chart.format.FormatProvider;
import com.privenex.common.control.ControlStyles;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on every bound row come to onClick here, except rows built by the system font branch,
 * which have their own listeners that read a 1-based number from the row tag.
 */
public class PanelList extends LinearLayout implements View.OnClickListener
{
    /**
     * panelType also takes the literal values 4, 5 and 6, which have no named constant; 6 is set
     * by initPanel and initListWithTexts.
     */
    final public static int XML_TYPE = 0;

    final public static int FONT_TYPE = 2;
    final public static int ITALIC_TYPE = 3;

    /**
     * Created only in the system font branch of initFontFaceList; while it is null,
     * setFontPreviewText does nothing.
     */
    private Button fontPreviewButton;
    /**
     * Filled only by the system font branch, with STIXGeneral left out, so index i here matches
     * row i of linearBtnList.
     */
    private String[] fontNames;
    /**
     * Copied into Message.what on every selection message, so one handler can tell several lists
     * apart.
     */
    private int messageWhat;
    private Handler messageHandler;


    /**
     * Number of active rows; every loop over linearBtnList or buttons runs to this count, so it
     * must not exceed the size of the list in use.
     */
    public int buttonCount;

    public Context context;

    /**
     * A string array resource when positive; refresh treats -1 as the date format list and -2 as
     * the time format list.
     */
    public int listResId;
    /**
     * Array that selectFontName falls back to when fontNames is null.
     */
    private int fontListResId;
    /**
     * Picks the list that holds selection state and the refresh branch: 0 and 6 use buttons, 2 to
     * 5 use linearBtnList for selection.
     */
    public int panelType;

    /**
     * Row containers, in display order; the click listener is attached to these.
     */
    public ArrayList<LinearLayout> linearBtnList;
    /**
     * The Button with id button_text inside each row, at the same index as its row.
     */
    public ArrayList<Button> buttons;

    /**
     * String resource for the view with id title, set in refresh unless the value is -1.
     */
    private int	titleResId;

    /**
     * Read only while rows are built, so call setStyleType before initFontFaceList for the style
     * to show.
     */
    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;

    public PanelList(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.context	= context;
    }

    /**
     * Prefers the filtered names cached by the system font branch; before that branch runs it asks
     * the engine, and that list may still contain STIXGeneral.
     */
    public String[] getSystemFontNames()
    {
    	if (fontNames == null)
    		return EvInterface.getInterface().IGetSystemFontNames();
    	else
    		return fontNames;
    }

    /**
     * Inflates listLayout into this view, binds the first nButtonCount rows by id and fills their
     * Buttons from the string array. nButtonCount may be at most 24, and the array needs at least
     * that many entries, or the lookup and text loops fail.
     */
    public final void initPanel( int listLayout, int nButtonCount, int nListResId )
    {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( listLayout, this, true );

		this.panelType		= 6;
		this.buttonCount	= nButtonCount;
		this.listResId		= nListResId;

		bindButtonViews();

		setButtonTexts( this.listResId );
    }

    /**
     * Rebuilds the list from scratch with one row per text and marks it panelType 6; refresh uses
     * it for the date and time format lists.
     */
    public final void initListWithTexts(int listLayout, int buttonNum, int listRes, String[] texts)
    {
		removeAllViews();	// a list built again (refresh) drops the rows it had
		LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// With attachToRoot true, inflate returns the root, so layout is this PanelList itself,
		// and the orientation set below applies to it.
		LinearLayout layout = ( LinearLayout )inflater.inflate( listLayout, this, true );

		this.panelType		= 6;
		this.buttonCount	= buttonNum;
		this.listResId		= listRes;

		// Create List Item
		for (int i = 0; i < buttonCount; i++)
		{
			LinearLayout item = null;
			// i == 0 is tested first, so a single row gets the top shape. With four rows, index 0
			// is top, 1 and 2 are middle and 3 is bottom.
			if (i == 0)
			{
				int id = ResourceIds.Layout2.edit_panel_common_list_sheet_common_top;
				item = (LinearLayout)inflater.inflate(id, null);
			}
			else if (i == buttonCount-1)
			{
				int id = ResourceIds.Layout2.edit_panel_common_list_sheet_common_bottom;
				item = (LinearLayout)inflater.inflate(id, null);
			}
			else
			{
				int id = ResourceIds.Layout2.edit_panel_common_list_sheet_common_middle;
				item = (LinearLayout)inflater.inflate(id, null);
			}

			int[] buttonIds = {
				ResourceIds.Id.button_01,
				ResourceIds.Id.button_02,
				ResourceIds.Id.button_03,
				ResourceIds.Id.button_04,
				ResourceIds.Id.button_05,
				ResourceIds.Id.button_06,
				ResourceIds.Id.button_07,
				ResourceIds.Id.button_08,
				ResourceIds.Id.button_09,
				ResourceIds.Id.button_10,
				ResourceIds.Id.button_11,
				ResourceIds.Id.button_12,
				ResourceIds.Id.button_13,
				ResourceIds.Id.button_14,
				ResourceIds.Id.button_15,
				ResourceIds.Id.button_16,
				ResourceIds.Id.button_17,
				ResourceIds.Id.button_18,
				ResourceIds.Id.button_19,
				ResourceIds.Id.button_20,
				ResourceIds.Id.button_21,
				ResourceIds.Id.button_22,
				ResourceIds.Id.button_23,
				ResourceIds.Id.button_24,
			};

			// Gives the row the id that bindButtonViews looks for, so buttonCount can be at most
			// 24, the length of buttonIds.
			item.setId(buttonIds[i]);

			item.setOrientation(LinearLayout.VERTICAL);
			// Inserting at index i keeps the new rows ahead of whatever listLayout put into this
			// view.
			this.addView(item, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// Bind view objects.
		layout.setOrientation(LinearLayout.VERTICAL);
		// Must run after the rows have their ids, because it finds them with findViewById.
		bindButtonViews();

		new StringBuilder("m_nButtonCount:").append(buttonCount).append(",").append(texts.length);
		DebugGuards.guardSave();
		// texts must have at least buttonCount entries; the text count is not checked here.
		for( int i=0; i < buttonCount; i++ )
		{
			buttons.get(i).setText(texts[i]);
		}
    }

	/**
	 * Shows a font name in the preview row; null or empty clears it.
	 */
	public final void setFontPreviewText(String str)
	{
		if (fontPreviewButton == null) return;
		
		if (TextUtils.isEmpty(str))
			fontPreviewButton.setText("");
		else
		{
			// The comparison ignores case, so "SimSun" and "SIMSUN" are also replaced by the
			// localized name.
			if (str.toLowerCase().equals("simsun"))
				str = context.getText(ResourceIds.StringIds.font_name_simsun).toString();
			fontPreviewButton.setText(str);
		}
	}
	
	/**
	 * Builds the font list in one of two ways. With system fonts, rows are created in code: a
	 * preview row, a label row, then one radio row per engine font except STIXGeneral. Otherwise
	 * the fixed eight-row layout panel_list_font is inflated and bound.
	 */
	public final void initFontFaceList()
	{
		if(PortingUtil.useSystemFonts())	
		{
			fontListResId = ResourceIds.ArrayResources.fontfacelist_system;//install된 시스템 폰트를 가져온다..
			// A provisional count; it is replaced with the number of rows actually built once the
			// loop ends.
			buttonCount = getResources().getStringArray( fontListResId ).length;
			panelType = 2;
			// -1 stops refresh from writing a title.
			titleResId = -1;
			
			final int radioImage = ControlStyles.getRadioSelectorRes(styleType);
			final int padding = DisplayUtils.dipToPixel(context, 5.0F);
			
			List<String> fontNames = new ArrayList<String>();
			linearBtnList = new ArrayList<LinearLayout>();
			
			setOrientation(LinearLayout.VERTICAL);
			
			// First header row: the preview Button shows the current font name, and tapping it
			// checks that name against the system fonts.
			LinearLayout layout = new LinearLayout(context, null, ResourceIds.StyleIds.SelectionCustomListItem_LinearLayout);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setBackgroundResource(ControlStyles.getTextFieldSelectorRes(styleType));
			
			
			fontPreviewButton = new Button(context, null, ResourceIds.StyleIds.SelectionCustomListItem_View_Button);
			fontPreviewButton.setPadding(padding * 2, padding, padding, padding);
			fontPreviewButton.setText("");
			fontPreviewButton.setTextColor(Color.BLACK);
			fontPreviewButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The localized name is mapped back to "SimSun" before the lookup. The check
					// ignores case and only shows a Toast when no system font matches; it selects
					// nothing.
					String fontName = (String)((TextView)v).getText();
					if( fontName.equals("宋体") )
						fontName = "SimSun";
										
					boolean isExist = false;
					for (String name : PanelList.this.fontNames)
					{
						if (name.toLowerCase().equals(fontName.toLowerCase()))
						{
							isExist = true;
							break;
						}
					}

					if (isExist == false)
					{
						CharSequence text = context.getText(ResourceIds.StringIds.font_not_exist_system_font_folder);
						Toast.makeText(PanelList.this.context, text, Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			layout.addView(fontPreviewButton);
			
			this.addView(layout);
			
			
			// Second header row: a label that does not take clicks.
			LinearLayout label = new LinearLayout(context, null, ResourceIds.StyleIds.SelectionCustomListItem_LinearLayout);
			label.setOrientation(LinearLayout.HORIZONTAL);
			label.setGravity(Gravity.CENTER_VERTICAL);
			
			Button button = new Button(context, null, ResourceIds.StyleIds.SelectionCustomListItem_View_Button);
			button.setPadding(padding, padding, padding, padding);
			button.setText(context.getText( ResourceIds.StringIds.system_font_label));
			button.setTextColor(Color.BLACK);
			button.setClickable(false);

			label.addView(button);

			this.addView(label);
			
			String[] systemFontList = EvInterface.getInterface().IGetSystemFontNames();
			// id counts only the rows that are built, so skipped fonts leave no gap in the
			// numbers. With fonts A, STIXGeneral, B the rows are tagged 1 and 2.
			int id = 1;
			for (int i=0; i<systemFontList.length; i++)
			{
				// STIXGeneral font is skipped here.
				if( "STIXGeneral".equals(systemFontList[i]) == false )
				{
				int resoucrceId = ResourceIds.StyleIds.SelectionCustomListItem_LinearLayout_Middle;;
				// Top shape goes to the first row built. Bottom shape goes only to the row for the
				// array's last entry, and all other rows get the middle shape.
				if (id == 1)
					resoucrceId = ResourceIds.StyleIds.SelectionCustomListItem_LinearLayout_Top;
				else if (i == systemFontList.length-1)
					resoucrceId = ResourceIds.StyleIds.SelectionCustomListItem_LinearLayout_Bottom;
				
				
				layout = new LinearLayout(context, null, resoucrceId);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				
				ImageView radioImageView = new ImageView(context, null, ResourceIds.StyleIds.SelectionCustomListItem_View_ImageView);
				radioImageView.setImageResource(radioImage);
			
				layout.addView(radioImageView);
				
				button = new Button(context, null, ResourceIds.StyleIds.SelectionCustomListItem_View_Button);
				button.setPadding(padding, padding, padding, padding);
				button.setText(systemFontList[i]);
				button.setTextColor(Color.BLACK);
				layout.addView(button);
				
				// The tag holds the 1-based row number that the click listener passes to
				// sendSelectMessage as arg1.
				layout.setTag(String.valueOf(id));
				layout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// clearSelection has just unselected every row in linearBtnList, this one
						// included, so the toggle below always ends with it selected.
						clearSelection();

						if ( v.isSelected() )
							v.setSelected( false );
						else
							v.setSelected( true );

						int flag = Integer.parseInt((String)v.getTag());
						sendSelectMessage(flag);
					}
				});
				
				// Applies the same top, middle and bottom choice as the style above, this time to
				// the background drawable.
				if (id == 1)
					ControlStyles.applyMultiTopBackground(layout, styleType);
				else if (i == systemFontList.length-1)
					ControlStyles.applyMultiBottomBackground(layout, styleType);
				else
					ControlStyles.applyMultiMiddleBackground(layout, styleType);
				
				this.addView(layout);
				
				linearBtnList.add(layout);

				fontNames.add(systemFontList[i]);
				id++;
				}
			}
			
			// Kept for getSystemFontNames, selectFontName and the preview check, in the same order
			// as linearBtnList.
			this.fontNames = fontNames.toArray(new String[0]);
			// Two header rows precede the font rows, but they are not in linearBtnList, so
			// selection indexes count from the first font row.
			buttonCount = fontNames.size();

		}
		else
		{
			fontListResId	= ResourceIds.ArrayResources.fontfacelist;
			
			// Locale type 1 switches to the fontfacelist_ko array.
			if( DisplayUtils.getLocaleType(context.getResources()) == 1 )
				fontListResId = ResourceIds.ArrayResources.fontfacelist_ko;

			LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			inflater.inflate( ResourceIds.Layout2.panel_list_font, this, true );

			this.panelType			= FONT_TYPE;
			// Fixed at 8 to match the eight rows and the eight check images in panel_list_font.
			this.buttonCount		= 8;
			titleResId = -1;

			// Fills only linearBtnList; buttons stays as it was, which is fine for FONT_TYPE
			// because its selection uses the rows.
			bindButtons();
			applyStyle(linearBtnList);
		}
	}

    /**
     * Sets the texts from the array, wrapping a text in an italic StyleSpan across its whole
     * length when its Button's typeface is already italic. The loop runs to the array length, not
     * buttonCount, so buttons must hold at least that many entries.
     */
    public final void setItalicButtonTexts( int nListResId )
    {
    	String[] texts = context.getResources().getStringArray( nListResId );
		new StringBuilder("m_nButtonCount:").append(buttonCount).append(",").append(texts.length);
		DebugGuards.guardSave();
		for( int i=0; i < texts.length; i++ )
    	{
    		if( buttons.get(i).getTypeface() != null && buttons.get(i).getTypeface().isItalic())
    		{
    			SpannableString italicText = new SpannableString(texts[i]);
    			italicText.setSpan(new StyleSpan(Typeface.ITALIC), 0, texts[i].length(), 0);
    			buttons.get(i).setText(italicText);
    		}
    		else
    		{
    			buttons.get(i).setText(texts[i]);
    		}
    	}
    }

    /**
     * Writes the first buttonCount entries of the array into the Buttons; the array must have at
     * least buttonCount entries.
     */
    private void setButtonTexts( int nListResId ) {
    	String[] texts = context.getResources().getStringArray( nListResId );
		new StringBuilder("m_nButtonCount:").append(buttonCount).append(",").append(texts.length);
		DebugGuards.guardSave();
		for( int i=0; i < this.buttonCount; i++ )
    		buttons.get(i).setText(texts[i]);
    }


    /**
     * Collects rows button_01 to button_N by id for N from 2 to 8, then attaches the click
     * listener to each.
     */
    private void bindButtons()
    {
        linearBtnList = new ArrayList<LinearLayout>(this.buttonCount);

        // Other counts match no case and add nothing, so the loop below has no rows to index.
        switch( buttonCount )
        {
        	case 2 :
        		linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_01 ) );
                linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_02 ) );
                break;

            case 3 :
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_01 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_02 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_03 ) );
                break;

            case 4 :
				linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_01 ) );
				linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_02 ) );
				linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_03 ) );
				linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_04 ) );
                break;

            case 5 :
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_01 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_02 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_03 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_04 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_05 ) );
                break;

            case 6 :
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_01 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_02 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_03 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_04 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_05 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_06 ) );
                break;

            case 7 :
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_01 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_02 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_03 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_04 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_05 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_06 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_07 ) );
                break;

            case 8 :
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_01 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_02 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_03 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_04 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_05 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_06 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_07 ) );
            	linearBtnList.add( (LinearLayout) findViewById( ResourceIds.Id.button_08 ) );
                break;
        }

        for( int i=0; i < this.buttonCount; i++ )
        	linearBtnList.get(i).setOnClickListener(this);
    }

    /**
     * Binds the first buttonCount rows by id, shows them, and collects each row and its inner
     * Button at the same index.
     */
    private void bindButtonViews()
    {
    	int[] buttonIds = {
				ResourceIds.Id.button_01,
				ResourceIds.Id.button_02,
				ResourceIds.Id.button_03,
				ResourceIds.Id.button_04,
				ResourceIds.Id.button_05,
				ResourceIds.Id.button_06,
				ResourceIds.Id.button_07,
				ResourceIds.Id.button_08,
				ResourceIds.Id.button_09,
				ResourceIds.Id.button_10,
				ResourceIds.Id.button_11,
				ResourceIds.Id.button_12,
				ResourceIds.Id.button_13,
				ResourceIds.Id.button_14,
				ResourceIds.Id.button_15,
				ResourceIds.Id.button_16,
				ResourceIds.Id.button_17,
				ResourceIds.Id.button_18,
				ResourceIds.Id.button_19,
				ResourceIds.Id.button_20,
				ResourceIds.Id.button_21,
				ResourceIds.Id.button_22,
				ResourceIds.Id.button_23,
				ResourceIds.Id.button_24,
			};

    	// Both lists are created anew, so rows bound earlier are dropped.
    	linearBtnList = new ArrayList<LinearLayout>(this.buttonCount);
    	buttons = new ArrayList<Button>(this.buttonCount);

    	for( int i=0; i < this.buttonCount; i++ )
    	{
    		// Rows may be hidden in the layout, so each bound row is made visible.
    		LinearLayout button = (LinearLayout) findViewById( buttonIds[i] );
    		button.setVisibility(View.VISIBLE);
    		linearBtnList.add(button);
    		buttons.add((Button) button.findViewById(ResourceIds.Id.button_text));
    		button.setOnClickListener(this);
    	}
    }

    /**
     * Turns the clicked view's id into a 1-based row number, toggles the view and reports it.
     */
    @Override
    public void onClick(final View view)
    {
    	clearSelection();

    	// Stays 0 for an unknown id; sendSelectMessage then checks index -1, which
    	// isButtonSelected rejects, so arg2 is 0.
    	int res = 0;
    	int id = view.getId();
        // Map the clicked view to its 1-based button index (0 if unknown)
        if ( id == ResourceIds.Id.button_01 || id == ResourceIds.Id.button01center )		res = 1;
        else if ( id == ResourceIds.Id.button_02 || id == ResourceIds.Id.button02center )	res = 2;
        else if ( id == ResourceIds.Id.button_03 || id == ResourceIds.Id.button03center )	res = 3;
        else if ( id == ResourceIds.Id.button_04 || id == ResourceIds.Id.button04center )	res = 4;
        else if ( id == ResourceIds.Id.button_05 || id == ResourceIds.Id.button05center )	res = 5;
        else if ( id == ResourceIds.Id.button_06 || id == ResourceIds.Id.button06center )	res = 6;
        else if ( id == ResourceIds.Id.button_07 || id == ResourceIds.Id.button07center )	res = 7;
        else if ( id == ResourceIds.Id.button_08 || id == ResourceIds.Id.button08center )	res = 8;
        else if ( id == ResourceIds.Id.button_09 || id == ResourceIds.Id.button09center )	res = 9;
        else if ( id == ResourceIds.Id.button_10 || id == ResourceIds.Id.button10center )	res = 10;
        else if ( id == ResourceIds.Id.button_11 || id == ResourceIds.Id.button11center )	res = 11;
        else if ( id == ResourceIds.Id.button_12 || id == ResourceIds.Id.button12center )	res = 12;
        else if ( id == ResourceIds.Id.button_13 || id == ResourceIds.Id.button13center )	res = 13;
        else if ( id == ResourceIds.Id.button_14 || id == ResourceIds.Id.button14center )	res = 14;
        else if ( id == ResourceIds.Id.button_15 || id == ResourceIds.Id.button15center )	res = 15;
        else if ( id == ResourceIds.Id.button_16 || id == ResourceIds.Id.button16center )	res = 16;
        else if ( id == ResourceIds.Id.button_17 )	res = 17;
        else if ( id == ResourceIds.Id.button_18 )	res = 18;
        else if ( id == ResourceIds.Id.button_19 )	res = 19;
        else if ( id == ResourceIds.Id.button_20 )	res = 20;
        else if ( id == ResourceIds.Id.button_21 )	res = 21;
        else if ( id == ResourceIds.Id.button_22 )	res = 22;
        else if ( id == ResourceIds.Id.button_23 )	res = 23;
        else if ( id == ResourceIds.Id.button_24 )	res = 24;

        // For panel types whose selection lives on the row layouts, clearSelection has already
        // unselected this row, so this branch selects it.
        if ( view.isSelected() )
        {
            view.setSelected( false );
        } else
        {
            view.setSelected( true );
        }
		// Example: a click on button_03 sends arg1 3 and checks index 2 for arg2.
		this.sendSelectMessage( res );
    }

	/**
	 * position is 0-based. Any earlier selection is cleared first, so a negative or too-large
	 * position leaves nothing selected.
	 */
	public void setSelection( int position )
    {
		clearSelection();

		if ( position < 0 )
		{
			return;
		}

		if ( position >= buttonCount ) return;

		// Selection is marked on the row for types 2 to 5 and on the inner Button for the others,
		// the same split used by getSelection, clearSelection and isButtonSelected.
		switch ( this.panelType )
		{
			case 4:
			case 5:
            case FONT_TYPE:
			case ITALIC_TYPE:
				linearBtnList.get( position ).setSelected( true );
				break;
			default:
				buttons.get( position ).setSelected( true );
				break;
		}
    }

    /************************************************************************
     * Comment : 사용자가 버튼과 같은 영역을 선택하였는지를 체크한다.
     * 			선택한 버튼이 없다면(사용자가 영역을 선택하지 않았다면) false를 리턴한다.
     *  - n_int_value	: 선택한 버튼 인덱스
     *  - return 		: 영역을 선택하였는지 check (true: 선택한 영역 있다 / false: 선택한 영역 없음(버튼 바깥을 선택))
     ************************************************************************/
    private boolean isButtonSelected( int n_int_value )
    {
    	// The index is 0-based; an index outside 0 to buttonCount-1 counts as not selected.
    	if ( n_int_value < 0 )
    	{
			return false;
		}

    	if ( n_int_value < buttonCount )
    	{
    		switch ( this.panelType )
    		{
				case 4:
				case 5:
                case FONT_TYPE:
				case ITALIC_TYPE:
					return linearBtnList.get( n_int_value ).isSelected();
				default:
					return buttons.get( n_int_value ).isSelected();
    		}
    	}

    	return false;
    }

	/**
	 * Returns the 0-based index of the first selected row, or -1 when none is selected or the list
	 * in use is empty.
	 */
	public int getSelection()
	{
		switch ( this.panelType )
		{
			case 4:
			case 5:
			case FONT_TYPE:
			case ITALIC_TYPE:
				if ( this.linearBtnList.size() == 0 )
				{
					return -1;
				}

				for ( int i = 0; i < buttonCount; i++ )
				{
					if ( this.linearBtnList.get( i ).isSelected() )
					{
						return i;
					}
				}
				break;

			default:
				for ( int i = 0; i < buttonCount; i++ )
				{
					// Checked on each pass, but it only ever returns on the first pass; with
					// buttonCount 0 the loop does not run and -1 comes from the end.
					if ( this.buttons.size() == 0 )
					{
						return -1;
					}

					if ( buttons.get( i ).isSelected() )
					{
						return i;
					}
				}
				break;
		}

		return -1;
	}

	/**
	 * Unselects the first buttonCount entries of whichever list the panel type uses for selection.
	 */
	public final void clearSelection()
	{
		switch ( this.panelType )
		{
			case 4:
			case 5:
            case FONT_TYPE:
			case ITALIC_TYPE:
				for ( int i = 0; i < buttonCount; i++ )
				{
					linearBtnList.get( i ).setSelected( false );
				}
				break;

			default:
				for ( int i = 0; i < buttonCount; i++ )
					buttons.get( i ).setSelected( false );
				break;
		}
	}
    
    /**
     * Unlike the selection methods, ITALIC_TYPE falls to the default branch here, so it enables or
     * disables the Buttons rather than the rows.
     */
    public void setAllEnable(boolean enable)
    {
		switch ( this.panelType )
		{
			case 4:
			case 5:
            case FONT_TYPE:
				for ( int i = 0; i < buttonCount; i++ )
					linearBtnList.get( i ).setEnabled(enable);
				break;

			default:
				for ( int i = 0; i < buttonCount; i++ )
					buttons.get( i ).setEnabled(enable);
				break;
		}
    }

	/**
	 * Until this is called, selections are not reported.
	 */
	public final void setMessageHandler( Handler messageHandler, int messageWhat )
    {
        this.messageHandler = messageHandler;
        this.messageWhat = messageWhat;
    }

    /**
     * flag is the 1-based row number; arg2 reports whether row flag-1 is selected at the time of
     * sending.
     */
    public final void sendSelectMessage( int flag )
    {
        if( this.messageHandler == null )
        {
            return;
        }

        // Message.obtain reuses a pooled Message instead of allocating a new one.
        Message message = Message.obtain();
        message.what = this.messageWhat;
        message.arg1 = flag;

        if( isButtonSelected( flag - 1 ) == true )
        {
            message.arg2 = 1;
        }
        else
        {
            message.arg2 = 0;
        }

        this.messageHandler.sendMessage( message );
    }

	//------------------------------------------------------
	// Common button refresh.
	public final void refresh()
	{
		// Attaches this view's click listener again to the first buttonCount Buttons and rows,
		// skipping whichever list is null.
		for( int i=0; i < this.buttonCount; i++ )
		{
			if( buttons != null )
				buttons.get(i).setOnClickListener(this);
			if( linearBtnList != null )
				linearBtnList.get(i).setOnClickListener(this);
		}

		switch( this.panelType )
		{
			// XML_TYPE and ITALIC_TYPE take the same path: texts reload with italic spans kept
			// only when listResId is a real resource.
			case XML_TYPE:
				if( listResId > 0 )
					setItalicButtonTexts( listResId );
				break;

			// Always resets to the base font array, even if initFontFaceList chose
			// fontfacelist_ko.
			case FONT_TYPE:
				fontListResId = ResourceIds.ArrayResources.fontfacelist;
				break;

			case ITALIC_TYPE:
				if( listResId > 0 )
					setItalicButtonTexts( listResId );
				break;

			case 6:
				int locale = DisplayUtils.getLocaleType(getResources());

				// -1 and -2 rebuild the list from the locale's date or time formats.
				// initListWithTexts stores the same sentinel back, so the next refresh rebuilds it
				// again.
				if( listResId == -1 )
				{
					buttonCount = FormatProvider.getInstance().getDateFormatCount(locale);
					String[] date = FormatProvider.getInstance().getDateFormats(locale);
					initListWithTexts( ResourceIds.Layout2.edit_panel_common_list_sheet_date, buttonCount, -1, date);
				}
				else if( listResId == -2 )
				{
					buttonCount = FormatProvider.getInstance().getTimeFormatCount(locale);
					String[] time = FormatProvider.getInstance().getTimeFormats(locale);
					initListWithTexts( ResourceIds.Layout2.edit_panel_common_list_sheet_time, buttonCount, -2, time);
				}

				if( listResId > 0 )
					setButtonTexts( listResId );
				break;
		}

		// Set title name
		if( -1 != titleResId )
		{
			// Skipped quietly when the layout has no title view.
			TextView tvTitle = (TextView)findViewById(ResourceIds.Id.title);
			if( tvTitle != null )
				tvTitle.setText( titleResId );
		}
	}

	public ArrayList<LinearLayout> getLinearBtnList()
	{
		return linearBtnList;
	}

	public void setStyleType(ControlStyles.DocumentType styleType)
	{
		this.styleType = styleType;
	}

	/**
	 * Gives the first view the top background, the view at buttonCount-1 the bottom one and the
	 * rest the middle one. For FONT_TYPE it also sets the radio image on the eight check views of
	 * panel_list_font.
	 */
	private void applyStyle(ArrayList<? extends View> list)
	{
		int i  = 0;
		for(View v : list)
		{
			if(i == 0)
				ControlStyles.applyMultiTopBackground(v, styleType);
			else if(buttonCount-1 == i)
				ControlStyles.applyMultiBottomBackground(v, styleType);
			else
				ControlStyles.applyMultiMiddleBackground(v, styleType);

			i++;
		}

		// Only FONT_TYPE needs this, and it expects all eight check views to be in this layout.
		if(panelType == FONT_TYPE)
		{
			final int radioImage = ControlStyles.getRadioSelectorRes(styleType);

			((ImageView)findViewById(ResourceIds.Id.button_01_check)).setImageResource(radioImage);
			((ImageView)findViewById(ResourceIds.Id.button_02_check)).setImageResource(radioImage);
			((ImageView)findViewById(ResourceIds.Id.button_03_check)).setImageResource(radioImage);
			((ImageView)findViewById(ResourceIds.Id.button_04_check)).setImageResource(radioImage);
			((ImageView)findViewById(ResourceIds.Id.button_05_check)).setImageResource(radioImage);
			((ImageView)findViewById(ResourceIds.Id.button_06_check)).setImageResource(radioImage);
			((ImageView)findViewById(ResourceIds.Id.button_07_check)).setImageResource(radioImage);
			((ImageView)findViewById(ResourceIds.Id.button_08_check)).setImageResource(radioImage);
		}
	}

    // ---- the names the panels use for this list's items (loadItems takes them over)
    public ArrayList<LinearLayout> itemLayouts;
    /**
     * itemLayouts, itemButtons and itemCount must all be assigned before loadItems, which copies
     * them into the working fields.
     */
    public ArrayList<Button> itemButtons;
    public int itemCount;
    public int arrayResId;
    public int columnCount;

    /** takes over the item views a panel bound (itemLayouts, itemButtons, itemCount) and their texts */
    public final void loadItems(int arrayRes) {
        // Makes the list XML_TYPE, so selection follows the Buttons and refresh reloads texts
        // through setItalicButtonTexts.
        listResId = arrayResId = arrayRes;
        buttonCount = itemCount;
        panelType = XML_TYPE;
        linearBtnList = itemLayouts;
        buttons = itemButtons;
        // Texts are written only when Buttons were supplied and arrayRes is a real resource; the
        // array then needs at least itemCount entries.
        if (buttons != null && arrayRes > 0)
            setButtonTexts(arrayRes);
    }

    /**
     * Shorter names that call straight through to initFontFaceList, setMessageHandler and refresh.
     */
    public final void initList() { initFontFaceList(); }
    public final void setHandler(Handler handler, int what) { setMessageHandler(handler, what); }
    public final void refreshTitle() { refresh(); }

    /** selects the font of that name (nothing when the list has no such font) */
    public final void selectFontName(String name) {
        String[] names = fontNames != null ? fontNames : getResources().getStringArray(fontListResId);    // the system fonts shown, else the fixed list's
        for (int i = 0; names != null && i < names.length; i++) {
            // The match is exact and case-sensitive. The index found is passed straight to
            // setSelection, which works because row order follows the name order in both font
            // modes.
            if (names[i] != null && names[i].equals(name)) {
                setSelection(i);
                return;
            }
        }
        // No match leaves every row unselected rather than keeping the earlier choice.
        clearSelection();
    }
}
