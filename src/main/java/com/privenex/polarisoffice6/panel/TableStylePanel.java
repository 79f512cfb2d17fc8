/*
 * Shows a grid of 24 table-style thumbnails and four check boxes that show and edit the option
 * bits of the current table's style. initViews picks one of two style-id tables by document type
 * code and sets the grid's column count, and initGrid attaches a StyleAdapter. The adapter's
 * constructor indexes styleIds, so initViews must fill that table before initGrid runs. The
 * adapter asks the engine for one preview per id, and each engine callback supplies a bitmap that
 * is appended to the adapter's list. refreshChecks reads the engine's current style, maps its id
 * to a grid position and syncs the boxes. Box changes and grid clicks send the new mask or chosen
 * id through SheetOperations.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.privenex.base.DebugGuards;
import com.privenex.chart.format.SheetOperations;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.EvConstants.EV_TABLE_STYLE_TYPE;
import com.privenex.office.evengine.EV.TABLE_STYLE_INFO;
import com.privenex.office.evengine.EV.THUMBNAIL_DATA;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener.ShapeStyleThumbnailListener;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TableStylePanel extends BasePanel2 implements OnItemClickListener, EV_TABLE_STYLE_TYPE {

    private CheckBox headRowCheck = null;
    private CheckBox summaryRowCheck = null;
    private CheckBox bandRowCheck = null;
    private CheckBox firstColCheck = null;

    private ExpandableGridView styleGrid;
    /**
     * Grid position of the current style, or -1 when the engine's style id is not in styleIds.
     */
    private int selectedIndex = -1;

    private int[] styleIds;
    /**
     * styleOption is the last mask read from the engine or built from the boxes. extraOption keeps
     * the engine's 0x400 and 0x100 bits, which no box controls, so a rebuilt mask still carries
     * them.
     */
    private int styleOption = 0;
    private int extraOption = 0;

    /**
     * Grid column counts per document kind: the 24 ids fill 6 rows of 4 for WORD or 4 rows of 6
     * for SLIDE.
     */
    enum DocType {
        WORD    (4),
        SLIDE   (6);

        final int columnCount;

        DocType(int columnCount) {
            this.columnCount = columnCount;
        }
    }

    public TableStylePanel(DocumentBaseFragment fragment, PanelHost components) {
        super(fragment, components, ResourceIds.Layout2.panel_edit_table_style);
    }

    @Override
    protected void initViews() {
        super.initViews();

        headRowCheck    = (CheckBox) rootView.findViewById(ResourceIds.Id.checkTableHeadRow);
        summaryRowCheck = (CheckBox) rootView.findViewById(ResourceIds.Id.checkTableSummaryRow);
        bandRowCheck    = (CheckBox) rootView.findViewById(ResourceIds.Id.checkTableBandRow);
        firstColCheck   = (CheckBox) rootView.findViewById(ResourceIds.Id.checkTableFirstCol);
        styleGrid      = (ExpandableGridView) rootView.findViewById(ResourceIds.Id.panel_edit_table_style);

        // 1: word document, 3: slide document
        if ( documentFrame.getDocInfo().docTypeCode == 1 ) {
            // Grid position i shows the style with id styleIds[i]. Both tables hold 24 ids to
            // match the adapter's thumbnail count.
            styleIds = new int[] { 100, 102, 103, 104, 140, 147, 175, 182, 136, 143, 171, 178, 141, 148, 176, 183, 137, 144, 172, 179, 139, 146, 174, 181 };
            styleGrid.setNumColumns(DocType.WORD.columnCount);
        } else if ( documentFrame.getDocInfo().docTypeCode == 3 ) {
            styleIds = new int[] { 3022, 3029, 3036, 3043, 3057, 3064, 3027, 3034, 3041, 3048, 3062, 3069, 3023, 3030, 3037, 3044, 3058, 3065, 3025, 3032, 3039, 3046, 3060, 3067 };
            styleGrid.setNumColumns(DocType.SLIDE.columnCount);
        }

        // checkbox selector drawable
        int check_res = ControlStyles.getCheckboxSelectorRes(documentType);
        headRowCheck.setCompoundDrawablesWithIntrinsicBounds(check_res, 0, 0, 0);
        summaryRowCheck.setCompoundDrawablesWithIntrinsicBounds(check_res, 0, 0, 0);
        bandRowCheck.setCompoundDrawablesWithIntrinsicBounds(check_res, 0, 0, 0);
        firstColCheck.setCompoundDrawablesWithIntrinsicBounds(check_res, 0, 0, 0);
    }

    @Override
    protected void initGrid() {
        super.initGrid();

        styleGrid.setExpanded(true);
        styleGrid.setAdapter(new StyleAdapter());
        styleGrid.setOnItemClickListener(this);
    }

    @Override
    public void refreshChecks() {
        // Does nothing until the panel has been shown.
        if ( wasShown == false )
            return;

        selectedIndex = getStyle();

        // When the current style is not in the table, the grid's checked item is left as it was.
        if (-1 != selectedIndex && null != styleGrid) {

            // Calls setItemChecked only when the grid's checked position differs from the
            // engine's.
            if (styleGrid.getCheckedItemPosition() != selectedIndex) {
                styleGrid.setItemChecked(selectedIndex, true);
            }
        }
    }

    /**
     * Searches linearly for the engine's style id, for example id 140 in the word table gives
     * position 4. As a side effect it also reloads the option masks and the four boxes.
     */
    private int getStyle() {
        TABLE_STYLE_INFO tbl_style_info = EvInterface.getInterface().IGetTableStyleInfo();
        int style_id = tbl_style_info.nID;
        int click_id = -1;
        for (int i = 0; i < styleIds.length; i++) {
            if (style_id == styleIds[i]) {
                click_id = i;
                break;
            }
        }

        styleOption = tbl_style_info.nOption;
        // Reset on each read so bits from an earlier table do not carry over.
        extraOption = 0;

        if ((styleOption & 0x400) != 0)
            extraOption |= 0x400;

        if ((styleOption & 0x100) != 0)
            extraOption |= 0x100;

        int nTableOption = styleOption;

        // Listeners are detached first so the setChecked calls below do not fire checkListener and
        // send a mask back to the engine.
        headRowCheck.setOnCheckedChangeListener(null);
        summaryRowCheck.setOnCheckedChangeListener(null);
        bandRowCheck.setOnCheckedChangeListener(null);
        firstColCheck.setOnCheckedChangeListener(null);

        // All boxes are cleared, then set from the bits. For example, option 0x260 checks head row
        // (0x20), summary row (0x40) and banded row (0x200) and leaves first column unchecked.
        headRowCheck.setChecked(false);
        summaryRowCheck.setChecked(false);
        bandRowCheck.setChecked(false);
        firstColCheck.setChecked(false);

        if ((nTableOption & 0x20) != 0) {
            headRowCheck.setChecked(true);
        }
        if ((nTableOption & 0x40) != 0) {
            summaryRowCheck.setChecked(true);
        }
        if ((nTableOption & 0x200) != 0) {
            bandRowCheck.setChecked(true);
        }
        if ((nTableOption & 0x80) != 0) {
            firstColCheck.setChecked(true);
        }

        // Reattached only after every box matches the engine mask.
        headRowCheck.setOnCheckedChangeListener(checkListener);
        summaryRowCheck.setOnCheckedChangeListener(checkListener);
        bandRowCheck.setOnCheckedChangeListener(checkListener);
        firstColCheck.setOnCheckedChangeListener(checkListener);

        return click_id;
    }

    @Override
    public void updateTexts() {
        if ( wasShown == false )
            return;

        headRowCheck.setText(ResourceIds.StringIds.dm_head_row);
        summaryRowCheck.setText(ResourceIds.StringIds.dm_summary_row);
        bandRowCheck.setText(ResourceIds.StringIds.dm_banded_row);
        firstColCheck.setText(ResourceIds.StringIds.dm_first_col);
    }

    ////////////////////////////////////////
    // StyleAdapter
    ////////////////////////////////////////

    final class StyleAdapter extends BaseAdapter implements ShapeStyleThumbnailListener{

        /**
         * Bitmaps in the order the engine callback delivered them, held in a synchronized list
         * because the callback adds to it while the adapter reads it.
         */
        private List<Bitmap>	thumbnails;

        public StyleAdapter() {
            thumbnails = Collections.synchronizedList( new ArrayList<Bitmap>() );

            // Registered before any preview is requested so every callback reaches this adapter.
            EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);

            // One shared request object is reused: its per-style fields are overwritten before
            // each load call.
            THUMBNAIL_DATA		thumb	= EvInterface.getInterface().EV().getThumbnailData();
            TABLE_STYLE_INFO 	tbl_info = EvInterface.getInterface().IGetTableStyleInfo();

            thumb.eThumbnailType = 4;
            thumb.nThemeFormatSchemeType = 2;
            thumb.nThumbnailCnt = 24;
            thumb.nThumbnailDpi = getContext().getResources().getDisplayMetrics().densityDpi;

            // thumbnails arrive through OnGetThumbnailPreviewBitmap
            for ( int i=0; i < thumb.nThumbnailCnt; i++ ) {
                // Each request uses the style id as both index and start style, and uses the
                // table's option mask at construction time. The previews therefore show the
                // current box states, not later changes.
                thumb.nThumbnailIdx = styleIds[i];
                thumb.nTableOption = tbl_info.nOption;
                thumb.eStartTableStyle = styleIds[i];
                thumb.nWidth  = 120;
                thumb.nHeight = 120;
                EvInterface.getInterface().ILoadThumbnailPreview(thumb);
            }
        }

        @Override
        public int getCount() {
            // The count grows as callbacks add bitmaps, so the grid shows only previews delivered
            // so far.
            return thumbnails.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The background selector is set only on newly inflated rows. Recycled rows already
            // carry it.
            if ( convertView == null ) {
                convertView = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout2.panel_edit_table_style_item, null);
                convertView.setBackgroundResource( ControlStyles.getPanelItemBgSelectorRes(documentType) );
            }

            Bitmap bitmap = thumbnails.get( position );

            ImageView imgStyle = (ImageView) convertView.findViewById(ResourceIds.Id.style);
            imgStyle.setImageBitmap(bitmap);

            return convertView;
        }

        @Override
        public Bitmap OnGetThumbnailPreviewBitmap(int thumbnailType, int thumbnailIndex, int thumbnailWidth, int thumbnailHeight) {

            // Allocates a bitmap of the requested size in RGB_565 and keeps a reference to it. The
            // same object is returned to the engine and later shown by getView.
            Bitmap bitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Config.RGB_565);
            thumbnails.add(bitmap);

            return bitmap;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // pos is an index into styleIds. The chosen id is sent with first argument 1 and option 0.
        selectedIndex = pos;
        SheetOperations.getInstance().setCellValue(1, styleIds[selectedIndex], 0);
    }

    /**
     * Rebuilds the whole mask from all four boxes instead of toggling only the changed bit. For
     * example, head and banded rows checked with extraOption 0x400 gives 0x20|0x200|0x400 = 0x620.
     */
    private CheckBox.OnCheckedChangeListener checkListener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int nStyleOption = 0;

            if (headRowCheck.isChecked())
                nStyleOption |= 0x20;
            if (summaryRowCheck.isChecked())
                nStyleOption |= 0x40;
            if (bandRowCheck.isChecked())
                nStyleOption |= 0x200;
            if (firstColCheck.isChecked())
                nStyleOption |= 0x80;
            nStyleOption |= extraOption;

            styleOption = nStyleOption;

            new StringBuilder(", mask:2, nStyleOption:").append(nStyleOption);
            DebugGuards.guardSave();

            // Sends the rebuilt mask with first argument 2, paired with the first id in the table.
            SheetOperations.getInstance().setCellValue(2, styleIds[0], styleOption);
        }
    };

}
