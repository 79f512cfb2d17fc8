/*
 * Shows a grid of spreadsheet cell style buttons, fills a set of image buttons with preview
 * bitmaps, and applies a style when a button is tapped. The constructor registers the panel as the
 * engine's cell style thumbnail listener, and initContent collects the image buttons that receive
 * previews. updateSelection requests one preview per image button, wires the click handlers, and
 * marks the button matching the current cell's style. Each OnGetThumbnailPreviewBitmap callback
 * fills the next button, using the static thumbnailIndex, so bitmaps land in the order the
 * callbacks arrive. OnGetCellStyleText maps a style code back to its label through the button
 * tags.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.chart.format.FormatProvider;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

import java.util.ArrayList;

public final class CellStylePanel extends BasePanel2 implements EvListener.CellStyleThumbnailListener
{
	/**
	 * The style button currently marked selected; each tap and each updateSelection clears it
	 * before marking another, so at most one button shows as selected.
	 */
	View selectedView;
	/**
	 * Order matters: entry i pairs with styleTextIds[i] and with case i of the switch in
	 * updateSelection. Each button's tag holds its numeric style code, parsed on click and in
	 * OnGetCellStyleText.
	 */
	private int[] styleButtonIds =  { Id.cell_style_button_01, Id.cell_style_button_02, Id.cell_style_button_03, Id.cell_style_button_04,
										Id.cell_style_button_05, Id.cell_style_button_06, Id.cell_style_button_07, Id.cell_style_button_08,
										Id.cell_style_button_09, Id.cell_style_button_10, Id.cell_style_button_11, Id.cell_style_button_12,
										Id.cell_style_button_13, Id.cell_style_button_14, Id.cell_style_button_15, Id.cell_style_button_16,
										Id.cell_style_button_17, Id.cell_style_button_18, Id.cell_style_button_19, Id.cell_style_button_20,
										Id.cell_style_button_21, Id.cell_style_button_22, Id.cell_style_button_23, Id.cell_style_button_24};
	
	/**
	 * Four groups of image buttons (highlight, highlight border, title and summary, fill). Their
	 * order sets the order in which previews are requested and filled, and each tag holds the
	 * preview index sent to the engine.
	 */
	private int[] highlightButtonIds = { Id.sheet_highlight_button_1, Id.sheet_highlight_button_2, Id.sheet_highlight_button_3, Id.sheet_highlight_button_4, 
											Id.sheet_highlight_border_button_1, Id.sheet_highlight_border_button_2, Id.sheet_highlight_border_button_3,
											Id.sheet_highlight_border_button_4, Id.sheet_title_and_summary_button_1, Id.sheet_title_and_summary_button_2,
											Id.sheet_title_and_summary_button_3, Id.sheet_title_and_summary_button_4, Id.sheet_fill_the_cell_button_1,
											Id.sheet_fill_the_cell_button_2, Id.sheet_fill_the_cell_button_3, Id.sheet_fill_the_cell_button_4,
											Id.sheet_fill_the_cell_button_5, Id.sheet_fill_the_cell_button_6, Id.sheet_fill_the_cell_button_7,
											Id.sheet_fill_the_cell_button_8, Id.sheet_fill_the_cell_button_9, Id.sheet_fill_the_cell_button_10,
											Id.sheet_fill_the_cell_button_11, Id.sheet_fill_the_cell_button_12};
	
	/**
	 * Same order as highlightButtonIds; built in initContent, so it is null before then.
	 */
	private ArrayList<ImageButton> thumbnails;
	
	/**
	 * Parallel to styleButtonIds. OnGetCellStyleText loops over this array's length and indexes
	 * styleButtonIds with it, so both arrays must keep the same length (24).
	 */
	private int[] styleTextIds = { StringIds.dm_font_normal, StringIds.sheet_highlight_1, StringIds.sheet_highlight_2, StringIds.sheet_highlight_3,
									StringIds.sheet_highlight_border_style_1, StringIds.sheet_highlight_border_style_2, StringIds.dm_pdf_note_title, StringIds.sheet_highlight_border_style_4,
									StringIds.sheet_summary, StringIds.sheet_title_1, StringIds.sheet_title_2, StringIds.sheet_title_3,
									StringIds.sheet_theme_cell_style_1, StringIds.sheet_theme_cell_style_2, StringIds.sheet_theme_cell_style_3, StringIds.sheet_theme_cell_style_4,
									StringIds.sheet_theme_cell_style_5, StringIds.sheet_theme_cell_style_6, StringIds.sheet_theme_cell_style_7, StringIds.sheet_theme_cell_style_8,
									StringIds.sheet_theme_cell_style_9, StringIds.sheet_theme_cell_style_10, StringIds.sheet_theme_cell_style_11, StringIds.sheet_theme_cell_style_12};
	
	/**
	 * Static, so shared by every instance; reset to 0 at the start of updateSelection and advanced
	 * once per bitmap callback.
	 */
	private static int thumbnailIndex = 0;
	
	@Override
	protected final void initContent()
	{
		super.initContent();
		// The four anchors and titles pair by position with the four button groups.
		super.setAnchorIds(Id.anchor_sheet_highlight, Id.anchor_sheet_highlight_border, Id.anchor_sheet_title_and_summary, Id.anchor_sheet_fill_the_cell);
		super.setAnchorTitles(StringIds.sheet_highlight, StringIds.sheet_highlight_border, StringIds.sheet_title_and_summary, StringIds.sheet_fill_the_cell);
		
		// add(i, button) appends, because i always equals the list's current size at that point.
		thumbnails = new ArrayList<ImageButton>(highlightButtonIds.length);
		for(int i = 0; i < highlightButtonIds.length; i++)
		{
			ImageButton button = (ImageButton)rootView.findViewById(highlightButtonIds[i]);
			thumbnails.add(i, button);
		}
	}	
	
	@Override
	protected final void onShow()
	{
		super.onShow();
	}

	public CellStylePanel(DocumentBaseFragment fragment)
	{
		super(fragment, Layout2.panel_edit_cell_style);
		EvInterface evInterface = EvInterface.getInterface();
		// From here on the engine's cell style thumbnail callbacks are directed to this panel.
		evInterface.ISetCellStyleThumbnailListener(this);
	}

	@Override
	public final void updateSelection() {
		
		// Does nothing until the panel has been shown, since everything below works on its views.
		if (!wasShown)
			return;
		thumbnailIndex = 0;
		
		EvInterface proxy = EvInterface.getInterface();
		
		EV.THUMBNAIL_DATA thumbnailData = proxy.EV().getThumbnailData();
		
		// The engine's THUMBNAIL_DATA object is filled in before each load; the screen density
		// tells it the DPI to render at.
		thumbnailData.eThumbnailType = 15;
		thumbnailData.nThemeFormatSchemeType = 1;
		thumbnailData.nThumbnailCnt = 40;
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		thumbnailData.nThumbnailDpi = metrics.densityDpi;

		// Runs min(nThumbnailCnt, thumbnails.size()) loads: with a count of 40 and 24 buttons, i
		// reaches 24 and the loop breaks. Each load uses the button's tag as the preview index.
		for(int i = 0; i < thumbnailData.nThumbnailCnt; ++i)
		{
			if(i < thumbnails.size())
			{
				thumbnailData.nThumbnailIdx = Integer.parseInt(thumbnails.get(i).getTag().toString());
				EvInterface.getInterface().ILoadThumbnailPreview(thumbnailData);
			}
			else
			{
				break;
			}
		}
		
		// Handlers are set again on every call; setOnClickListener keeps only one listener, so the
		// new one replaces the old.
		for(int id : styleButtonIds)
		{
			View button = findViewById(id);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view)
				{
					if(selectedView != null)
						selectedView.setSelected(false);
					
					view.setSelected(true);
					selectedView = view;
					
					// The tag must be an integer string, or parseInt throws NumberFormatException.
					int stylecode = Integer.parseInt(view.getTag().toString());
					FormatProvider provider = FormatProvider.getInstance();
					provider.applyCellStyle(stylecode);
				}
			});
		}
		
		// Clear the old highlight before working out the new one.
		if(selectedView != null)
			selectedView.setSelected(false);
		
		int stylecode = FormatProvider.getInstance().getCellStyle();
		// A code of 0 skips the lookup and leaves selectedView as it was.
		if(stylecode != 0)
		{
			// Case k picks styleButtonIds[k], the same order as styleTextIds. An unrecognised code
			// sets selectedView to null, so no button is marked.
			switch (stylecode)
			{
			case FormatProvider.CellStyleCode.NORMAL:
				selectedView = panelView.findViewById(styleButtonIds[0]);
				break;
			case FormatProvider.CellStyleCode.HIGHLIGHT_1:
				selectedView = panelView.findViewById(styleButtonIds[1]);
				break;
			case FormatProvider.CellStyleCode.HIGHLIGHT_2:
				selectedView = panelView.findViewById(styleButtonIds[2]);
				break;
			case FormatProvider.CellStyleCode.HIGHLIGHT_3:
				selectedView = panelView.findViewById(styleButtonIds[3]);
				break;
			case FormatProvider.CellStyleCode.HIGHLIGHT_BORDER_1:
				selectedView = panelView.findViewById(styleButtonIds[4]);
				break;
			case FormatProvider.CellStyleCode.HIGHLIGHT_BORDER_2:
				selectedView = panelView.findViewById(styleButtonIds[5]);
				break;
			case FormatProvider.CellStyleCode.NOTE:
				selectedView = panelView.findViewById(styleButtonIds[6]);
				break;
			case FormatProvider.CellStyleCode.HIGHLIGHT_BORDER_4:
				selectedView = panelView.findViewById(styleButtonIds[7]);
				break;
			case FormatProvider.CellStyleCode.SUMMARY:
				selectedView = panelView.findViewById(styleButtonIds[8]);
				break;
			case FormatProvider.CellStyleCode.TITLE_1:
				selectedView = panelView.findViewById(styleButtonIds[9]);
				break;
			case FormatProvider.CellStyleCode.TITLE_2:
				selectedView = panelView.findViewById(styleButtonIds[10]);
				break;
			case FormatProvider.CellStyleCode.TITLE_3:
				selectedView = panelView.findViewById(styleButtonIds[11]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_1:
				selectedView = panelView.findViewById(styleButtonIds[12]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_2:
				selectedView = panelView.findViewById(styleButtonIds[13]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_3:
				selectedView = panelView.findViewById(styleButtonIds[14]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_4:
				selectedView = panelView.findViewById(styleButtonIds[15]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_5:
				selectedView = panelView.findViewById(styleButtonIds[16]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_6:
				selectedView = panelView.findViewById(styleButtonIds[17]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_7:
				selectedView = panelView.findViewById(styleButtonIds[18]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_8:
				selectedView = panelView.findViewById(styleButtonIds[19]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_9:
				selectedView = panelView.findViewById(styleButtonIds[20]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_10:
				selectedView = panelView.findViewById(styleButtonIds[21]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_11:
				selectedView = panelView.findViewById(styleButtonIds[22]);
				break;
			case FormatProvider.CellStyleCode.THEME_CELL_STYLE_12:
				selectedView = panelView.findViewById(styleButtonIds[23]);
				break;
			
			default:
				selectedView = null;
				break;
			}
		}
		if(selectedView != null)
		{
			selectedView.setSelected(true);
		}
	}

	/**
	 * Allocates an RGB_565 bitmap of the requested size, shows it on the next thumbnail button,
	 * and returns that same bitmap. Which button it goes to depends only on thumbnailIndex.
	 */
	@Override
	public final Bitmap OnGetThumbnailPreviewBitmap(int stringCodeID, int nIndex, int nWidth, int nHeight)
	{
		Bitmap bitmap = null;
		// On OutOfMemoryError the bitmap stays null, so the button gets a null image and null is
		// returned. The index still advances, so later previews keep their positions.
		try
		{
			bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		} catch(OutOfMemoryError e) {
		}
		thumbnails.get(thumbnailIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		thumbnails.get(thumbnailIndex).setImageBitmap(bitmap);
		thumbnailIndex++;
		return bitmap;
	}

	/**
	 * Walks the style buttons in order and compares each tag's code with stringCodeID. On a match
	 * it returns the label at the same index: if the tag of button 3 equals stringCodeID, the
	 * result is the string styleTextIds[3]. It returns null at the first button not found, or when
	 * no tag matches.
	 */
	@Override
	public final String OnGetCellStyleText(int stringCodeID) 
	{
		for(int i = 0; i < styleTextIds.length; i++)
		{
			View view = findViewById(styleButtonIds[i]);
			if(view != null)
			{
				int index = Integer.parseInt(view.getTag().toString());
				if(index == stringCodeID)
					return getContext().getResources().getString(styleTextIds[i]);
			}
			else
				return null;
		}
		return null;
	}

}
