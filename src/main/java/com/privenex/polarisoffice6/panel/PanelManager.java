/*
 * Builds and runs the bottom format frame. ensureFrame builds it once: a header (back, title,
 * close), a row of five tab buttons that start hidden, and an EditPanelBodyScrollView for the
 * panel body. setPanelIds sets the tab titles and clears panels[]; the caller then fills panels[].
 * selectPanel moves the chosen panel into the body and makes it visible, which inflates it on
 * first use. It also records the tab in panelIndexes for the current position and in
 * state.selected. showPanel and showAnimated make the frame visible, and closePanel hides the
 * frame and its panels and resets the position. As InflateListener it sets the title from the
 * current tab.
 */
package com.privenex.polarisoffice6.panel;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

/**
 * The format panel of a document: a frame at the bottom of the document's screen with up to five
 * tabs (setPanelIds), each a BasePanel2; PanelSwitchTask fills the tabs for the kind of object selected
 * (position) and selects one. Holds every panel it created, so that reopening a kind reuses them.
 */
public class PanelManager implements BasePanel2.InflateListener {

    /**
     * Size of panels, panelTitleIds and tabButtons; a tab index must be 0 to 4.
     */
    public static final int TAB_COUNT = 5;
    /**
     * Size of panelIndexes; selectPanel records only positions 1 to 19.
     */
    public static final int POSITION_COUNT = 20;

    /**
     * Both fields hold the constructor's fragment.
     */
    public DocumentBaseFragment fragment;
    public DocumentBaseFragment documentFragment;
    public Activity activity;
    public Context context;
    /**
     * One PanelHost for every panel of this manager; selectPanel writes its selected tab.
     */
    public final PanelHost state = new PanelHost();

    /** the panels of the tabs, and the tab titles */
    public final BasePanel2[] panels = new BasePanel2[TAB_COUNT];
    /**
     * Title resource per tab; a 0 hides that tab's button.
     */
    public final int[] panelTitleIds = new int[TAB_COUNT];
    /** tab last selected per position (-1: none yet) */
    public final int[] panelIndexes = new int[POSITION_COUNT];
    /**
     * panelStates is the same array as panelIndexes.
     */
    public final int[] panelStates = panelIndexes;

    /** kind of object the panel is open for (PanelSwitchTask's position), 0 when closed */
    public int activePosition;
    /**
     * Copied from activePosition by selectPanel and reset to 0 by closePanel.
     */
    public int currentPanelKind;
    /**
     * currentIndex and inflatingIndex are always set together. currentIndex chooses the panel for
     * updateAnchor and the title in onPanelInflated.
     */
    public int currentIndex;
    public int inflatingIndex;
    /**
     * Treated as upright until updateLayout says otherwise; any orientation other than landscape
     * counts as upright.
     */
    public boolean portrait = true;
    /** shows the panel without the slide animation */
    public boolean immediate;
    /**
     * true gives showAnimated a 200 ms fade; false gives a zero-length one.
     */
    private boolean slideMotion = true;
    /**
     * Set by selectPanel and showAnimated and cleared by closePanel. isShowing also requires the
     * frame to be visible.
     */
    private boolean showing;

    /**
     * The frame views below are null until ensureFrame runs. contentView is the same frame as
     * panelView, and transitionView is the same view as containerView.
     */
    public View panelView;
    public ViewGroup containerView;
    public View contentView;
    public View headerView;
    public View transitionView;
    public TextView titleView;
    public View backButton;
    public View closeButton;
    /**
     * Created only in ensureFrame, so every method that indexes them calls ensureFrame first.
     */
    private final Button[] tabButtons = new Button[TAB_COUNT];

    /**
     * dismissPanels closes popup if it is showing.
     */
    public EditPanelPopup popupHelper;
    public EditPanelPopup popup;
    public ChartGridPanel chartGridPanel;
    /**
     * dismiss cancels this animation and clears it.
     */
    public TranslateAnimation slideAnimation;
    public Animation showAnimation;
    public Animation hideAnimation;
    public ObjectAnimator animator;

