/*
 * Shows a single-choice list of slide link positions, taken from a string array, with the incoming
 * position preselected. loadData() reads that position from the activity's intent on tablets, or
 * from the Intent given to setIntent on phones, and on tablets also shows an action bar. Tapping a
 * row updates both the stored position and the adapter's position. Confirming returns the position
 * under the bookmark_select_list_int_selected_position key, either by finishing the activity on
 * tablets or through the insert-hyperlink fragment's onActivityResult (or the activity's
 * handleIntent) on phones. The inflated view is kept in a static field and reused.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedFragment;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideBookmarkSelectListFragment extends ManagedFragment implements TitleBarController.ActionBarListener {

    protected ActionBarManager actionBar;
    /**
     * Sent with the phone result so InsertHyperlinkFragment's onActivityResult can choose its
     * default for a missing position.
     */
    public int requestCode;
    /**
     * Index into positionNames; it starts at the incoming extra (0 if absent) and follows each
     * tap.
     */
    private int selectedPosition;
    private List<String> positionNames;

    public AlertDialog dialog = null;
    protected Intent intent = null;

    /**
     * Shared across instances. Before a new inflate, the old view is removed from its previous
     * parent; if inflation throws, that detached view is returned.
     */
    private static View sView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (sView != null) {
            ViewGroup parent = (ViewGroup) sView.getParent();
            if (parent != null)
                parent.removeView(sView);
        }
        try {
            sView = inflater.inflate(ResourceIds.Layout2.hyperlink_select_bookmark_fragment, container, false);
        } catch (InflateException e) {
            /* inflate 실패 시 기존 view 를 그대로 반환 */
        }
        return sView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On tablets the data reloads on every start. Phones call loadData after setIntent, once
        // the view exists, because populateList needs getView().
        if(DisplayUtils.isTablet(getActivity())) {
            loadData();
        }
    }

    public final void loadData() {
        if(DisplayUtils.isTablet(getActivity())) {
            selectedPosition = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_slide_position", 0);
        } else {
            selectedPosition = intent.getIntExtra("bookmark_tab_content_int_selected_slide_position", 0);
        }
        //actionbar 초기화
        if (DisplayUtils.isTablet(getActivity())) {
            actionBar = new DocumentActionBarManager( getActivity(), this, ActionBarConstants.ActionBarKind.SLIDE_BOOKMARK_LIST, ControlStyles.DocumentType.eSlide );
            actionBar.show();
        }

        // Each load builds a fresh mutable list from the array, replacing the previous one.
        String[] array = getResources().getStringArray(ResourceIds.ArrayResources.slide_link_position_list);
        positionNames = new ArrayList<String>(Arrays.asList(array));
        populateList();
    }

    @Override
    public final void onMenuCommand(int nId) {
        // The command id is ignored; the result always carries the current selection.
        Intent intent = new Intent();
        intent.putExtra("bookmark_select_list_int_selected_position", selectedPosition);

        //tablet 연동
        if(DisplayUtils.isTablet(getActivity())) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            // On phones the insert-hyperlink fragment is found by id and receives the position
            // directly through its onActivityResult.
            InsertHyperlinkFragment frag = (InsertHyperlinkFragment)getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.insert_hyperlink_fragment);
            if(frag != null) {
                frag.onActivityResult(requestCode, Activity.RESULT_OK, intent);
            } else {
                ((ColorActivity)getActivity()).handleIntent(requestCode, intent);
            }
        }
    }

    private void populateList() {
        final SingleChoiceAdapter adapter = new SingleChoiceAdapter(getActivity(), ResourceIds.Id.text_view, positionNames);
        adapter.setIconStyle(ControlStyles.DocumentType.eSlide);
        // Set before the adapter is attached, so the list starts with the incoming selection.
        adapter.selectedPosition = selectedPosition;

        ListView lst = (ListView) getView().findViewById(android.R.id.list);
        lst.setAdapter(adapter);
        lst.setDivider(null);
        lst.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index,long id) {
                selectedPosition = index;
                adapter.selectedPosition = index;

                // Posting the refresh to the row's view makes it run after the click handling
                // returns, not during it.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public final void setIntent(Intent intent) {
        this.intent = intent;
    }

	/** the OK button of the dialog that hosts this screen */
	public final void onConfirm(int id) {
		// Same result path as the action-bar command.
		onMenuCommand(id);
	}
}
