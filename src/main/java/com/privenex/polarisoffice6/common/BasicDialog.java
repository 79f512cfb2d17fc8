package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;

/****************************************************************************
 * <PRE>
 * 기호 삽입 다이얼로그 : 기호 표(SymbolGridView)에서 고른 기호를 handler 로 알린다.
 *  - Message.what = MSG_INSERT_SYMBOL, obj = 고른 기호
 * </PRE>
 ****************************************************************************/
public final class BasicDialog extends AlertDialog {

	public static final int MSG_INSERT_SYMBOL = 45;

	private static final String SYMBOLS =
			"\u2018\u2019\u201C\u201D\u2026\u00B7\u2022\u203B\u2020\u2021\u00A7\u00B6\u00A9\u00AE\u2122\u00B0"
			+ "\u00B1\u00D7\u00F7\u2260\u2264\u2265\u221E\u221A\u2211\u220F\u222B\u2202\u2206\u03A9\u03B1\u03B2"
			+ "\u03B3\u03C0\u03BC\u2190\u2191\u2192\u2193\u2194\u2605\u2606\u25CB\u25CF\u25A1\u25A0\u25B3\u25B2";

	private final EvBaseViewerFragment owner;
	public Handler handler;

	public BasicDialog(EvBaseViewerFragment owner, int theme) {
		super(owner.getActivity(), theme);
		this.owner = owner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String[] symbols = new String[SYMBOLS.length()];
		for (int i = 0; i < symbols.length; i++)
			symbols[i] = String.valueOf(SYMBOLS.charAt(i));

		SymbolGridView grid = new SymbolGridView(getContext(), null);
		grid.setNumColumns(8);
		grid.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, symbols));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (handler != null)
					handler.sendMessage(Message.obtain(handler, MSG_INSERT_SYMBOL, symbols[position]));
				dismiss();
			}
		});
		setView(grid);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(ResourceIds.StringIds.cm_btn_cancel), (DialogInterface.OnClickListener) null);
		super.onCreate(savedInstanceState);
	}
}
