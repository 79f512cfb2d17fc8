package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.document.baseframe.DocumentBaseFragment;

import java.util.ArrayList;

/**
 * A panel of item grids (shapes, symbols) that scrolls: its layout sits in a PanelScrollView,
 * which scrolls to the grid of a section and shows or hides grids.
 */
public abstract class BasePanel extends BasePanel2 {

    protected GridView[] gridViews;
    protected PanelScrollView scrollView;
    protected PanelScrollView layoutHelper;

    protected BasePanel(DocumentBaseFragment fragment, PanelHost host, int layoutId) {
        super(fragment, host, layoutId);
    }

    @Override
    protected ViewGroup onCreateContainer() {
        scrollView = layoutHelper = new PanelScrollView(getContext());
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        scrollView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return content;
    }

    @Override
    protected void initialize() {
        super.initialize();
        initExtras();
        setupScrollLayout();
    }

    public GridView[] getGridViewArray() {
        return gridViews;
    }

    /** after a rotation the grids take the columns that fit the panel's new width */
    public void updateGridColumns() {
        if (gridViews == null)
            return;
        for (GridView grid : gridViews) {
            if (grid != null) {
                grid.setNumColumns(GridView.AUTO_FIT);
                grid.requestLayout();
            }
        }
    }

    /** panel data besides its views (recent items) */
    protected void initExtras() { }

    /** the sections the scroll view jumps between */
    protected void setupScrollLayout() { }

    /** the scroll view of a grid panel */
    public static class PanelScrollView extends ScrollView {
        private final ArrayList<View> targets = new ArrayList<View>();

        public PanelScrollView(Context context) {
            super(context);
        }

        /** a section the panel scrolls to */
        public void addScrollTarget(View target) {
            if (target != null && !targets.contains(target))
                targets.add(target);
        }

        public void bindView(View target) { addScrollTarget(target); }
        public void b(View target) { bindView(target); }

        public void showGrid(GridView grid) {
            if (grid != null)
                grid.setVisibility(View.VISIBLE);
        }

        public void a(GridView grid) { showGrid(grid); }

        public void scrollToView(View target) {
            if (target != null)
                smoothScrollTo(0, target.getTop());
        }
    }
}