    // panels by kind of object
    public FontPanel fontPanel, fontPanelAlt, fontPanelB, fontPanelC;
    /**
     * Within this class only getPanel reads the insert panels and only setFieldValue reads
     * chartLayoutPanel.
     */
    public BasePanel2 paragraphPanel, paragraphPanelAlt, paragraphPanelB, paragraphPanelC;
    public FontStylePanel fontStylePanel;
    public BasePanel2 tableFormatPanel2, cellFormatPanel;
    public TableStylePanel tableStylePanel, tableStylePanel2;
    public ArrangePanel arrangePanel;
    public MultiArrangePanel multiArrangePanel;
    public ImageFormatPanel imageFormatPanel, imagePanel;
    public BasePanel2 imageStylePanel;
    public ChartPanel chartPanel;
    public ChartLayoutPanel chartLayoutPanel;
    public ChartFormatPanel chartFormatPanel;
    public ChartStylePanel chartStylePanel;
    public NumberPanel numberPanel, numberPanelA, numberPanelB, numberPanelC, numberPanelD;
    public ShapeStylePanel shapeStylePanel, shapeStylePanelB;
    public BasePanel2 shapeStylePanel2, shapeStylePanel3;
    public BasePanel2 shapeReplacePanel, shapeReplacePanel2;
    public LineStylePanel lineStylePanel, lineStylePanel2;
    public BasePanel2 chartSeriesPanel, chartSeriesPanel2;
    public ShapeInsertPanel shapeInsertPanel;
    public EditShapeStylePanel editShapeStylePanel;
    public EditShapeStyle2007Panel editShapeStyle2007Panel;
    public BasePanel2 cellAlignPanel, cellNumberPanel, cellStylePanel, cellTableStylePanel;
    public SymbolInsertPanel symbolInsertPanel;
    public VideoRepeatPanel videoRepeatPanel;
    // panels of the other editors, released with the manager
    public BasePanel2 fontColorPanel, textColorPanel, paragraphColorPanel, alignPanel, indentPanel, lineSpacingPanel,
            numberingPanel, tabPanel, tabBorderPanel, tableColorPanel, tableCellPanel, tableInsertPanel,
            shapeLinePanel, shapeFillPanel, penTypePanel, shapeArrangePanel, pdfShapeColorPanel,
            tableBorderColorPanel, imageEffectPanel, chartTypePanel, highlightPanel, chartDataPanel,
            pdfHighlightPanel, textBoxPanel, wordArtPanel, pdfMiscColorPanel, slideLayoutPanel, pdfDrawPenPanel,
            slideTransitionPanel, animationPanel, penEraserPanel, oleColorPanel, sheetFormatPanel, sheetCellPanel,
            sheetFunctionPanel, sheetSortPanel, sheetFilterPanel;

    /**
     * The fragment must already have an activity. Every position starts at -1, meaning no tab has
     * been chosen yet.
     */
    public PanelManager(DocumentBaseFragment fragment) {
        this.fragment = this.documentFragment = fragment;
        this.activity = fragment.getActivity();
        this.context = activity;
        for (int i = 0; i < POSITION_COUNT; i++)
            panelIndexes[i] = -1;
    }

    /**
     * Reads docInfo without a null check, so the fragment must have doc info.
     */
    public int getDocType() {
        return fragment.getDocInfo().docType;
    }

    /** word, slide and sheet documents of the 2007 formats have style galleries */
    public boolean isShapeStyleSupported() {
        int type = getDocType();
        return type == 1 || type == 2 || type == 3;
    }

    public boolean isImageStyleSupported() {
        return isShapeStyleSupported();
    }

    /** documents of a 2007 format (formatType 2) take the 2007 shape styles */
    public boolean useShapeStyle2007() {
        return fragment.getDocInfo().formatType == 2;
    }

    /** the selected shape is a line (engine object type 9) */
    public boolean isLineShape() {
        // Asks the engine for the object type and compares it with 9.
        return com.privenex.office.evengine.EvInterface.getInterface().IGetObjectType(0, 0) == 9;
    }

    /** sets the titles of the tabs; a 0 title has no tab */
    public void setPanelIds(int title1, int title2, int title3, int title4, int title5) {
        // Clears panels[] after storing the titles, so the caller assigns panels after this call.
        // Example: (t1, t2, 0, 0, 0) shows two tab buttons and hides three.
        panelTitleIds[0] = title1;
        panelTitleIds[1] = title2;
        panelTitleIds[2] = title3;
        panelTitleIds[3] = title4;
        panelTitleIds[4] = title5;
        for (int i = 0; i < TAB_COUNT; i++)
            panels[i] = null;
        ensureFrame();
        for (int i = 0; i < TAB_COUNT; i++) {
            tabButtons[i].setVisibility(panelTitleIds[i] == 0 ? View.GONE : View.VISIBLE);
            if (panelTitleIds[i] != 0)
                tabButtons[i].setText(panelTitleIds[i]);
        }
    }

