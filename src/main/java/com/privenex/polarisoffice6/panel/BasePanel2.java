/*
 * A format-panel tab that builds itself lazily. The first setVisibility(VISIBLE) calls
 * inflatePanel. That method gets a parent from onCreateContainer, inflates layoutId into it, runs
 * the init hooks in a fixed order, sets the ready flags, calls updateState and tells the
 * InflateListener. updateState calls eleven empty refresh hooks in turn, and each subclass
 * overrides the one it uses. Many fields hold the same fragment, activity, host, root view or
 * style under different names, and all of them are set together. release removes the views and
 * clears the flags, so the next show inflates again.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;

import java.util.ArrayList;

/**
 * A tab of the format panel: a view that inflates its layout the first time it is shown, then lets the
 * panel set up its views and listeners (the init hooks below, each panel overriding the ones it has)
 * and show the state of the selection (updateState).
 */
public abstract class BasePanel2 extends LinearLayout {

    /** told when a panel has inflated its layout */
    public interface InflateListener {
        /**
         * Called at the end of each inflatePanel that actually inflates, after the hooks and
         * updateState have run, with the panel that was inflated.
         */
        void onPanelInflated(BasePanel2 panel);
    }

    /**
     * Layout resource inflated by inflatePanel; it is fixed at construction.
     */
    protected final int layoutId;
    /**
     * Both host fields hold the same PanelHost. It is null when the panel is made with the
     * two-argument constructor.
     */
    protected PanelHost host;
    protected PanelHost panelHost;

    /**
     * All seven fragment fields point to the constructor's fragment, so a subclass can read
     * whichever name it uses.
     */
    protected DocumentBaseFragment document;
    protected DocumentBaseFragment docFrame;
    protected DocumentBaseFragment documentFragment;
    protected DocumentBaseFragment docFragment;
    protected DocumentBaseFragment baseFragment;
    protected DocumentBaseFragment documentFrame;
    protected DocumentBaseFragment editor;
    /**
     * Both activity fields are the fragment's activity as it was at construction.
     */
    protected Activity activity;
    protected Activity hostActivity;
    protected Context context;

    /** the inflated layout */
    protected View contentView;
    /**
     * panelView and rootView name the same inflated root as contentView; all three are null until
     * inflatePanel runs.
     */
    protected View panelView;
    protected View rootView;

    /** colour theme of the document's panels */
    protected ControlStyles.DocumentType styleType = ControlStyles.DocumentType.eCOMMON;
    /**
     * These four fields and styleType are always assigned together by setStyleType.
     */
    protected ControlStyles.DocumentType documentType;
    protected ControlStyles.DocumentType panelTheme;
    protected ControlStyles.DocumentType panelStyle;
    protected ControlStyles.DocumentType themeType;

    /** the panel has been shown (its views set up for its object): the panels refresh only then */
    protected boolean wasShown;

    /**
     * These four flags turn true together only after every init hook has run, and turn false
     * together in release.
     */
    protected boolean initialized;
    protected boolean isInitialized;
    protected boolean viewCreated;
    protected boolean isPanelCreated;
    protected boolean inflated;

    /**
     * anchorManager is the same object as anchorNavigator, not a second list.
     */
    protected final AnchorNavigator anchorNavigator = new AnchorNavigator();
    protected final AnchorNavigator anchorManager = anchorNavigator;
    protected final LabelStyler labelStyler = new LabelStyler();

    /**
     * Four slots each, filled by the setters below; the getters return these arrays themselves.
     */
    private final int[] anchorIds = new int[4];
    private final int[] titleIds = new int[4];
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private InflateListener inflateListener;

    /**
     * The fragment must be non-null because its activity and doc info are read here; a null doc
     * info falls back to the common style.
     */
    protected BasePanel2(DocumentBaseFragment fragment, PanelHost host, int layoutId) {
        super(fragment.getActivity());
        this.layoutId = layoutId;
        this.host = host;
        this.panelHost = host;
        this.document = this.docFrame = this.documentFragment = this.docFragment = fragment;
        this.baseFragment = this.documentFrame = this.editor = fragment;
        this.activity = this.hostActivity = fragment.getActivity();
        this.context = getContext();
        setOrientation(VERTICAL);
        if (fragment.getDocInfo() != null)
            setStyleType(ControlStyles.docTypeFromCode(fragment.getDocInfo().docType));
        else
            setStyleType(ControlStyles.DocumentType.eCOMMON);
    }

