package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;

/****************************************************************************
 * <PRE>
 * 쪽 나누기 다이얼로그 (HWP's PageDividingDialog; Word's menu opens it as createSymbolDialog):
 * asks the kind of break and hands it to the handler, which sets it through PageSettings.setPageBreak.
 *  - Message.what = MSG_PAGE_DIVIDING, data "PAGE_DIVDING" = the engine's break event
 * </PRE>
 ****************************************************************************/
public final class BasicDialog extends AlertDialog {

	public static final int MSG_PAGE_DIVIDING = 70;

	/** the kinds of break, in the order the engine names their marks (521-526) */
	private static final int[] KIND_LABELS = {
		ResourceIds.StringIds.str_word_pagebreak,
		ResourceIds.StringIds.str_word_columbreak,
		ResourceIds.StringIds.str_word_sectionbreak_nextpage,
		ResourceIds.StringIds.str_word_sectionbreak_continuous,
		ResourceIds.StringIds.str_word_sectionbreak_evenpage,
		ResourceIds.StringIds.str_word_sectionbreak_oddpage,
	};

	/** their break events: 8 a page break, as the insert list sends it; the others after it in the same order */
	private static final int PAGE_BREAK_EVENT = 8;

	private final EvBaseViewerFragment owner;
	public Handler handler;

	public BasicDialog(EvBaseViewerFragment owner, int theme) {
		super(owner.getActivity(), theme);
		this.owner = owner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String[] kinds = new String[KIND_LABELS.length];
		for (int i = 0; i < kinds.length; i++)
			kinds[i] = getContext().getString(KIND_LABELS[i]);

		ListView listView = new ListView(getContext());
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, kinds));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (handler != null) {
					Message message = Message.obtain(handler, MSG_PAGE_DIVIDING);
					message.getData().putInt("PAGE_DIVDING", PAGE_BREAK_EVENT + position);
					handler.sendMessage(message);
				}
				dismiss();
			}
		});
		setTitle(ResourceIds.StringIds.dm_word_pagelayout_page_dividing);
		setView(listView);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(ResourceIds.StringIds.cm_btn_cancel), (DialogInterface.OnClickListener) null);
		super.onCreate(savedInstanceState);
	}
}
