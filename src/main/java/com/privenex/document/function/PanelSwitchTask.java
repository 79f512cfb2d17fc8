/*
 * Opens the editing panel for a pending position number. run reads owner.pendingPosition and
 * checks it, then prepares the document view. It fills panelManager's tab titles and panel slots
 * for that position, selects a tab and slides the panel into view. Panels are created lazily and
 * kept as fields on the shared PanelManager, so later runs reuse the same instances and only
 * rebind them into the panels array. The tab index comes from panelManager.panelIndexes, which
 * remembers a choice per position, with defaults when nothing is saved. A run also touches the
 * ruler, the sheet toolbar, slide edit mode and the soft keyboard.
 */
package com.privenex.document.function;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.slide.SlideActivity;
import com.privenex.util.DisplayUtils;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;
import com.privenex.office.common.EventType;
import com.privenex.office.baseframe.gesture.GestureProcessor;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.util.OfficeUtil;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;
import com.privenex.polarisoffice6.panel.CellAlignPanel;
import com.privenex.polarisoffice6.panel.NumberFormatPanel;
import com.privenex.polarisoffice6.panel.TableStylePanel;
import com.privenex.polarisoffice6.panel.ChartFormatPanel;
import com.privenex.polarisoffice6.panel.ChartLayoutPanel;
import com.privenex.polarisoffice6.panel.ChartPanel;
import com.privenex.polarisoffice6.panel.ChartSeriesPanel;
import com.privenex.polarisoffice6.panel.ChartStylePanel;
import com.privenex.polarisoffice6.panel.ShapeReplacePanel;
import com.privenex.polarisoffice6.panel.ShapeStylePanel;
import com.privenex.polarisoffice6.panel.ShapeStyle2007Panel;
import com.privenex.polarisoffice6.panel.CellStylePanel;
import com.privenex.polarisoffice6.panel.TableFormatPanel;
import com.privenex.polarisoffice6.panel.FontPanel;
import com.privenex.polarisoffice6.panel.ParagraphPanel;
import com.privenex.polarisoffice6.panel.FontStylePanel;
import com.privenex.polarisoffice6.panel.VideoRepeatPanel;
import com.privenex.polarisoffice6.panel.ArrangePanel;
import com.privenex.polarisoffice6.panel.ImageFormatPanel;
import com.privenex.polarisoffice6.panel.EditImageStylePanel;
import com.privenex.polarisoffice6.panel.ShapeInsertPanel;
import com.privenex.polarisoffice6.panel.EditShapeStylePanel;
import com.privenex.polarisoffice6.panel.EditShapeStyle2007Panel;
import com.privenex.polarisoffice6.panel.SymbolInsertPanel;
import com.privenex.polarisoffice6.panel.LineStylePanel;
import com.privenex.polarisoffice6.panel.PanelManager;
import com.privenex.polarisoffice6.panel.PanelAnimationListener;
import com.privenex.polarisoffice6.panel.MultiArrangePanel;
import com.privenex.polarisoffice6.panel.NumberPanel;

/**
 * As a Runnable it holds only the owner; the position is read when run executes, so whatever
 * pendingPosition holds at that moment is what opens.
 */
final class PanelSwitchTask implements Runnable
{
    final DocEditFunction owner;

    PanelSwitchTask( DocEditFunction story )			{this.owner = story;}

