/*
 * Builds, sizes and places a popup menu hung from an action bar button, and turns numeric item
 * types into menu titles. show() works as a toggle: it rebuilds the item views with a background
 * chosen by document type, measures the container to fit the screen, then places the popup below
 * the anchor. addItemView builds plain text rows through createItem when the anchor style is
 * text-only, and otherwise uses the superclass. getItemTitle maps each item type to a string
 * resource; some titles depend on live state such as sheet protection, filter state or view mode,
 * and SDK-configured type ranges can replace the title.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.privenex.base.ColorFragment;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.share.EngineHelper;
import com.privenex.e.a.sheet.SheetOperations;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;

public class ActionBarPopover extends PopoverMenu {

	public ActionBarPopover(ColorFragment owner, View anchorView, View.OnClickListener listener) {
		super(owner, anchorView, listener);
	}

	public ActionBarPopover(Activity activity, View anchorView, View.OnClickListener listener) {
		super(activity, anchorView, listener);
	}

	/**
	 * Calling show() while the popup is open closes it instead, so the same anchor button opens
	 * and closes the menu.
	 */
	@Override
	public final void show() {
		// With no items the popup is never shown and the anchor's selected state is left
		// unchanged.
		if (itemCount == 0)
			return;

		if (isShowing()) {
			anchorView.setSelected(false);
			dismiss();
			return;
		}

		// Number of pixels in one dp, used below as a scale factor for the fixed dp sizes.
		final float density = DisplayUtils.dipToPixel(activity, 1.0f);
		int subViewBg, lastSubViewBg;

		// The container is reused between shows, so old rows must be removed or they would be
		// appended again.
		itemContainer.removeAllViews();

		final int documentType = EngineHelper.getInstance().getDocumentType();
		// Document types 2, 3 and 5 use the sheet, slide and PDF selectors, and any other type
		// uses the common one. The first and last rows get the same selector here, so every row
		// looks alike.
		switch (documentType) {
		case 2:
			subViewBg = R.drawable.popover_bg_selector_sheet;
			lastSubViewBg = R.drawable.popover_bg_selector_sheet;
			break;

		case 3:
			subViewBg = R.drawable.popover_bg_selector_slide;
			lastSubViewBg = R.drawable.popover_bg_selector_slide;
			break;

		case 5:
			subViewBg = R.drawable.popover_bg_selector_pdf;
			lastSubViewBg = R.drawable.popover_bg_selector_pdf;
			break;

		default:
			subViewBg = R.drawable.popover_bg_selector_common;
			lastSubViewBg = R.drawable.popover_bg_selector_common;
			break;
		}

		// 항목이 하나일 때의 배경 설정
		if(itemCount == 1) {
		    switch (documentType) {
            case 2:
                subViewBg = R.drawable.popover_bg_selector_sheet;
                break;

            case 3:
                subViewBg = R.drawable.popover_bg_selector_slide;
                break;

            case 5:
                subViewBg = R.drawable.popover_bg_selector_pdf;
                break;

            default:
                subViewBg = R.drawable.popover_bg_selector_common;
                break;
            }
		}
		final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (0.67 * density));

		// The first row and middle rows use subViewBg and only the last row uses lastSubViewBg.
		for (int index = 0; index < itemCount; index++)
			addItemView(index, index == 0 ? subViewBg : index == itemCount - 1 ? lastSubViewBg : subViewBg);

		// Minimum width of 141.33 dp, rounded to pixels; with a density of 3 this gives
		// (int)(423.99 + 0.5) = 424 px.
		itemContainer.setMinimumWidth((int) (141.33f * density + 0.5));
		// Measuring with UNSPECIFIED gives the container its natural size, which the width and
		// height below are based on.
		itemContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int width = 0;
		int height = 0;
		if (itemContainer != null && scrollView != null) {
			// The popup width adds the scroll view's left and right padding to the measured
			// content width.
			width = itemContainer.getMeasuredWidth() + (scrollView.getPaddingLeft() + scrollView.getPaddingRight());
		}

		int maxWidth = DisplayUtils.getScreenWidth(activity);
		// If the width does not fit the screen, it is cut to 10 px less than the screen width; for
		// example, a 1200 px width on a 1080 px screen becomes 1070.
		if (maxWidth > width)
			setWidth(width);
		else
			setWidth((maxWidth - 10));

		if (itemContainer != null && scrollView != null) {
			height = itemContainer.getMeasuredHeight() + (scrollView.getPaddingTop() + scrollView.getPaddingBottom());
		}
		
		// create the on-screen 'anchor rectangle'
        final Rect anchorRect = new Rect();
        // The popup's top edge starts at the bottom of the anchor's visible on-screen rectangle.
        anchorView.getGlobalVisibleRect(anchorRect);

        int xLocation = anchorRect.left;
        int yLocation = anchorRect.bottom;

        // Without a window or decor view, the height is never set and the popup is not shown.
        if (activity != null && activity.getWindow() != null) {
    		final Window window = activity.getWindow();
    		if (window != null && window.getDecorView() != null) {
    			View view = window.getDecorView();
    			
    			int screenRight = view.getRight();
    			int screenBottom = view.getBottom();
    			
    			// Lines up the popup's right edge with the decor view's right edge. In
    			// right-to-left locales it is pinned to x = 0 instead.
    			xLocation = (screenRight - getWidth() );
    			if(DisplayUtils.isRtlLocale(activity.getResources().getConfiguration().locale))
    				xLocation= 0;
    			// The height is limited to the space below the anchor; for example, a 900 px list
    			// under an anchor with 700 px below it becomes 700.
    			int visibleHeight = screenBottom - yLocation;
    			
    			height =  (height<visibleHeight)?height:visibleHeight;
    			// This is a second limit, based on the configured screen height in dp turned into
    			// pixels. When the height goes over it, the popup is set one pixel shorter than
    			// that space, so 700 against 650 becomes 649.
    			int displayHeight = DisplayUtils.dipToPixel(activity ,activity.getResources().getConfiguration().screenHeightDp)- yLocation ;
    			setHeight((height > displayHeight)?displayHeight-1:height);
    			
    			// slide 상단 툴바 버튼 메뉴 Dropping
    			if(anchorView.getId() == R.id.toolbar_freedraw_Text || anchorView.getId() == R.id.toolbar_freedraw_Shape)
    			{
    				// The freedraw Text and Shape toolbar buttons drop the menu relative to the
    				// anchor and ignore the x and y computed above. Every other anchor uses those
    				// absolute coordinates.
    				showAsDropDown(anchorView);
    			}else{
    				// Show the popup at the specified location
    				showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT,xLocation , yLocation);
    			}
    		}
        }
	}

	@Override
	protected final void addItemView(int index, int subViewBg) {
		if (anchorStyle == ActionBarConstants.ActionBarItemType.TEXT_ONLY) {
			PopoverMenuItem itemView = createItem(index);

			itemView.setBackgroundResource(subViewBg);
			itemView.setId(itemIds[index]);
			itemView.setOnClickListener(itemClickListener);

			itemContainer.addView(itemView);

		} else
			super.addItemView(index, subViewBg);

	}

	@Override
	protected final int getBackgroundRes(int type) {
		if (type == ActionBarConstants.ActionBarItemType.TEXT_ONLY)
			return R.drawable.popover_bg_02;
		else
			return super.getBackgroundRes(type);
	}

	@Override
	protected final String getItemTitle(int type) {
		String str = null;
		int strId = 0;

		switch (type) {
		case 1:
			strId = R.string.dm_save;
			break;
		case 2:
			strId = R.string.dm_actionbar_export;
			break;
		case 3:
			strId = R.string.dm_save_as;
			break;
		case 4:
			strId = R.string.cm_action_bar_find_replace;
			break;
		case 6:
			strId = R.string.dm_full_width_view;
			break;
		case 7:
			strId = R.string.te_tts_title_whole;
			break;
		case 8:
			strId = R.string.dm_memo_on;
			break;
		case 9:
			strId = R.string.dm_page_layout;
			break;
		case 16:
			strId = R.string.dm_hyperlink;
			break;
		case 17:
			strId = R.string.dm_shape;
			break;
		case 18:
		// Types 18 and 114 both show the table title.
		case 114:
			strId = R.string.dm_table;
			break;
		case 19:
			strId = R.string.dm_chart;
			break;
		case 20:
			strId = R.string.dm_insert_col;
			break;
		case 21:
			strId = R.string.dm_insert_row;
			break;
		case 22:
			strId = R.string.dm_cell;
			break;
		case 23:
			strId = R.string.dm_insert_gallery;
			break;
		case 24:
			strId = R.string.dm_camera;
			break;
		case 25:
			strId = R.string.dm_insert_textbox;
			break;
		case 33:
			strId = R.string.dm_manage_sheet;
			break;
		case 34:
			// Type 34 casts owner to SheetActivity2, so it only works when the popup belongs to
			// that activity. The label offers the opposite of the current protection state.
			if(((SheetActivity2)owner).isSheetProtected())
			{
				strId = R.string.dm_unprotect_sheet;
			} else {
				strId = R.string.dm_protect_sheet;
			}
			break;
		case 36:
			strId = R.string.dm_recalculate;
			break;
		case 37:
			strId = R.string.dm_sort;
			break;
		case 38:
			// When a filter is already applied, the filter entry becomes an erase-filter action.
			if(SheetOperations.getInstance().isFilterApplied())
			{
				strId = R.string.dm_erase_filter;
			} else {
				strId = R.string.dm_filter;
			}
			break;
		case 39:
			strId = R.string.dm_erase_filter;
			break;
		case 40:
			strId = R.string.dm_slide_show;
			break;
		case 41:
			strId = R.string.dm_manage_slide;
			break;
		case 48:
			strId = R.string.dm_single_slide_view_on;
			break;
		case 49:
			strId = R.string.dm_view_slide_note;
			break;
		case 50:
			strId = R.string.cm_action_bar_freedraw_annot;
			break;
		case 53:
			strId = R.string.dm_bookmark;
			break;
		case 54:
			strId = R.string.dm_annotation_on;
			break;
		case 57:
			strId = R.string.dm_reflow_text;
			break;
		case 73:
			strId = R.string.dm_shape;
			break;
		case 81:
			strId = R.string.dm_print;
			break;
		case 87:
			strId = R.string.cm_information;
			break;
		case 96:
			strId = R.string.dm_symbol;
			break;
		case 97:
			strId = R.string.dm_footnote;
			break;
		case 98:
			strId = R.string.dm_ruler_on;
			break;
		case 100:
			strId = R.string.dm_bookmark;
			break;
		case 112:
			strId = R.string.dm_PDFAnnotList_title;
			break;
		case 115:
			strId = R.string.cm_btn_cancel;
			break;
		case 116:
			strId = R.string.cm_action_bar_table_delete;
			break;
		case 117:
			strId = R.string.slide_show_transition_layout;
			break;
		case 118:
			strId = R.string.dm_recording_video;
			break;
		case 119:
			strId = R.string.dm_insert_textbox_hori;
			break;
		case 120:
			strId = R.string.dm_insert_textbox_verti;
			break;
		case 121:
			strId = R.string.dm_view_setting;
			break;
		case 129:
			strId = R.string.cm_action_bar_pendraw_lasso;
			break;
		case 130:
			strId = R.string.bc_title_broadcast;
			break;
		case 131:
			strId = R.string.dm_PDFDoublePageLayout;
			break;
		case 133:
			strId = R.string.dm_etc;
			break;
		case 134:
			strId = R.string.dm_PDFHighlight;
			break;
		case 135:
			strId = R.string.dm_font_underline;
			break;
		case 136:
			strId = R.string.dm_PDFStrikeOut;
			break;
		case 137:
			strId = R.string.dm_shape_rectangle;
			break;
		case 144:
			strId = R.string.dm_PDFOval;
			break;
		case 145:
			strId = R.string.dm_arrow;
			break;
		case 146:
			strId = R.string.dm_line;
			break;
		case 152:
			strId = R.string.dm_PDFSinglePageLayout;
			break;
		case 153:
			strId = R.string.dm_PDFContinuousPageLayout;
			break;
		case 259:
		case 281:
			// Types 259 and 281 need an EvBaseViewerFragment owner. The label names the mode the
			// user would switch to: edit while viewing, view while editing.
			final EvBaseViewerFragment fragment = (EvBaseViewerFragment) owner;
			
			if(fragment.isViewMode()){
				strId = R.string.dm_edit_mode;
			} else {
				strId = R.string.dm_view_mode;
			}
			break;
		case 288:
			strId = R.string.dm_headerfooter_diff_first_page;
			break;
		case 289:
			strId = R.string.dm_headerfooter_diff_odd__even_page;
			break;
		case 290:
			strId = R.string.dm_link_to_pre_header;
			break;
		case 291:
			strId = R.string.dm_headerfooter_link_to_prev_footer;
			break;
		case 293:
			strId = R.string.sheet_move_to_cell;
			break;
		case 294:
			strId = R.string.dm_column_default_width;
			break;
		case 295:
			strId = R.string.dm_onlinevideo;
			break;
		case 320:
			strId = R.string.dm_word_trace_start;
			break;
		case 321:
			strId = R.string.dm_word_trace_end;
			break;
		case 322:
			strId = R.string.dm_word_trace_settings;
			break;
		case 323:
			strId = R.string.dm_insert_textbox;
			break;
		case 324:
			strId = R.string.dm_view_slide_move;
			break;
		case 326:
			strId = R.string.cm_btn_send;
			break;
		case 329:
			strId = R.string.dm_word_page_background;
			break;
		case 336:
			strId = R.string.dm_word_page_background_user_watermark;
			break;
		case 337:
			strId = R.string.ink_display;
			break;
		case 338:
			strId = R.string.dm_slide_master;
			break;
		case 339:
			strId = R.string.dm_slide_show_start_first_page;
			break;
		case 340:
			strId = R.string.pdf_presentation_current_page;
			break;
		case 341:
			strId = R.string.dm_print_custom_range;
			break;
		case 344:
			strId = R.string.dm_slide_show_start_current_page;
			break;
		case 352:
			strId = R.string.dm_word_pagelayout_page_dividing;
			break;
		case 512:
			strId = R.string.dm_manage_thumbnail;
			break;
		case 8228:
			strId = R.string.dm_insert_object;
			break;
        default:
			// Unlisted types take the superclass title. strId stays 0, so the resource lookup
			// below does not overwrite it.
			str = super.getItemTitle(type);
        	strId = 0;
			break;
		}

		// Only a positive resource id is looked up, which keeps a default-case title intact.
		if (strId > 0)
			str = activity.getResources().getString(strId);

		// SDK save type menu titles
		if (PortingUtil.isSaveTypeMenuEnabled() && type >= 4096 && type <= 4128) {
            str = SdkManager.getInstance().config.saveTypeOption.getTitleList().get(type - 4096);
        }
		// SDK multi launcher menu titles
	    if(PortingUtil.isMultiLauncherEnabled() && type >= 1280 && type <= 1296) {
	      str = SdkManager.getInstance().config.multiLaunchOption.getMenuList().get(type - 1280).title;
        }
		
		return str;
	}

	/**
	 * Text-only row: built from the item's id, title, checked and enabled flags, with no image.
	 */
	protected PopoverMenuItem createItem(int index) {
		return new PopoverMenuItem(activity, itemIds[index], getItemTitle(itemIds[index]), itemChecked[index], itemEnabled[index]);
	}

	@Override
	protected PopoverMenuItem createItemView(int index) {
		return new PopoverMenuItem(activity, itemImages[index], getItemTitle(itemIds[index]), itemChecked[index], itemEnabled[index], EngineHelper.getInstance().getDocumentType(),
				itemCheckTypes[index]);
	}

}
