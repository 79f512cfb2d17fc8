/*
 * Shows 72 shape-theme buttons, each tagged with its number from 1 to 72. refreshSelection reads
 * the current theme preset from the engine and selects button preset-1. A preset of 0 is replaced
 * with 50 before that. It also reports the value to the optional StyleChangeListener. A click
 * records the button's tag, reports it, selects that button and passes it to TransitionManager,
 * unless the view's content type is 0.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.ImageButton;

import com.privenex.base.DebugGuards;
import com.privenex.chart.format.TransitionManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

/**
 * <P> 개체 Theme 설정.
 * <P> ImageButton(72)을 setTag()를 이용한 Click Listener로 설정.
 *
 */
public final class EditShapeStyle2007Panel  extends BasePanel2{

	/**
	 * The array index sets each button's tag. The button at position i gets tag i+1.
	 */
	private final int[] styleIds = new int[] {
			R.id.style1, R.id.style2, R.id.style3, R.id.style4, R.id.style5, R.id.style6,
			R.id.style7, R.id.style8, R.id.style9, R.id.style10, R.id.style11, R.id.style12,
			R.id.style13, R.id.style14, R.id.style15, R.id.style16, R.id.style17, R.id.style18,
			R.id.style19, R.id.style20, R.id.style21, R.id.style22, R.id.style23, R.id.style24,
			R.id.style25, R.id.style26, R.id.style27, R.id.style28, R.id.style29, R.id.style30,
			R.id.style31, R.id.style32, R.id.style33, R.id.style34, R.id.style35, R.id.style36,
			R.id.style37, R.id.style38, R.id.style39, R.id.style40, R.id.style41, R.id.style42,
			R.id.style43, R.id.style44, R.id.style45, R.id.style46, R.id.style47, R.id.style48,
			R.id.style49, R.id.style50, R.id.style51, R.id.style52, R.id.style53, R.id.style54,
			R.id.style55, R.id.style56, R.id.style57, R.id.style58, R.id.style59, R.id.style60,
			R.id.style61, R.id.style62, R.id.style63, R.id.style64, R.id.style65, R.id.style66,
			R.id.style67, R.id.style68, R.id.style69, R.id.style70, R.id.style71, R.id.style72,
	};

	/**
	 * Theme Shape Style Button 리스트.
	 */
	private ArrayList< ImageButton> buttons;

	/**
	 * Used as the fallback when the engine reports preset 0.
	 */
	private int style = 50;

    ShapeInsertPanel.StyleChangeListener styleChangeListener = null;
    boolean enabled = true;

	/**
	 * Only the public constructor below calls this one, so every instance is created with a
	 * listener argument, which may be null.
	 */
	private EditShapeStyle2007Panel( final DocumentBaseFragment frag, PanelHost host) {
		super( frag, host, R.layout.panel_edit_shape_style_2007);
	}

	public EditShapeStyle2007Panel( final DocumentBaseFragment frag, PanelHost host, ShapeInsertPanel.StyleChangeListener lis) {
		this( frag, host);
		this.styleChangeListener = lis;
	}

	@Override
	protected void initViews() {
        super.initViews();

        this.buttons = new ArrayList< ImageButton>(this.styleIds.length);

        ImageButton button;
        for (int i = 0; i < this.styleIds.length; i++) {
        	button = (ImageButton) this.rootView.findViewById(this.styleIds[i]);
        	// The tag equals the style number. The click listener reads it directly, and the
        	// button index is tag-1.
        	button.setTag(i+1);
        	button.setOnClickListener( this.clickListener);
        	this.buttons.add( i, button);
        }

		// Returns early unless wasShown is set.
		refreshSelection();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	public void refreshSelection() {
		if (!this.wasShown) {
			return;
		}

        for (int i = 0; i < this.styleIds.length; i++) {
            this.buttons.get(i).setSelected( false);
        }


		this.style = getStyle();
		// A 0 from the engine becomes 50, so button 50 (index 49) is shown as selected.
		if (this.style == 0)
			style = 50;

        if( styleChangeListener != null){
            // The listener is called on every refresh, not only after a click.
            styleChangeListener.onStyleChanged(style);
        }
        // style must be between 1 and 72. Any other value indexes outside the list.
        this.buttons.get( this.style-1).setSelected( true);
	}



	public int getStyle() {

		// The quick-style frame type is reset to 0 before the shape info is read.
		EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;
		// Takes element 1 of shape info group 1 as a SHAPE_QUICK_STYLE and reads its theme preset.
		int m_nEvStyle = ((EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo( 1).get( 1)).nShapeThemePreset;

		DebugGuards.guardSave();
		return m_nEvStyle;
	}

	public void setStyle(int style) {

		// When the content type is 0, nothing is written to TransitionManager.
		if (((EvBaseViewerFragment)documentFragment).evBaseView.getContentType() == 0) {
			return;
		}
		DebugGuards.guardSave();
		TransitionManager.getInstance().setMode( style);
		return;
	}


	/**
	 * <P> Style ImageButton Click Listener.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {


			// Clears every button before the pressed one is selected.
			if( EditShapeStyle2007Panel.this.style != 0){
				for( ImageButton btnStyle : EditShapeStyle2007Panel.this.buttons) {
					btnStyle.setSelected( false);
				}
			}

			//현재 Style값 설정.
			EditShapeStyle2007Panel.this.style = (Integer)v.getTag();
            if( styleChangeListener != null){
                styleChangeListener.onStyleChanged( EditShapeStyle2007Panel.this.style);
            }

            // Selects the pressed button. The tag minus 1 gives its index in the list.
            EditShapeStyle2007Panel.this.buttons.get( EditShapeStyle2007Panel.this.style-1).setSelected( true);

			setStyle( EditShapeStyle2007Panel.this.style);

		}
	};

}