    /** shows the panel of tab index in the frame */
    public void selectPanel(int index) {
        // index must be 0 to 4 or the array access throws. Example: activePosition 5 and
        // selectPanel(2) set panelIndexes[5] = 2 and state.selected = 2.
        ensureFrame();
        currentPanelKind = activePosition;
        currentIndex = inflatingIndex = index;
        if (activePosition > 0 && activePosition < POSITION_COUNT)
            panelIndexes[activePosition] = index;
        state.selected = index;
        // The body is emptied even when the slot is null, so an empty tab shows no panel.
        containerView.removeAllViews();
        BasePanel2 panel = panels[index];
        if (panel == null)
            return;
        // A view can have only one parent, so the panel is detached from any earlier container
        // before it is added here.
        if (panel.getParent() instanceof ViewGroup)
            ((ViewGroup) panel.getParent()).removeView(panel);
        containerView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Through BasePanel2.setVisibility this inflates the panel the first time and calls onShow
        // every time.
        panel.setVisibility(View.VISIBLE);
        if (titleView != null && panelTitleIds[index] != 0)
            titleView.setText(panelTitleIds[index]);
        // Only the chosen tab button is marked selected.
        for (int i = 0; i < TAB_COUNT; i++)
            tabButtons[i].setSelected(i == index);
        showing = true;
    }

    /** shows the frame at once (no slide) */
    public void showAnimated() {
        ensureFrame();
        panelView.setVisibility(View.VISIBLE);
        // Only the alpha animator is built and stored here; the frame itself is made visible just
        // above.
        if (slideMotion) {
            animator = ObjectAnimator.ofFloat(panelView, "alpha", 0.0f, 1.0f);
            animator.setDuration(200);
        } else {
            animator = ObjectAnimator.ofFloat(panelView, "alpha", 1.0f, 1.0f);
            animator.setDuration(0);
        }
        showing = true;
    }

    public void updateLayout(int orientation) {
        portrait = orientation != Configuration.ORIENTATION_LANDSCAPE;
        ensureFrame();
        // Resizes the existing frame to the height for the new orientation.
        panelView.getLayoutParams().height = frameHeight();
        panelView.requestLayout();
    }

    /** the frame is as tall as the distance it slides in (PanelSwitchTask): 300 dp upright, 203 dp across */
    private int frameHeight() {
        // Example: upright on a 2.0 density screen gives about 600 px, and landscape about 406 px.
        return DisplayUtils.dipToPx(context, portrait ? 300.0f : 203.0f);
    }

    public void setSlideMotion(boolean slide) {
        slideMotion = slide;
    }

    public boolean isShowing() {
        return showing && panelView != null && panelView.getVisibility() == View.VISIBLE;
    }

    /** opens the frame on tab index of the current position (kind 0: the last one) */
    public void showPanel(int kind, int index) {
        // A kind of 0 keeps the earlier position. An index that is out of range or points to an
        // empty slot skips selectPanel, and the frame shows whatever the body already holds.
        if (kind != 0)
            activePosition = kind;
        if (index >= 0 && index < TAB_COUNT && panels[index] != null)
            selectPanel(index);
        showAnimated();
    }

    public void refresh() {
        // Panels that are not inflated are skipped; each one runs updateState itself when it
        // inflates.
        for (BasePanel2 panel : panels) {
            if (panel != null && panel.initialized)
                panel.updateState();
        }
    }

    /** sets the text of a section header of the open panel */
    public void updateAnchor(int anchorId, String text) {
        // Only the panel of the current tab is searched, and only a TextView header takes the
        // text.
        BasePanel2 panel = panels[currentIndex];
        if (panel == null || panel.contentView == null)
            return;
        View anchor = panel.contentView.findViewById(anchorId);
        if (anchor instanceof TextView)
            ((TextView) anchor).setText(text);
    }

    public void closePanel() {
        // Panels and panelIndexes are kept, so reopening a position can reuse them; each panel
        // still gets onHide through setVisibility(GONE).
        if (panelView != null)
            panelView.setVisibility(View.GONE);
        for (BasePanel2 panel : panels) {
            if (panel != null)
                panel.setVisibility(View.GONE);
        }
        showing = false;
        currentPanelKind = 0;
        activePosition = 0;
    }

