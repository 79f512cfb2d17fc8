/*
 * Shows six fixed insert choices in a list and enables each row from a Boolean list passed in. A
 * tap on an enabled row goes to the public handler as MSG_INSERT_ITEM with the row index in arg1.
 * When the handler is null, the tap only closes the dialog.
 */
package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

/****************************************************************************
 * <PRE>
 * 삽입 다이얼로그 : 삽입할 개체 목록을 보여 주고, 고른 항목을 handler 로 알린다.
 *  - data : 항목별 사용 가능 여부 (쪽 나누기, 머리글/바닥글, 쪽 번호, 책갈피, 각주, 미주): 모두 보이고, 쓸 수 없는 항목은 흐리게
 *  - Message.what = MSG_INSERT_ITEM, arg1 = 고른 항목
 * </PRE>
 ****************************************************************************/
public final class CheckListDialog extends AlertDialog {

	public static final int MSG_INSERT_ITEM = 49;

	/**
	 * The row order here is the index sent in arg1, and enabledStates is read by the same index,
	 * so reordering these labels changes what the receiver gets.
	 */
	private static final int[] ITEM_LABELS = {
		ResourceIds.StringIds.str_word_pagebreak,
		ResourceIds.StringIds.dm_page_header_footer,
		R.string.dm_page_number,
		ResourceIds.StringIds.dm_bookmark,
		ResourceIds.StringIds.dm_footnote,
		ResourceIds.StringIds.dm_endnote,
	};

	private final EvBaseViewerFragment owner;
	private final ArrayList<Boolean> enabledStates;
	public Handler handler;

	public CheckListDialog(EvBaseViewerFragment owner, int theme, ArrayList<Boolean> data) {
		super(owner.getActivity(), theme);
		this.owner = owner;
		this.enabledStates = data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < ITEM_LABELS.length; i++)
			labels.add(getContext().getString(ITEM_LABELS[i]));
		ListView listView = new ListView(getContext());
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels) {
			@Override
			public boolean isEnabled(int position) {		// every item is listed; the ones its state leaves off are greyed
				// A null list, or one shorter than six, leaves the rows it lacks enabled. For
				// example, a list of four Booleans leaves the footnote and endnote rows (indexes 4
				// and 5) always enabled.
				return enabledStates == null || position >= enabledStates.size() || enabledStates.get(position);
			}

			@Override
			public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
				android.view.View row = super.getView(position, convertView, parent);
				// In a ListView, isEnabled alone only affects clicks; setting the row view's
				// enabled state is what greys the row.
				row.setEnabled(isEnabled(position));
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				// A tap on a disabled row is dropped without closing the dialog.
				if (!adapter.isEnabled(position))
					return;
				if (handler != null)
					handler.sendMessage(Message.obtain(handler, MSG_INSERT_ITEM, position, 0));
				dismiss();
			}
		});
		setView(listView);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(ResourceIds.StringIds.cm_btn_cancel), (DialogInterface.OnClickListener) null);
		// The view and button must be set before super.onCreate, since AlertDialog builds its
		// layout from them there. The null listener still lets the cancel button dismiss the
		// dialog.
		super.onCreate(savedInstanceState);
	}
}
