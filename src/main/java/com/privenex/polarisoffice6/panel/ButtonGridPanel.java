/*
 * Lays a set of child views out as a grid inside a RelativeLayout by rewriting each view's
 * relative layout rules. A setButtonList variant collects the views. setColumnCount then gives
 * each view a cell kind and a pair of rules, and layoutButton resolves each rule's anchor through
 * findRuleTarget and re-adds the view with margins from the spacing fields. The spacing and column
 * count are read only during layout, so the list and both spacings must be set before
 * setColumnCount, or no layout happens.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

public class ButtonGridPanel extends BasePanel2 {

	private ArrayList<View> buttons;
	private RelativeLayout contentLayout;
	private int horizontalSpace;
	private int verticalSpace;
	private int columnCount;

	/**
	 * These values equal the RelativeLayout verbs ALIGN_PARENT_LEFT, ALIGN_PARENT_TOP,
	 * ALIGN_BOTTOM, BELOW and RIGHT_OF, and they are passed straight to addRule.
	 */
	private final int alignParentLeftRule = 9;
	private final int alignParentTopRule = 10;
	private final int alignBottomRule = 8;

	private final int belowRule = 3;
	private final int rightOfRule = 1;

	/**
	 * Every rule this class sets; clearRules resets all of them, so a view laid out again keeps no
	 * rule from an earlier column count.
	 */
	private final int[] layoutRules = {
			alignParentLeftRule,
			alignParentTopRule,
			alignBottomRule,
			belowRule,
			rightOfRule
	};

	/**
	 * ButtonGridView 제작 시 RelativeLayout을 이용함.
	 * alignParentLeft로 가장 첫번째 Index 파악, 가장 첫번째 Index에 Top Rule 설정
	 * 이후 앞 버튼과 위 버튼을 파악하여 정렬
	 * */
	static final class CellPosition
	{
		public static final int FIRST = 1;
		public static final int ROW_START = FIRST + 1;
		public static final int OTHER = ROW_START + 1;

		protected CellPosition()
		{

		}
	}

	public ButtonGridPanel(DocumentBaseFragment frame, PanelHost host, int resId) {
		super(frame, host, resId);
	}

	@Override
	protected void initViews() {
		super.initViews();
		contentLayout = (RelativeLayout)rootView.findViewById(ResourceIds.Id.relative_content);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	/* ArrayList or int[]... 중 자유롭게 한 가지 Method 설정 */
	public void setButtonList(int[] buttonIds) {
		initButtonList(buttonIds.length);
		for(int buttonId : buttonIds) {
			View view = rootView.findViewById(buttonId);
			addButton(view);
		}
	}

	public void setButtonList(View[] views) {
		initButtonList(views.length);
		for(View view : views) {
			addButton(view);
		}
	}

	public void setButtonListResourceId(ArrayList<Integer> resourceIdList) {
		initButtonList(resourceIdList.size());
		for(int resourceId : resourceIdList) {
			View view = rootView.findViewById(resourceId);
			addButton(view);
		}
	}

	public void setButtonListView(ArrayList<View> views) {
		initButtonList(views.size());
		for(View view : views) {
			addButton(view);
		}
	}

	/**
	 * Replaces any earlier list, so each setButtonList call starts a fresh grid instead of
	 * appending.
	 */
	private void initButtonList(final int cellNum) {
		this.buttons = new ArrayList<View>(cellNum);
	}

	/**
	 * Null views, such as ids not found under rootView, are skipped, so later buttons move up one
	 * place in grid order.
	 */
	private void addButton(final View view) {
		if (this.buttons != null && view != null)
			this.buttons.add(view);
	}

	public void setColumnCount(final int columnCount) {
		this.columnCount = columnCount;
/* 위가 Index 0일 때, 이후 ColumnCount에 따라서 첫번째 layoutRule 셋팅이 달라짐
 * ColumnCount를 기준으로 나머지가 0이면 단순 alignParentLeft
 * ColumnCount를 기준으로 나머지가 0이 아니면 앞 버튼의 right에 align
*/
		if (this.buttons != null) {
			// With columnCount 3, index 0 is FIRST, indices 3 and 6 are ROW_START, and every other
			// index sits to the right of the one before it; a columnCount of 0 fails with division
			// by zero once index 1 is reached.
			for (int index = 0; index < this.buttons.size(); index++) {
				View view = this.buttons.get(index);
				if(index == 0) {
					layoutButton(view, index, new int[]{alignParentTopRule, alignParentLeftRule}, CellPosition.FIRST);
				}
				else if (index % this.columnCount == 0) {
					layoutButton(view, index, new int[]{alignParentLeftRule, belowRule}, CellPosition.ROW_START);
				}
				else {
					layoutButton(view, index, new int[]{rightOfRule, alignBottomRule}, CellPosition.OTHER);
				}
			}
		}
	}

	public void setHorizontalSpace(final int horizontalSpace) {
		this.horizontalSpace = horizontalSpace;
	}

	public void setVerticalSpace(final int verticalSpace) {
		this.verticalSpace = verticalSpace;
	}

	/**
	 * Detaches the view, wipes its old rules and re-adds it so the new rules take effect; each
	 * view must already carry RelativeLayout.LayoutParams, and anchors need ids.
	 */
	private void layoutButton(final View view, final int index, final int[] rules, final int cellPosition) {
		this.contentLayout.removeView(view);
		this.clearRules(view);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
		for(int i = 0; i < rules.length; i++) {
			int value = rules[i];
			layoutParams.addRule(value, findRuleTarget(index, value));
		}

		// A row start gets the vertical gap as a top margin, any other cell gets the horizontal
		// gap as a left margin, and the first cell gets none.
		switch(cellPosition) {
		case CellPosition.ROW_START:
			layoutParams.setMargins(0, this.verticalSpace, 0, 0);
			break;
		case CellPosition.OTHER:
			layoutParams.setMargins(this.horizontalSpace, 0, 0, 0);
			break;
		case CellPosition.FIRST:
			layoutParams.setMargins(0, 0, 0, 0);
			break;
		default:
			break;
		}
		this.contentLayout.addView(view, layoutParams);
	}


	/**
	 * Returns the anchor for addRule: 1 for the parent-aligned rules, the neighbour's id for the
	 * others, or 0 when no such neighbour exists.
	 */
	private int findRuleTarget(final int index, final int rule) {
		switch(rule) {
		case rightOfRule:
			if(index > 0) {
				return this.buttons.get(index-1).getId();
			}
			break;
		case alignParentLeftRule:
		case alignParentTopRule:
			return 1;
		case alignBottomRule:
			if(index > 0) {
				// Anchors to the first button of the same row: with 3 columns, index 5 gives row 1
				// and anchor index 3, so each cell's bottom lines up with its row start.
				int topIndex = index/this.columnCount;
				return this.buttons.get(topIndex * this.columnCount).getId();
			}
			break;
		case belowRule:
			// A row start sits below the button one full row back, for example index 3 below index
			// 0 when there are 3 columns.
			if(index >= this.columnCount) {
				return this.buttons.get(index - this.columnCount).getId();
			}
			break;
		default:
			break;
		}
		return 0;
	}

	private void clearRules(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		for (int i: this.layoutRules) {
			params.addRule(i, 0);
		}
		view.setLayoutParams(params);
	}
}