    public void hidePanel() {
        closePanel();
    }

    public void dismiss() {
        // The slide animation is cancelled before the frame is hidden, so it cannot run on a
        // closed frame.
        if (slideAnimation != null) {
            slideAnimation.cancel();
            slideAnimation = null;
        }
        closePanel();
    }

    /** after the panel closes, the keypad the document had comes back */
    public void restoreKeypad() {
        // Puts focus back on the fragment's root view, when it has one.
        if (fragment.getView() != null)
            fragment.getView().requestFocus();
    }

    @Override
    public void onPanelInflated(BasePanel2 panel) {
        // The title comes from currentIndex rather than from the panel given. selectPanel sets
        // currentIndex before making the panel visible, so the title matches that tab.
        if (titleView != null && panelTitleIds[currentIndex] != 0)
            titleView.setText(panelTitleIds[currentIndex]);
    }

    /** the panel opened for an insert kind: 17 symbols, 18 shapes, 21 shape replacement */
    public BasePanel2 getPanel(int kind) {
        // For kind 21 shapeReplacePanel wins, with shapeReplacePanel2 used when it is null; other
        // kinds return null.
        switch (kind) {
        case 17: return symbolInsertPanel;
        case 18: return shapeInsertPanel;
        case 21: return shapeReplacePanel != null ? shapeReplacePanel : shapeReplacePanel2;
        default: return null;
        }
    }

    public boolean isPanelActive() {
        return isShowing();
    }

    public void onOrientationChanged(int orientation) {
        updateLayout(orientation);
        refresh();
    }

    public void dismissPanels() {
        // The popup is closed first, then the frame is dismissed.
        if (popup != null && popup.isShowing())
            popup.dismiss();
        dismiss();
    }

    /** a chart title or axis title was edited: the chart layout panel shows it */
    public void setFieldValue(int fieldType, String value) {
        // Refreshes the whole chart layout panel, but only once it has been inflated.
        if (chartLayoutPanel != null && chartLayoutPanel.initialized)
            chartLayoutPanel.updateState();
    }

    /** builds the frame at the bottom of the screen: a row of back, title and close, a row of tabs, and the panel scrolling under them */
    private void ensureFrame() {
        // Runs once; after this panelView is set and every later call returns here.
        if (panelView != null)
            return;
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setBackgroundColor(Color.WHITE);
        // A clickable frame takes touches on its background, so they do not reach the document
        // underneath.
        frame.setClickable(true);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(context);
        back.setText("\u2039");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the frame without cancelling the slide animation, which dismiss
                // does.
                closePanel();
            }
        });
        header.addView(back);
        TextView title = new TextView(context);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        LinearLayout tabs = new LinearLayout(context);
        // Tab buttons of equal weight share the row without baseline alignment.
        tabs.setBaselineAligned(false);
        for (int i = 0; i < TAB_COUNT; i++) {
            // Each listener keeps its own tab index.
            final int tab = i;
            Button button = new Button(context);
            // Buttons stay hidden until setPanelIds gives them a title.
            button.setVisibility(View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPanel(tab);
                }
            });
            tabButtons[i] = button;
            tabs.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        Button close = new Button(context);
        // Close uses the platform's cancel label and goes through dismiss.
        close.setText(android.R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        header.addView(close);
        frame.addView(header);
        frame.addView(tabs);
        EditPanelBodyScrollView container = new EditPanelBodyScrollView(context);
        // fillViewport stretches a short panel to the full body height.
        container.setFillViewport(true);
        // Height 0 with weight 1 gives the body whatever room the header and tabs leave.
        frame.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        panelView = contentView = frame;
        headerView = header;
        titleView = title;
        backButton = back;
        closeButton = close;
        containerView = container;
        transitionView = container;

        // Uses the edit panel area if the activity has one, otherwise the activity's content view.
        // When neither is found the frame is not attached, and because panelView is already set,
        // ensureFrame does not try again.
        ViewGroup parent = activity.findViewById(ResourceIds.Id.edit_panel_main);
        if (parent == null)
            parent = activity.findViewById(android.R.id.content);
        if (parent != null)
            parent.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frameHeight(), Gravity.BOTTOM));
        // Stays hidden until showAnimated or showPanel makes it visible.
        frame.setVisibility(View.GONE);
    }
}