    /**
     * Makes a panel with no PanelHost.
     */
    protected BasePanel2(DocumentBaseFragment fragment, int layoutId) {
        this(fragment, null, layoutId);
    }

    /**
     * Keeps the five style fields identical.
     */
    private void setStyleType(ControlStyles.DocumentType type) {
        styleType = documentType = panelTheme = panelStyle = themeType = type;
    }

    public void setInflateListener(InflateListener listener) {
        inflateListener = listener;
    }

    /**
     * Inflating before super.setVisibility means the layout exists before the panel appears. Any
     * value other than VISIBLE, so INVISIBLE as well as GONE, goes to onHide. On the first show
     * updateState runs twice: once inside inflatePanel and once here, because wasShown is still
     * false.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE)
            inflatePanel();
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            onShow();
            if (!wasShown) {
                wasShown = true;
                updateState();
            }
        } else
            onHide();
    }

    /** inflates the layout once and sets the panel up */
    public final void inflatePanel() {
        // Repeated shows and onInit calls return here once the panel has been inflated.
        if (inflated)
            return;
        // The base class returns the panel itself; BasePanel returns a LinearLayout inside its
        // scroll view.
        android.view.ViewGroup container = onCreateContainer();
        // The layout is inflated without attaching it, and the addView below gives it MATCH_PARENT
        // width and WRAP_CONTENT height.
        View root = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
        container.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = panelView = rootView = root;
        // inflated is set before the hooks run, so a hook that calls inflatePanel again returns at
        // once instead of inflating twice.
        inflated = true;

        // Hooks run in this order, and all of them can already use contentView. BasePanel's
        // initialize runs initExtras and then setupScrollLayout.
        initLayout();
        initView();
        initViews();
        initContent();
        initPanel();
        initialize();
        setupViews();
        initGrid();
        initListener();
        initListeners();
        initHandler();
        bindListeners();
        setupListeners();

        initialized = isInitialized = viewCreated = isPanelCreated = true;
        // The selection's state is shown as soon as the views exist, before the listener hears of
        // the inflation.
        updateState();
        if (inflateListener != null)
            inflateListener.onPanelInflated(this);
    }

    /** the view the layout goes into (the panel itself) */
    protected android.view.ViewGroup onCreateContainer() {
        // The inflated root is added directly under this LinearLayout.
        return this;
    }

    // ------------------------------------------------------------------ hooks (each panel overrides its own)

    protected void initLayout() { }
    protected void initView() { }
    protected void initViews() { }
    protected void initContent() { }
    protected void initPanel() { }
    protected void initialize() { }
    protected void setupViews() { }
    protected void initGrid() { }
    protected void initListener() { }
    protected void initListeners() { }
    protected void initHandler() { }
    protected void bindListeners() { }
    protected void setupListeners() { }

    /** shows the format of the selection (each panel refreshes under one of the names below) */
    public void updateState() {
        // Every hook runs on each call, in this order; a subclass puts its refresh in whichever
        // hook it overrides.
        refresh();
        refreshState();
        refreshChecks();
        refreshSelection();
        refreshPanel();
        refreshContent();
        updatePanel();
        updateView();
        updateSelection();
        updateVisibility();
        reloadRecent();
    }

    /** a colour was picked in a colour picker (isRecent: the recent colours changed); panels with colours take it */
    public void applyColor(boolean isRecent, int colorType, int color) {
        // A colour pick goes to both hooks, updateColorAndLine first.
        updateColorAndLine(isRecent, colorType, color);
        applyFormat(isRecent, colorType, color);
    }

    public void updateColorAndLine(boolean isRecent, int colorType, int color) { }
    public void applyFormat(boolean isRecent, int colorType, int color) { }