    @Override
	public final void run() {
    	int position			= owner.pendingPosition;
    	// panelManager carries all panel instances, tab ids, saved indexes and animation state
    	// that this run reads and writes.
    	PanelManager panelManager	= owner.panelManager;

    	// Only positions 1 to 19 get past this check, which keeps panelIndexes[position] in bounds
    	// for an array of at least 20 entries; 0 or negative means there is nothing to open.
    	if(position <= 0 || position >= 20)
    		return;

    	// in compatibility mode 0 or 12 the arrange panel is not opened while the gesture processor is active
    	if(panelManager.fragment.getDocInfo().formatType == 2 && position == 8 )
    	{
			// Checked only for format type 2 at position 8; the casts below require the fragment
			// to be an EvBaseViewerFragment whose gesture processor is a GestureProcessor.
			int compatibility = EvInterface.getInterface().IGetCompatibilityModeVersion();
			if( ( compatibility == 0 || compatibility == 12 ) && ((GestureProcessor)((EvBaseViewerFragment)panelManager.fragment).evBaseView.getGestureProc()).isGestureActive() )
				return;
		}
    	// Stored on the manager because the slide distance at the end of run depends on it.
    	panelManager.portrait 		= panelManager.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    	// On tablets in landscape the ruler is hidden and the fragment is sent ON_HIDE_RULER with
    	// zero arguments and an empty array, so listeners learn of the change.
    	if ( panelManager.portrait == false && panelManager.fragment.getRulerLayer() != null && DisplayUtils.isTablet( panelManager.context ) == true )
    	{
    		panelManager.fragment.getRulerLayer().setVisible( false );
			panelManager.fragment.notifyEvent( EventType.ON_HIDE_RULER, 0, 0, 0, 0, new Object[0] );
    	}
		// For docType 2 on a tablet the fragment must be a SheetActivity2 or the cast throws; the
		// sheet toolbar's option button is cleared.
		if ( panelManager.fragment.getDocInfo().docType == 2 && DisplayUtils.isTablet( panelManager.context ) == true )
			((SheetActivity2)panelManager.fragment).selectOptionButton( SheetToolbarType.OptionButton.NONE );
		if ( panelManager.fragment instanceof SlideActivity && DisplayUtils.isTablet( panelManager.context ) == true )
		{
			// slideMode 2 ends text editing; any other mode cancels the edit with both flags
			// false.
			if (((SlideActivity)panelManager.fragment).slideMode == 2 )
				((SlideActivity)panelManager.fragment).finishTextEdit();
			else
				((SlideActivity)panelManager.fragment).cancelEdit( false, false );
		}

		// The shared state object, handed to most panel constructors below, has its selection
		// cleared before panels are bound.
		panelManager.state.selected		= -1;
		// tab to open: the saved one, or a per-position default when none was saved
    	int index 						= (panelManager.panelIndexes[position] == -1) ? ((position == 3 || position == 4 || position == 14) ? 2 : 0) : (position == 18) ? 0 : panelManager.panelIndexes[position];
    	// Each case passes five tab title ids to setPanelIds and binds cached panels into
    	// panels[0..4]; an unknown position reaches default and returns before anything opens.
    	switch( position ) {
    	case 1:
    		{
    			// The third title is dropped when docType is 3 or formatType is 29, yet
    			// fontStylePanel is still bound to slot 2.
    			if( ( panelManager.fragment.getDocInfo().docType != 3 ) && (  panelManager.fragment.getDocInfo().formatType != 29  )  )
					panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_font,
											 com.privenex.polarisoffice6.R.string.dm_paragraph,
											 com.privenex.polarisoffice6.R.string.dm_chart_style, 0, 0 );
				else
					panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_font,
											 com.privenex.polarisoffice6.R.string.dm_paragraph, 0, 0, 0 );

				// Panels built here stay on panelManager for later runs; the B, C and Alt variants
				// are separate instances built with their own position.
				if( panelManager.fontPanel == null )
					panelManager.fontPanel = new FontPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[0] = panelManager.fontPanel;

				if( panelManager.paragraphPanel == null )
					panelManager.paragraphPanel = new ParagraphPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[1] = panelManager.paragraphPanel;

				if( panelManager.fontStylePanel == null )
					panelManager.fontStylePanel = new FontStylePanel( panelManager.fragment, panelManager.state );
				panelManager.panels[2] = panelManager.fontStylePanel;
    		}
			break;

    	case 12:
    		{
    			int resourceId 			= 0;
    			// Slot 3 gets a title only when image style is supported, while tableStylePanel2
    			// is bound to slot 3 either way.
    			if( panelManager.isImageStyleSupported() )
    				resourceId 			= com.privenex.polarisoffice6.R.string.dm_chart_style;
    			panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_font,
    									 com.privenex.polarisoffice6.R.string.dm_paragraph,
    									 com.privenex.polarisoffice6.R.string.dm_format, resourceId, 0 );
    			if( panelManager.fontPanelC == null )
					panelManager.fontPanelC = new FontPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[0] = panelManager.fontPanelC;

