package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

/****************************************************************************
 * <PRE>
 * 삽입 다이얼로그 : 삽입할 개체 목록을 보여 주고, 고른 항목을 handler 로 알린다.
 *  - data : 항목별 사용 가능 여부 (표, 그림, 카메라, 동영상, 차트, 하이퍼링크)
 *  - Message.what = MSG_INSERT_ITEM, arg1 = 고른 항목
 * </PRE>
 ****************************************************************************/
public final class CheckListDialog extends AlertDialog {

	public static final int MSG_INSERT_ITEM = 46;

	private static final int[] ITEM_LABELS = {
		ResourceIds.StringIds.dm_table_insert,
		ResourceIds.StringIds.dm_insert_image,
		ResourceIds.StringIds.dm_insert_gallery,
		ResourceIds.StringIds.dm_insert_video,
		ResourceIds.StringIds.dm_sheet_insert_chart,
		ResourceIds.StringIds.dm_insert_hyperlink,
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
		final ArrayList<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < ITEM_LABELS.length; i++) {
			if (this.enabledStates == null || i >= this.enabledStates.size() || this.enabledStates.get(i)) {
				labels.add(getContext().getString(ITEM_LABELS[i]));
				positions.add(i);
			}
		}
		ListView listView = new ListView(getContext());
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				if (handler != null)
					handler.sendMessage(Message.obtain(handler, MSG_INSERT_ITEM, positions.get(position), 0));
				dismiss();
			}
		});
		setView(listView);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(ResourceIds.StringIds.cm_btn_cancel), (DialogInterface.OnClickListener) null);
		super.onCreate(savedInstanceState);
	}
}
