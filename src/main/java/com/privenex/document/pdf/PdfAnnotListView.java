/*
 * Hosts a scrollable list of PDF annotation rows inside itemContainer and manages their selection
 * and deletion. Each child of itemContainer is cast to PdfAnnotListItemView, and its select button
 * is the only selection state. Delete mode shows or hides every select button and clears them all.
 * Deleting removes each checked row's item from AnnotationManager, then sends all their ids to the
 * engine in one batch call. Every method except getAnnotListCount does nothing, or returns 0,
 * while itemContainer is null.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;
import java.util.List;

public class PdfAnnotListView extends ScrollView {
	Activity activity = null;
	LinearLayout itemContainer = null;

	public PdfAnnotListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true for up and down arrow key-downs keeps ScrollView from handling them;
		// every other key goes to the default handling.
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:	// 키보드 화살표
					case KeyEvent.KEYCODE_DPAD_DOWN:
						return true;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public int getSelectCount() {
		if (itemContainer == null)
			return 0;

		int count = 0;

		final int iMax = itemContainer.getChildCount();
		for (int index = 0; index < iMax; index++) {
			PdfAnnotListItemView itemView = (PdfAnnotListItemView) itemContainer.getChildAt(index);
			if (itemView.getSelectBtn().isChecked())
				count += 1;
		}

		return count;
	}

	public final void deleteSelected() {
		if (itemContainer == null)
			return;
		// itemview가 가진 data(pdfItem, annottype, id포함)를 가져와서 매니저의 리스트에서 삭제
		List<Long> deleteAnots = new ArrayList<Long>();

		final int iMax = itemContainer.getChildCount();
		for (int index = 0; index < iMax; index++) {
			PdfAnnotListItemView itemView = (PdfAnnotListItemView) itemContainer.getChildAt(index);

			if (!itemView.getSelectBtn().isChecked())
				continue;
			// 매니저 리스트에서 삭제
			EV.PDF_ANNOT_ITEM pdfItem = itemView.getData();
			AnnotationManager.getInstance().removeAnnotation(pdfItem);
			// 코어에 넘겨줘서 매니저 리스트에서 삭제하고 해당 페이지 해당 annot type에 remove 시켜야함
			deleteAnots.add(pdfItem.AnnotItem);
		}
		// The engine call takes a primitive long array plus its length, so the boxed list is
		// copied element by element.
		long[] ids = new long[deleteAnots.size()];
		int i = 0;
		for(long id : deleteAnots){
			ids[i] = id;
			i++;
		}
        // This still runs when nothing is checked, passing an empty array and a length of 0.
        EvInterface.getInterface().IRemovePDFAnnotations(ids, ids.length);
	}


	public int getAnnotListCount() {
		// This has no null guard, so it must only be called once itemContainer is set.
		return itemContainer.getChildCount();
	}

	public final void toggleSelectAll() {
		if (itemContainer == null)
			return;
		final int iMax = getAnnotListCount();
		// This becomes true if any row is unchecked. Then all rows get checked; if every row is
		// already checked, all are cleared. With 3 rows and 2 checked, all 3 become checked; with
		// 3 of 3 checked, all are cleared.
		boolean bChecked = false;

		for (int index = 0; index < iMax; index++) {
			PdfAnnotListItemView itemView = (PdfAnnotListItemView) itemContainer.getChildAt(index);
			if (!itemView.getSelectBtn().isChecked()) {
				bChecked = true;
				break;
			}
		}

		for (int index = 0; index < iMax; index++) {
			PdfAnnotListItemView itemView = (PdfAnnotListItemView) itemContainer.getChildAt(index);
			itemView.getSelectBtn().setChecked(bChecked);
		}
	}

	public void setDeleteMode(boolean bDeleteMode) {
		if (itemContainer == null)
			return;

		final int iMax = itemContainer.getChildCount();
		// Both entering and leaving delete mode uncheck every row, so a new selection always
		// starts empty.
		int visibility = (bDeleteMode) ? View.VISIBLE : View.GONE;

		for (int index = 0; index < iMax; index++) {
			PdfAnnotListItemView itemView = (PdfAnnotListItemView) itemContainer.getChildAt(index);
			itemView.getSelectBtn().setVisibility(visibility);
			itemView.getSelectBtn().setChecked(false);
		}
	}
}