				if( panelManager.paragraphPanelC == null )
					panelManager.paragraphPanelC = new ParagraphPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[1] = panelManager.paragraphPanelC;

				if( panelManager.tableFormatPanel2 == null )
					panelManager.tableFormatPanel2 = new TableFormatPanel( panelManager.fragment, panelManager.state );
				panelManager.panels[2] = panelManager.tableFormatPanel2;

				if( panelManager.tableStylePanel2 == null )
					panelManager.tableStylePanel2 = new TableStylePanel( panelManager.fragment, panelManager.state );
				panelManager.panels[3] = panelManager.tableStylePanel2;
			}
			break;

    	case 8:
    		{
    			// A single tab at slot 0 holding the arrange panel.
    			panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_arrange, 0, 0, 0, 0 );
				if( panelManager.arrangePanel == null )
					panelManager.arrangePanel = new ArrangePanel( panelManager.fragment, panelManager.state );
				panelManager.panels[0] = panelManager.arrangePanel;
			}
			break;

    	case 2:
    	case 19:
    		{
				// Slot 1 gets a title and a panel only when image style is supported.
				int resourceId 			= panelManager.isImageStyleSupported() ? com.privenex.polarisoffice6.R.string.dm_chart_style : 0;

    			panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_format, resourceId, 0, 0, 0 );

    			if( panelManager.imageFormatPanel == null )
					panelManager.imageFormatPanel = new ImageFormatPanel( panelManager.fragment, panelManager.state, position );
    			else {
    				// a reused panel is switched to the new position and refreshed
    				ImageFormatPanel formatPanel = panelManager.imageFormatPanel;
    				formatPanel.displayMode = position;
    				formatPanel.initControls( panelManager.fragment );
    			}
    			panelManager.panels[0] = panelManager.imageFormatPanel;

				if( panelManager.isImageStyleSupported() ) {
					if( panelManager.imageStylePanel == null )
						panelManager.imageStylePanel = new EditImageStylePanel( panelManager.fragment, panelManager.state );
					panelManager.panels[1] = panelManager.imageStylePanel;
				}
			}
			break;

    	case 11:
    		{
				// For docType 2 the chart's selected range decides the first tab; all four range
				// bounds at -1 count as the whole chart, and any single bound set means a partial
				// selection.
				if ( panelManager.fragment.getDocInfo().docType == 2 ) {

					// 선택된 오브젝트 정보를 통해서 차트 리스트가 선택된 것인지 판단
					EV.CHART_DATA chartInfo = EvInterface.getInterface().IGetChartInfo(false);
					boolean isWholeChart = (chartInfo.tRange.nRow1 == -1 && chartInfo.tRange.nRow2 == -1 && chartInfo.tRange.nCol1 == -1 && chartInfo.tRange.nCol2 == -1)? true : false;

					if( isWholeChart == true ) {
						// Whole chart: slot 0 has no title, so an index of 0, saved or default, is
						// moved to 1, the layout tab.
						panelManager.setPanelIds( 0, com.privenex.polarisoffice6.R.string.dm_layout,
													com.privenex.polarisoffice6.R.string.dm_format,
													com.privenex.polarisoffice6.R.string.dm_chart_style, 0 );

						if( index == 0 )
							index = 1;

					} else {
						panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_chart,
												 com.privenex.polarisoffice6.R.string.dm_layout,
												 com.privenex.polarisoffice6.R.string.dm_format,
												 com.privenex.polarisoffice6.R.string.dm_chart_style, 0 );
					}


				}else if ( panelManager.fragment.getDocInfo().docType == 3 ) {
					// docType 3 and other types get the same four titles; they differ only in the
					// chart panel layout chosen below.
					panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_chart,
												 com.privenex.polarisoffice6.R.string.dm_layout,
												 com.privenex.polarisoffice6.R.string.dm_format,
												 com.privenex.polarisoffice6.R.string.dm_chart_style, 0 );

				}else {
					panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_chart,
												 com.privenex.polarisoffice6.R.string.dm_layout,
												 com.privenex.polarisoffice6.R.string.dm_format,
												 com.privenex.polarisoffice6.R.string.dm_chart_style, 0 );
				}

				// The chart panel's layout is picked only when it is first created, by whether
				// docType is 3; later runs reuse that instance.
				if( panelManager.chartPanel == null ) {
					if ( panelManager.fragment.getDocInfo().docType == 3 ) {
						panelManager.chartPanel = new ChartPanel( panelManager.fragment, com.privenex.polarisoffice6.R.layout.panel_edit_chart_chart_ppt );
					}else {
						panelManager.chartPanel = new ChartPanel( panelManager.fragment, com.privenex.polarisoffice6.R.layout.panel_edit_chart_chart );
					}
				}

				panelManager.panels[0] = panelManager.chartPanel;

				if ( panelManager.chartLayoutPanel == null )
					panelManager.chartLayoutPanel = new ChartLayoutPanel(panelManager.fragment, panelManager.state);
				panelManager.panels[1] = panelManager.chartLayoutPanel;

				if( panelManager.chartFormatPanel == null )
					panelManager.chartFormatPanel = new ChartFormatPanel( panelManager.fragment, panelManager.state );
				panelManager.panels[2] = panelManager.chartFormatPanel;

				if( panelManager.chartStylePanel == null )
					panelManager.chartStylePanel = new ChartStylePanel( panelManager.fragment );
				panelManager.panels[3] = panelManager.chartStylePanel;
			}
			break;

    	case 14:
    		{
    			int resourceId 			= 0;
    			// Slot 3 is titled and filled only when shape style is supported; slot 4 always
    			// holds the replace panel.
    			if( panelManager.isShapeStyleSupported() )
    				resourceId 			= com.privenex.polarisoffice6.R.string.dm_chart_style;

				panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_font,
										 com.privenex.polarisoffice6.R.string.dm_paragraph,
										 com.privenex.polarisoffice6.R.string.dm_format,
										 resourceId,
										 com.privenex.polarisoffice6.R.string.dm_replace );

				if( panelManager.fontPanelB == null )
					panelManager.fontPanelB = new FontPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[0] = panelManager.fontPanelB;

				if( panelManager.paragraphPanelB == null )
					panelManager.paragraphPanelB = new ParagraphPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[1] = panelManager.paragraphPanelB;

				if( panelManager.numberPanelD == null )
					panelManager.numberPanelD = new NumberPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[2] = panelManager.numberPanelD;

				if( panelManager.isShapeStyleSupported() ) {
					if( panelManager.shapeStylePanel3 == null )
						panelManager.shapeStylePanel3 = new ShapeStyle2007Panel( panelManager.fragment, panelManager.state );
					panelManager.panels[3] = panelManager.shapeStylePanel3;
				}

				if( panelManager.shapeReplacePanel2 == null )
					panelManager.shapeReplacePanel2 = new ShapeReplacePanel( panelManager.fragment, panelManager.state );
				panelManager.panels[4] = panelManager.shapeReplacePanel2;
			}
			break;

    	case 15:
    		{
    			// Two tabs; the line style panel fills slot 1, and a chart series panel is created
    			// alongside it.
    			panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_format,
    									 com.privenex.polarisoffice6.R.string.dm_chart_style, 0, 0, 0 );

	    		if( panelManager.numberPanelC == null )
					panelManager.numberPanelC = new NumberPanel( panelManager.fragment, panelManager.state, position );
	    		panelManager.panels[0] = panelManager.numberPanelC;

				if( panelManager.lineStylePanel2 == null )
					panelManager.lineStylePanel2 = new LineStylePanel( panelManager.fragment, panelManager.state );

				if( panelManager.chartSeriesPanel2 == null )
					panelManager.chartSeriesPanel2 = new ChartSeriesPanel( panelManager.fragment, panelManager.state );

				panelManager.panels[1] = panelManager.lineStylePanel2;
			}
			break;

    	case 18:
    		{
    			int resourceId 			= 0;
    			if( panelManager.isShapeStyleSupported() )
    				resourceId 			= com.privenex.polarisoffice6.R.string.dm_chart_style;
    			panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_shape,
    									 com.privenex.polarisoffice6.R.string.dm_format,
    									 resourceId, 0, 0 );
    			// An existing insert panel is reset before being bound again; a newly created one
    			// is not.
    			if ( panelManager.shapeInsertPanel != null ) panelManager.shapeInsertPanel.reset();
				if( panelManager.shapeInsertPanel == null )
					panelManager.shapeInsertPanel = new ShapeInsertPanel( panelManager.fragment, panelManager.state );
				panelManager.panels[0] = panelManager.shapeInsertPanel;

				// Slot 1 depends on getDocType: type 9 uses numberPanelA built with 9, other types
				// use numberPanel built with 4, the same field that positions 3 and 4 bind.
				if( panelManager.getDocType() == 9 ) {
					if( panelManager.numberPanelA == null )
						panelManager.numberPanelA = new NumberPanel( panelManager.fragment, panelManager.state, 9 );
					panelManager.panels[1] = panelManager.numberPanelA;
				} else {
					if( panelManager.numberPanel == null )
						panelManager.numberPanel = new NumberPanel( panelManager.fragment, panelManager.state, 4 );
					panelManager.panels[1] = panelManager.numberPanel;
				}

				// The style tab's panel is chosen by isLineShape first, then useShapeStyle2007;
				// each is built with the insert panel's style-change listener so style picks are
				// reported there.
				if( panelManager.isShapeStyleSupported() ) {
					if( panelManager.isLineShape() ) {

						if ( panelManager.lineStylePanel == null ) {
							ShapeInsertPanel.StyleChangeListener styleListner = null;
							if ( panelManager.shapeInsertPanel != null )
								styleListner = panelManager.shapeInsertPanel.getStyleChangeListener();

							panelManager.lineStylePanel = new LineStylePanel( panelManager.fragment, panelManager.state, styleListner);
						}else {
							// An existing line style panel is rewired to the insert panel's
							// current listener on every run.
							if ( panelManager.shapeInsertPanel != null )
								panelManager.lineStylePanel.setOnStyleChangeListener( panelManager.shapeInsertPanel.getStyleChangeListener());
						}

						if( panelManager.chartSeriesPanel == null )
							panelManager.chartSeriesPanel = new ChartSeriesPanel( panelManager.fragment, panelManager.state );

						panelManager.panels[2] = panelManager.lineStylePanel;

					}else if( !panelManager.useShapeStyle2007() ) {

						if ( panelManager.editShapeStylePanel == null) {
							ShapeInsertPanel.StyleChangeListener styleListner = null;
							if ( panelManager.shapeInsertPanel != null )
								styleListner = panelManager.shapeInsertPanel.getStyleChangeListener();

							panelManager.editShapeStylePanel = new EditShapeStylePanel( panelManager.fragment, panelManager.state, styleListner );
						}
						panelManager.panels[2] = panelManager.editShapeStylePanel;

					} else {
						if ( panelManager.editShapeStyle2007Panel == null ) {
							ShapeInsertPanel.StyleChangeListener styleListner = null;
							if (  panelManager.shapeInsertPanel != null )
								styleListner = panelManager.shapeInsertPanel.getStyleChangeListener();

							panelManager.editShapeStyle2007Panel = new EditShapeStyle2007Panel( panelManager.fragment, panelManager.state, styleListner );
						}
						panelManager.panels[2] = panelManager.editShapeStyle2007Panel;
					}
				}

			}
			break;

    	case 7:
    		{
    			panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_chart_style, 0, 0, 0, 0 );
				if( panelManager.tableStylePanel == null )
					panelManager.tableStylePanel = new TableStylePanel( panelManager.fragment, panelManager.state );
				panelManager.panels[0] = panelManager.tableStylePanel;
			}
			break;

    	case 13:
    		{
    			panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_arrange, 0, 0, 0, 0 );
				if( panelManager.multiArrangePanel == null )
					panelManager.multiArrangePanel = new MultiArrangePanel( panelManager.fragment, panelManager.state );
				panelManager.panels[0] = panelManager.multiArrangePanel;
			}
			break;

    	case 5:
    	case 6:
    		{
    			// A Korean locale, matched by language code ko, titles the third tab
    			// dm_display_format instead of dm_number.
    			int numberTitle = com.privenex.polarisoffice6.R.string.dm_number;
    			if ( TextUtils.equals( panelManager.context.getResources().getConfiguration().locale.getLanguage(), "ko" ) )
    				numberTitle = com.privenex.polarisoffice6.R.string.dm_display_format;

    			// Positions 5 and 6 share slots 0 to 3 and differ only in the fifth tab: a cell
    			// style panel for 5, a table style panel for 6.
    			if ( position == 5 )
    				panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_font,
    										 com.privenex.polarisoffice6.R.string.dm_align, numberTitle,
    										 com.privenex.polarisoffice6.R.string.dm_cell,
    										 com.privenex.polarisoffice6.R.string.dm_chart_style );
    			else if ( position == 6 )
    				panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_font,
    										 com.privenex.polarisoffice6.R.string.dm_align, numberTitle,
    										 com.privenex.polarisoffice6.R.string.dm_cell,
    										 com.privenex.polarisoffice6.R.string.sheet_cell_style_table );

    			if ( panelManager.fontPanel == null )
    				panelManager.fontPanel = new FontPanel( panelManager.fragment, panelManager.state, position );
    			panelManager.panels[0] = panelManager.fontPanel;

    			// CellAlignPanel, NumberFormatPanel and CellStylePanel take only the fragment, not
    			// the shared state.
    			if ( panelManager.cellAlignPanel == null )
    				panelManager.cellAlignPanel = new CellAlignPanel( panelManager.fragment );
    			panelManager.panels[1] = panelManager.cellAlignPanel;

    			if ( panelManager.cellNumberPanel == null )
    				panelManager.cellNumberPanel = new NumberFormatPanel( panelManager.fragment );
    			panelManager.panels[2] = panelManager.cellNumberPanel;

    			if ( panelManager.cellFormatPanel == null )
    				panelManager.cellFormatPanel = new TableFormatPanel( panelManager.fragment, panelManager.state );
    			panelManager.panels[3] = panelManager.cellFormatPanel;

    			if ( position == 5 ) {
    				if ( panelManager.cellStylePanel == null )
    					panelManager.cellStylePanel = new CellStylePanel( panelManager.fragment );
    				panelManager.panels[4] = panelManager.cellStylePanel;
    			} else if ( position == 6 ) {
    				if ( panelManager.cellTableStylePanel == null )
    					panelManager.cellTableStylePanel = new TableStylePanel( panelManager.fragment, panelManager.state );
    				panelManager.panels[4] = panelManager.cellTableStylePanel;
    			}
    		}
    		break;

		case 17:
			{
    			int resourceId = com.privenex.polarisoffice6.R.string.dm_symbol;
				panelManager.setPanelIds( resourceId, 0, 0, 0, 0 );

				if( panelManager.symbolInsertPanel == null )
					panelManager.symbolInsertPanel = new SymbolInsertPanel( panelManager.fragment, panelManager.state );
				panelManager.panels[0] = panelManager.symbolInsertPanel;
			}
			break;

		case 16:
    		{
    			// A video tab and a format tab; imagePanel is a separate ImageFormatPanel from the
    			// one used at positions 2 and 19.
    			int resourceId 			= com.privenex.polarisoffice6.R.string.dm_play_video;

    			panelManager.setPanelIds( resourceId, com.privenex.polarisoffice6.R.string.dm_format, 0, 0, 0 );

    			if( panelManager.videoRepeatPanel == null )
    				panelManager.videoRepeatPanel = new VideoRepeatPanel( panelManager.fragment, panelManager.state );
    			panelManager.panels[0] = panelManager.videoRepeatPanel;

    			if( panelManager.imagePanel == null )
    				panelManager.imagePanel = new ImageFormatPanel( panelManager.fragment, panelManager.state, position );
    			panelManager.panels[1] = panelManager.imagePanel;
    		}

		break;


    	case 3:
		case 4:
			{
				int resourceId = 0;
				if ( panelManager.isShapeStyleSupported() )
					resourceId = com.privenex.polarisoffice6.R.string.dm_chart_style;

				// formatType 16 drops the replace tab title, while shapeReplacePanel is still
				// bound to slot 4.
				if ( panelManager.fragment.getDocInfo().formatType != 16 )
					panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_font,
											 com.privenex.polarisoffice6.R.string.dm_paragraph,
											 com.privenex.polarisoffice6.R.string.dm_format,
											 resourceId, com.privenex.polarisoffice6.R.string.dm_replace  );
				else
					panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_font,
											 com.privenex.polarisoffice6.R.string.dm_paragraph,
											 com.privenex.polarisoffice6.R.string.dm_format,
											 resourceId, 0 );

				if ( panelManager.fontPanelAlt == null )
					panelManager.fontPanelAlt = new FontPanel( panelManager.fragment, panelManager.state , position);
				panelManager.panels[0] = panelManager.fontPanelAlt;

				if ( panelManager.paragraphPanelAlt == null )
					panelManager.paragraphPanelAlt = new ParagraphPanel( panelManager.fragment, panelManager.state , position);
				panelManager.panels[1] = panelManager.paragraphPanelAlt;

				if ( panelManager.numberPanel == null )
					panelManager.numberPanel = new NumberPanel( panelManager.fragment, panelManager.state , position);
				panelManager.panels[2] = panelManager.numberPanel;

				if ( panelManager.isShapeStyleSupported() ) {

					// useShapeStyle2007 picks which of two style panel classes fills slot 3.
					if (!panelManager.useShapeStyle2007() ) {
						if ( panelManager.shapeStylePanel == null )
							panelManager.shapeStylePanel = new ShapeStylePanel( panelManager.fragment, panelManager.state );
						panelManager.panels[3] = panelManager.shapeStylePanel;

					}else {
						if ( panelManager.shapeStylePanel2 == null )
							panelManager.shapeStylePanel2 = new ShapeStyle2007Panel( panelManager.fragment, panelManager.state );
						panelManager.panels[3] = panelManager.shapeStylePanel2;
					}
				}

				if ( panelManager.shapeReplacePanel == null )
					panelManager.shapeReplacePanel = new ShapeReplacePanel( panelManager.fragment, panelManager.state );
				panelManager.panels[4] = panelManager.shapeReplacePanel;

			}
			break;

		case 9:

				// Two tabs; numberPanelA is shared with position 18 when its doc type is 9.
				panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_format,
						 				  com.privenex.polarisoffice6.R.string.dm_chart_style, 0, 0, 0 );

				if ( panelManager.numberPanelA == null )
					panelManager.numberPanelA = new NumberPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[0] = panelManager.numberPanelA;

				if( panelManager.lineStylePanel == null )
					panelManager.lineStylePanel = new LineStylePanel( panelManager.fragment, panelManager.state );

				if( panelManager.chartSeriesPanel == null )
					panelManager.chartSeriesPanel = new ChartSeriesPanel( panelManager.fragment, panelManager.state );

				panelManager.panels[1] = panelManager.lineStylePanel;

			break;

		case 10:

				panelManager.setPanelIds( com.privenex.polarisoffice6.R.string.dm_format,
										com.privenex.polarisoffice6.R.string.dm_chart_style, 0, 0, 0 );

				// Slot 1 always gets a style title here and its own ShapeStylePanel,
				// shapeStylePanelB, separate from the one used at positions 3 and 4.
				if ( panelManager.numberPanelB == null )
					panelManager.numberPanelB = new NumberPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[0] = panelManager.numberPanelB;

			if( panelManager.shapeStylePanelB == null )
				panelManager.shapeStylePanelB = new ShapeStylePanel( panelManager.fragment, panelManager.state );

			panelManager.panels[1] = panelManager.shapeStylePanelB;
			break;

    	default:
    		return;
    	}

		// If the chosen slot holds no panel, the saved tab for this position becomes 0 and the run
		// stops without showing anything, so the next run for this position opens tab 0.
		if( panelManager.panels[index] == null ) {
			panelManager.panelIndexes[position] 	= 0;
			return;
		} else if( position == 18 && 1 == index ) {
			if ( panelManager.getDocType() == 9 ) {
				if( panelManager.numberPanelA == null )
					panelManager.numberPanelA = new NumberPanel( panelManager.fragment, panelManager.state, position );
				panelManager.panels[index] = panelManager.numberPanelA;
			}
			else {
				if ( panelManager.paragraphPanelAlt == null )
					panelManager.paragraphPanelAlt = new ParagraphPanel( panelManager.fragment, panelManager.state , position);
				panelManager.panels[index] = panelManager.paragraphPanelAlt;
			}
		}

		// The position is recorded on the manager only once a panel is known to exist in the
		// chosen slot.
		panelManager.activePosition = position;
		panelManager.selectPanel( index );


		// Any running slide is cancelled and dropped, so the non-immediate path below always
		// builds a fresh animation for the current orientation.
		if( panelManager.slideAnimation != null ) {
			panelManager.slideAnimation.cancel();
			panelManager.slideAnimation = null;
		}

		// The view is told the keyboard is giving way to the panel before the keyboard is hidden
		// at the end of run; the cast again needs an EvBaseViewerFragment.
		if( OfficeUtil.isKeyboardVisible( panelManager.context, panelManager.fragment.getDocView().getHeight() ) )
			((EvBaseViewerFragment)panelManager.fragment).evBaseView.setChangekeyboradtoPanel(true);

		// The immediate path shows the panel at panelManager.inflatingIndex, which need not equal
		// index, and runs the manager's own animator instead of the slide.
		if( panelManager.immediate == true ) {
			panelManager.panels[panelManager.inflatingIndex].setInflateListener( panelManager );
			panelManager.panels[panelManager.inflatingIndex].setVisibility( View.VISIBLE );

			panelManager.showAnimated();
			panelManager.animator.start();

		} else {

			if( panelManager.slideAnimation == null ) {
				// The layout is updated for the current orientation before the slide distance is
				// measured.
				panelManager.updateLayout( panelManager.context.getResources().getConfiguration().orientation );
				// The slide distance is 300 dp in portrait or 203 dp in landscape, converted to
				// pixels; the panel moves from that offset below its final place up to 0 over 200
				// ms, and fillBefore applies the start offset before the first frame.
				int sliding 			= panelManager.portrait ? DisplayUtils.dipToPx( panelManager.context, 300.0f ) : DisplayUtils.dipToPx( panelManager.context, 203.0f );
				panelManager.slideAnimation = new TranslateAnimation( 0.0f, 0.0f, sliding, 0.0f );
				panelManager.slideAnimation.setDuration( 200 );
				panelManager.slideAnimation.setFillBefore( true );
				// PanelAnimationListener receives the manager so it can report the slide's start
				// and end back to it.
				panelManager.slideAnimation.setAnimationListener( new PanelAnimationListener( panelManager ) );
			}

			// With no panelView, nothing is shown or animated on this path.
			if( panelManager.panelView != null ) {
				panelManager.panelView.setVisibility( View.VISIBLE );
				panelManager.panelView.startAnimation( panelManager.slideAnimation );
			}
		}

		// The keyboard is hidden on both paths, after the panel has started showing.
		OfficeUtil.hideKeyboard( panelManager.context, panelManager.fragment.getDocView().getWindowToken() );
	    // The port-specific hook is called only when the port asks for a panel-open callback.
	    if (PortingUtil.needsPanelOpenCallback() )
	    	PortingUtil.onPanelOpened();
    }
}
