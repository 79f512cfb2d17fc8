/*
 * Lets the user pick one bookmark from a list passed in through intent extras and hands the chosen
 * index back. On tablets the data comes from the host activity's intent and loadIntentData runs
 * from onStart. On other devices it comes from launchIntent, so setLaunchIntent must be called
 * before loadIntentData. loadIntentData fills the shared fields, builds the action bar on tablets
 * and shows the list when it is non-empty. Item clicks update selectedPosition, and onMenuCommand
 * or onConfirm returns it either as the activity result or straight to the insert-hyperlink
 * fragment or the activity.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

import java.util.Arrays;
import java.util.List;

public class CommonBookmarkSelectListFragment extends ManagedFragment implements TitleBarController.ActionBarListener {

	protected ActionBarManager actionController;
	protected Intent launchIntent = null;

	private List<String> bookmarkList;
	private boolean isListEmpty;

	private int selectedPosition;

	public int requestCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Usually still true here, because bookmarkList is filled later by loadIntentData, which
		// recomputes this flag. The layout inflated is the empty-state one; showBookmarkList hides
		// its empty view and reveals the list.
		isListEmpty = (bookmarkList == null) || (bookmarkList.size() == 0);

		return inflater.inflate(ResourceIds.Layout2.hyperlink_select_bookmark_empty_fragment, container,
				false);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loading waits until onStart because showBookmarkList needs getView(), which exists only
		// after onCreateView.
		if (DisplayUtils.isTablet(getActivity())) {
            loadIntentData();
        }
	}

	public final void loadIntentData() {
		int titleId = 0;
		String[] bookmarkArray = null;
		int documentType = ControlStyles.DocumentType.eCOMMON.code;
		if (DisplayUtils.isTablet(getActivity())) {
			titleId = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
			selectedPosition = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_position", 0);
			bookmarkList = getActivity().getIntent().getStringArrayListExtra("bookmark_tab_content_string_array_lists");
			bookmarkArray = getActivity().getIntent().getStringArrayExtra("bookmark_tab_content_string_lists");
			documentType = getActivity().getIntent().getIntExtra("style_type", ControlStyles.DocumentType.eCOMMON.code);
		}
		else {
			titleId = launchIntent.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
			selectedPosition = launchIntent.getIntExtra("bookmark_tab_content_int_selected_position", 0);
			bookmarkList = launchIntent.getStringArrayListExtra("bookmark_tab_content_string_array_lists");
			bookmarkArray = launchIntent.getStringArrayExtra("bookmark_tab_content_string_lists");
			documentType = launchIntent.getIntExtra("style_type", ControlStyles.DocumentType.eCOMMON.code);
		}

		// The array-list extra takes priority. Otherwise the plain string array is wrapped by
		// Arrays.asList as a fixed-size list backed by that array.
		if (bookmarkList == null) {
			bookmarkList = Arrays.asList(bookmarkArray);
		}

		// Recomputed because bookmarkList may have just been replaced from the extras.
		isListEmpty = (bookmarkList == null) || (bookmarkList.size() == 0);

		// setup action bar.
		if (DisplayUtils.isTablet(getActivity())) {
			final ControlStyles.DocumentType dt = ControlStyles.docTypeFromCode(documentType);
			actionController = new DocumentActionBarManager(getActivity(), this,
					ActionBarConstants.ActionBarKind.BOOKMARK_SELECT, dt);
			// titleId is 0 when the title extra is absent.
			actionController.onActionCommand(ActionBarConstants.ActionBarType.SET_TITLE, new Object[] { titleId });
			actionController.show();
		}

		// When the list is empty, the empty layout stays visible and no adapter is attached.
		if (!isListEmpty) {
			this.showBookmarkList();
		}
	}

	public final void setLaunchIntent(Intent intent) {
		launchIntent = intent;
	}

	private void showBookmarkList() {
		// layout
		LinearLayout emptyLayout = (LinearLayout) getView().findViewById(ResourceIds.Id.bookmark_ll_empty);
		emptyLayout.setVisibility(View.GONE);
		// set list adapter
		final SingleChoiceAdapter adapter = new SingleChoiceAdapter(getActivity(), ResourceIds.Id.text_view, bookmarkList);
		ControlStyles.DocumentType dt = ControlStyles.DocumentType.eCOMMON;
		int documentType = ControlStyles.DocumentType.eCOMMON.code;
		if (DisplayUtils.isTablet(getActivity())) {
			documentType = getActivity().getIntent().getIntExtra("style_type", ControlStyles.DocumentType.eCOMMON.code);
		} else {
			documentType = launchIntent.getIntExtra("style_type", ControlStyles.DocumentType.eCOMMON.code);
		}
		// Maps the style code to an icon style: 2 is sheet, 3 is slide, 5 is PDF, and 1 or any
		// other code is common. For example, a code of 4 yields eCOMMON.
		switch (documentType) {
		case 2 :
			dt = ControlStyles.DocumentType.eSheet;
			break;
		case 3 :
			dt = ControlStyles.DocumentType.eSlide;
			break;
		case 5 :
			dt = ControlStyles.DocumentType.ePDF;
			break;
		case 1 :
		default :
			dt = ControlStyles.DocumentType.eCOMMON;
			break;
		}
		adapter.setIconStyle(dt);
		// Seeds the adapter's highlighted row with the position from the extras, which defaults to
		// 0.
		adapter.selectedPosition = selectedPosition;

		// set inflate adapter, event listener
		ListView listView = (ListView) getView().findViewById(android.R.id.list);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				selectedPosition = position;
				adapter.selectedPosition = position;
				// The refresh is posted to run on a later pass of the UI thread instead of during
				// click dispatch.
				view.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});

			}
		});
	}

	@Override
	public final void onMenuCommand(int param) {
		Intent intent = new Intent();
		// With an empty list no position extra is added, so the receiver finds no selection.
		if (!isListEmpty) {
			intent.putExtra("bookmark_select_list_int_selected_position", selectedPosition);
		}
		if (DisplayUtils.isTablet(getActivity())) {
			// On tablets the result goes back to the launching activity, and this screen closes.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			// On other devices the result is delivered directly with this fragment's requestCode
			// field, which is 0 unless set.
			InsertHyperlinkFragment fragment = (InsertHyperlinkFragment) getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.insert_hyperlink_fragment);
			if (fragment != null) {
				fragment.onActivityResult(requestCode, Activity.RESULT_OK, intent);
			} else {
				((ColorActivity) getActivity()).handleIntent(requestCode, intent);
			}
		}
	}

	/** the OK button of the dialog that hosts this screen */
	public final void onConfirm(int id) {
		// onMenuCommand ignores its argument, so the button id has no effect on the result.
		onMenuCommand(id);
	}
}