    public void refresh() { }
    public void refreshState() { }
    public void refreshChecks() { }
    public void refreshSelection() { }
    public void refreshPanel() { }
    public void refreshContent() { }
    public void updatePanel() { }
    public void updateView() { }
    public void updateSelection() { }
    public void updateVisibility() { }
    public void reloadRecent() { }
    public void refreshLayout() { }
    public void refreshView() { }
    public void refreshLabels() { }
    public void updateLabels() { }
    public void updateTexts() { }
    public void updateLocale() { }
    public void resetState() { }
    /**
     * onShow runs on every VISIBLE, not only the first.
     */
    protected void onShow() { }
    protected void showContent() { }
    protected void onHide() { }

    /**
     * Builds the views without showing them. wasShown stays false, so the first show still calls
     * updateState again.
     */
    protected void onInit() {
        inflatePanel();
    }

    protected void onRelease() { }

    /** drops the panel's views */
    public void release() {
        // onRelease runs while the views are still attached, then they are removed. With inflated
        // and wasShown cleared, the next VISIBLE inflates and refreshes from scratch.
        onRelease();
        removeAllViews();
        inflated = initialized = isInitialized = viewCreated = isPanelCreated = wasShown = false;
    }

    /**
     * Only passes the change to LinearLayout; a rotation does not re-inflate the panel.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // ------------------------------------------------------------------ anchors (section headers) and titles

    public void setAnchorIds(int id1, int id2, int id3, int id4) {
        // Stores the ids, then rebuilds the anchor list from the inflated layout. An id of 0, or
        // one not found, is skipped. Before inflation contentView is null, so the ids are kept but
        // the list ends up empty. Example: (a, 0, b, 0) with a and b present gives anchors [viewA,
        // viewB].
        anchorIds[0] = id1;
        anchorIds[1] = id2;
        anchorIds[2] = id3;
        anchorIds[3] = id4;
        anchorNavigator.anchors.clear();
        for (int id : anchorIds) {
            if (id != 0 && contentView != null && contentView.findViewById(id) != null)
                anchorNavigator.addAnchor(contentView.findViewById(id));
        }
    }

    /**
     * Other names for setAnchorIds.
     */
    public void setAnchors(int id1, int id2, int id3, int id4) { setAnchorIds(id1, id2, id3, id4); }
    public void setAnchorButtons(int id1, int id2, int id3, int id4) { setAnchorIds(id1, id2, id3, id4); }

    /**
     * Only stores the title ids; nothing is looked up or shown here.
     */
    public void setAnchorTitles(int title1, int title2, int title3, int title4) {
        titleIds[0] = title1;
        titleIds[1] = title2;
        titleIds[2] = title3;
        titleIds[3] = title4;
    }

    /**
     * Other names for setAnchorTitles.
     */
    public void setTitles(int title1, int title2, int title3, int title4) { setAnchorTitles(title1, title2, title3, title4); }
    public void setTitleIds(int title1, int title2, int title3, int title4) { setAnchorTitles(title1, title2, title3, title4); }
    public void setMainTitle(int title1, int title2, int title3, int title4) { setAnchorTitles(title1, title2, title3, title4); }
    public void setNotDropTitle(int title1, int title2, int title3, int title4) { setAnchorTitles(title1, title2, title3, title4); }

    public int[] getAnchorIds() { return anchorIds; }
    public int[] getTitleIds() { return titleIds; }

    /** the section headers a panel can jump between */
    public static class AnchorNavigator {
        /**
         * Public list of anchor views in the order they were added.
         */
        public final ArrayList<View> anchors = new ArrayList<View>();
        public boolean systemFontsEnabled;

        /**
         * Null anchors are ignored, and contains() keeps one entry per view.
         */
        public void addAnchor(View anchor) {
            if (anchor != null && !anchors.contains(anchor))
                anchors.add(anchor);
        }

        /**
         * Replaces every anchor with this single one, or with none when it is null.
         */
        public void setAnchorView(View anchor) {
            anchors.clear();
            addAnchor(anchor);
        }
    }

    /** the style of a panel's section labels */
    public static class LabelStyler {
        /** labels show no word wrap */
        public boolean hideWord;

        /**
         * A null label is ignored; hideWord true makes the label single-line, and false restores
         * multi-line text.
         */
        public void applyStyle(TextView label) {
            if (label == null)
                return;
            label.setSingleLine(hideWord);
        }
    }
}
