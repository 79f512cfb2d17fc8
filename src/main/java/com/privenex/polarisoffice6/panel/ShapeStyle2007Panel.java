/*
 * Shows a grid of 42 shape-style thumbnail buttons, asks the engine to render a preview for each
 * one, and marks the style the current shape uses. setupViews binds each button to a 1-based tag
 * and then calls refresh. refresh registers this panel as the thumbnail listener and requests
 * previews index by index; OnGetThumbnailPreviewBitmap then supplies a bitmap for the button at
 * that index. selectedStyle is shared by refresh and the click listener, and a click sends the
 * chosen number on through setStyle.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.base.DebugGuards;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.TransitionManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

public final class ShapeStyle2007Panel extends BasePanel2 implements EvListener.ShapeStyleThumbnailListener {

    /**
     * 1-based style number; 0 means no button is selected.
     */
    private int selectedStyle = 0;
    private ArrayList<ImageButton> thumbButtons;
    boolean ready = true;
    Activity activity;

    /**
     * Position i holds the button for style i + 1, and the 42 entries match nThumbnailCnt in
     * refresh.
     */
    private final int[] styleResIds = new int[] { ResourceIds.Id.style1, ResourceIds.Id.style2, ResourceIds.Id.style3, ResourceIds.Id.style4,
                    ResourceIds.Id.style5, ResourceIds.Id.style6, ResourceIds.Id.style7, ResourceIds.Id.style8, ResourceIds.Id.style9,
                    ResourceIds.Id.style10, ResourceIds.Id.style11, ResourceIds.Id.style12, ResourceIds.Id.style13, ResourceIds.Id.style14,
                    ResourceIds.Id.style15, ResourceIds.Id.style16, ResourceIds.Id.style17, ResourceIds.Id.style18, ResourceIds.Id.style19,
                    ResourceIds.Id.style20, ResourceIds.Id.style21, ResourceIds.Id.style22, ResourceIds.Id.style23, ResourceIds.Id.style24,
                    ResourceIds.Id.style25, ResourceIds.Id.style26, ResourceIds.Id.style27, ResourceIds.Id.style28, ResourceIds.Id.style29,
                    ResourceIds.Id.style30, ResourceIds.Id.style31, ResourceIds.Id.style32, ResourceIds.Id.style33, ResourceIds.Id.style34,
                    ResourceIds.Id.style35, ResourceIds.Id.style36, ResourceIds.Id.style37, ResourceIds.Id.style38, ResourceIds.Id.style39,
                    ResourceIds.Id.style40, ResourceIds.Id.style41, ResourceIds.Id.style42 };

    public ShapeStyle2007Panel(DocumentBaseFragment frame, PanelHost panelHost) {
        super(frame, panelHost, ResourceIds.Layout2.panel_edit_shape_style);
        activity = frame.getActivity();
    }

    @Override
    protected void setupViews()
    {
        super.setupViews();
        {
            thumbButtons = new ArrayList<ImageButton>(styleResIds.length);
            for(int i=0; i<styleResIds.length; ++i)
            {
                ImageButton button = (ImageButton) panelView.findViewById(styleResIds[i]);
                // Tags are 1-based so that 0 can mean no selection, e.g. the button at position 0
                // carries tag 1, which the click listener reads back as style 1.
                button.setTag(i + 1);
                button.setOnClickListener(thumbClickListener);
                // The list grows in order, so add(i, ...) appends and the list index stays equal
                // to the styleResIds index.
                thumbButtons.add(i, button);
            }
        }
        refresh();
    }

    @Override
    public void onShow()
    {
        super.onShow();
    }

    @Override
    public void refresh()
    {
        // thumbButtons is null until setupViews has run, so refresh does nothing before the views
        // exist.
        if(viewCreated == false)
            return ;

        for(int i=0; i<styleResIds.length; ++i)
            thumbButtons.get(i).setSelected(false);

        // Registered before the loop so that preview callbacks for these requests reach this
        // panel.
        EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);

        EV.THUMBNAIL_DATA thumbnail_data = EvInterface.getInterface().EV().new THUMBNAIL_DATA();
        thumbnail_data.eThumbnailType = 1;
        thumbnail_data.nThemeFormatSchemeType = 1;
        thumbnail_data.nThumbnailCnt = 42;

        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        thumbnail_data.nThumbnailDpi = dm.densityDpi;

        // One request for each index from 0 to 41; the index is 0-based and is used directly as
        // the thumbButtons position in OnGetThumbnailPreviewBitmap.
        for(int j = 0; j < thumbnail_data.nThumbnailCnt; j++)
        {
            thumbnail_data.nThumbnailIdx = j;
            EvInterface.getInterface().ILoadThumbnailPreview(thumbnail_data);
        }

        selectedStyle = getStyle();
        // The preset is 1-based, and the size check keeps a value such as 43 from indexing past
        // the 42 buttons.
        if(selectedStyle != 0 && thumbButtons.size() >= selectedStyle)
            thumbButtons.get(selectedStyle - 1).setSelected(true);

    }

    View.OnClickListener thumbClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Release previous button
            if(selectedStyle != 0) // user selected before
            {
                // Clears every button rather than only the previous one.
                for(ImageButton button : thumbButtons)
                    button.setSelected(false);
            }

            // Select current
            selectedStyle = (Integer)view.getTag();
            // A tag of 5 selects list index 4.
            thumbButtons.get(selectedStyle - 1).setSelected(true);

            setStyle(selectedStyle);
        }
    };

    public int getStyle()
    {
        // Sets frame type 4 on the engine's shared quick-style record, then reads the preset from
        // the SHAPE_QUICK_STYLE stored under key 1.
        EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 4;
        java.util.Hashtable<Integer, Object> quickstyleinfo_arr = EvShapeInterfaceUtil.getShapeInfo(1);

        int ret = ((EV.SHAPE_QUICK_STYLE) quickstyleinfo_arr.get(1)).nShapeThemePreset;
        DebugGuards.guardSave();
        return ret;
    }
    public void setStyle(int style)
    {
        DebugGuards.guardSave();

        TransitionManager.getInstance().setMode(style);
    }


	@Override
	public Bitmap OnGetThumbnailPreviewBitmap(int dpi, int index, int width, int height)
	{
	    Bitmap bitmap = null;
	    try {
	        // If allocation throws OutOfMemoryError, bitmap stays null and the button is still
	        // given that null image.
	        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	    }catch (OutOfMemoryError e) {
	        e.printStackTrace();
	    }
	    // index is the 0-based preview index requested in refresh.
	    thumbButtons.get(index).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	    thumbButtons.get(index).setImageBitmap(bitmap);
	     
	    return bitmap;
	}
}
