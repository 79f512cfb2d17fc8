/*
 * Shows track-changes settings: the review mode, whether memos and insertions or deletions are
 * shown, and which reviewers are visible. onCreate reads all of these from ReviewManager; reviewer
 * names and flags go into two parallel lists led by an "all reviewers" entry. The list is sized to
 * the summed height of its items. On the menu command, the mode and flags go back in the result
 * Intent, while the checked reviewers are pushed directly to ReviewManager before the activity
 * finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarEvents;
import com.privenex.engine.api.review.ReviewManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.privenex.polarisoffice6.ResourceIds;

public class TraceSettingsActivity extends ColorActivity implements ActionBarEvents.ActionBarListener {

	ReviewerAdapter    	reviewerAdapter;

	private    int						reviewerCount;
	private    RadioGroup	     		reviewModeGroup;

	private    TextView				reviewTitle; 
	private    TextView				changesContentTitle; 
	private    TextView				reviewerTitle; 
	private    RadioButton				simpleShow;
	private    RadioButton				allShow;
	private    RadioButton				allNotShow;
	private    RadioButton				originalShow;
	private    CheckedTextView			memoCheck;
	private    CheckedTextView			insertDeleteCheck;
	private    ListView					reviewerList;

	/**
	 * Parallel lists: index 0 is the "all reviewers" entry and index i (1..reviewerCount) is
	 * engine reviewer i-1, so after onCreate both hold reviewerCount+1 entries.
	 */
	private List<String> reviewerNames = Collections.synchronizedList(new ArrayList<String>());
	private List<Boolean> reviewerChecked = Collections.synchronizedList(new ArrayList<Boolean>());

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.Layout2.trace_settings);

		actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.TRACE_SETTINGS);
		actionBarHelper.initialize();

		// title
		this.reviewModeGroup = (RadioGroup) findViewById(Id.for_review_group);
		this.reviewTitle = (TextView) findViewById(Id.title_for_review);
		this.simpleShow = (RadioButton) findViewById(Id.simple_show);
		this.allShow = (RadioButton) findViewById(Id.all_show);
		this.allNotShow = (RadioButton) findViewById(Id.all_not_show);
		this.originalShow = (RadioButton) findViewById(Id.original_show);
		
		this.changesContentTitle = (TextView) findViewById(Id.title_changes_content_show);
		this.memoCheck = (CheckedTextView) findViewById(Id.memo);
		this.insertDeleteCheck = (CheckedTextView) findViewById(Id.add_and_delete);
		
		this.reviewerTitle = (TextView) findViewById(Id.title_display_reviewer);
		this. reviewerList = (ListView)findViewById(Id.list_reviewer);

		reviewerCount = ReviewManager.getInstance().getReviewerCount();

		EV.WORD_REVIEWER_INFO reviewInfo = EvInterface.getInterface().EV().getWordReviewerInfo();
		// One info object is reused for every reviewer load and cleared before the first one.
		reviewInfo.clear();
		
		reviewerNames.add(getResources().getString(ResourceIds.StringIds.word_trace_settings_all_reviewer));
		reviewerChecked.add(true);

		// reviewerNames
		if (reviewerCount > 0) {
			for (int i = 0 ; i <	reviewerCount; ++i) {
				// A reviewer whose info fails to load still takes its slot, with an empty name and
				// shown as checked, so the indexes stay aligned.
				if (!ReviewManager.getInstance().loadReviewerInfo(i, reviewInfo)) {
					reviewerNames.add("");
					reviewerChecked.add(true);
					continue;
				}
				reviewerNames.add(reviewInfo.szReviewerName);
				reviewerChecked.add(reviewInfo.bShow);
			}
		}
		
		// The "all" entry is checked when there are no reviewers or when every reviewer is
		// checked; for example, with flags [_, true, false] the loop breaks at i=2 and leaves it
		// false.
		boolean check = true;
		if (reviewerCount == 0) {
			check = true;
		} else {
			check = false;
			for (int i = 1; i <= reviewerCount; i++) {
				if (reviewerChecked.get(i) == false) {
					check = false;
					break;
				}
				check = true;
			}
		}
		reviewerChecked.set(0, check);
	
		// reviewerList
		this.reviewerAdapter = new ReviewerAdapter();
		this.reviewerList.setDividerHeight(0);
		this.reviewerList.setAdapter(this.reviewerAdapter);

		// Size the list to the total height of its items.
		ListView myListView = this.reviewerList;
		ListAdapter myListAdapter = myListView.getAdapter();
		int totalHeight = 0;

		for (int size = 0; size < myListAdapter.getCount(); size++) {
			View listItem = myListAdapter.getView(size, null, myListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
		myListView.setLayoutParams(params);
		myListView.requestLayout();

		// 리뷰 모드 라디오 버튼 체크.
		int bId = -1;
		int reviewMode = ReviewManager.getInstance().getReviewMode();
		if (reviewMode == ReviewManager.ReviewMode.SIMPLE_SHOW) {
			bId = Id.simple_show;
		} else if (reviewMode == ReviewManager.ReviewMode.ALL_SHOW) {
			bId = Id.all_show;
		} else if (reviewMode == ReviewManager.ReviewMode.ALL_NOT_SHOW) {
			bId = Id.all_not_show;
		} else if (reviewMode == ReviewManager.ReviewMode.ORIGINAL_SHOW) {
			bId = Id.original_show;
		}
		reviewModeGroup.check(bId);
		
		// 메모, 삽입 & 삭제 체크.
		boolean value = ReviewManager.getInstance().isMemoShown();
		memoCheck.setChecked(value);

		value = ReviewManager.getInstance().isAddAndDeleteShown();
		insertDeleteCheck.setChecked(value);

	}

	@Override
	protected void onSaveInstanceState(final Bundle b) {
		super.onSaveInstanceState(b);
	}
	
	@Override
	public final void onMenuCommand(final int id) {
		// REVIEW_MODE 저장.
		Intent intent = new Intent();
		int mode = reviewModeGroup.getCheckedRadioButtonId();
		// The result codes do not follow the button order: simple is 0, all_not_show is 1,
		// all_show is 2, and anything else, including original or no selection, is 3.
		int nRet = mode == Id.simple_show ? 0 
		         : mode == Id.all_show ? 2 
				                       : mode == Id.all_not_show ? 1 : 3;
		intent.putExtra("REVIEW_MODE", nRet);

		// MEMO_SHOW && INSERT_AND_DELETE 저장.
		intent.putExtra("MEMO_SHOW", memoCheck.isChecked());
		intent.putExtra("INSERT_AND_DELETE", insertDeleteCheck.isChecked());

		setResult(RESULT_OK, intent);
		
		// The reviewer selection goes straight to ReviewManager rather than through the result
		// Intent.
		applySelectedReviewers();
		
		finish();
	}
	
	/**
	 * Converts checked list positions 1..reviewerCount to zero-based reviewer indices in two
	 * passes, count then fill; for example, flags [_, true, false, true] give {0, 2}. With no
	 * reviewers it returns before calling setShownReviewers.
	 */
	private void applySelectedReviewers() {
		if ( reviewerCount <= 0 ) return;
		
		int cnt = 0;
		for(int nLoop = 1; nLoop <= reviewerCount; nLoop++) {
			if (reviewerChecked.get(nLoop))	cnt++;
		}

		int[] selectedReviewer = new int[cnt];
		int idx = 0;
		for (int nLoop = 1; nLoop <= reviewerCount; nLoop++) {
			if(reviewerChecked.get(nLoop)) {
				selectedReviewer[idx] = nLoop-1;
				idx++;
			}
		}
		
		ReviewManager.getInstance().setShownReviewers(selectedReviewer, selectedReviewer.length);
	}
	
	@Override
	public final void onLocaleChanged(int language) {
		super.onLocaleChanged(language);

		reviewTitle.setText(ResourceIds.StringIds.word_trace_settings_title_for_review);
		simpleShow.setText(ResourceIds.StringIds.word_trace_settings_simple_show);
		allShow.setText(ResourceIds.StringIds.word_trace_settings_all_show);
		allNotShow.setText(ResourceIds.StringIds.word_trace_settings_all_not_show);
		originalShow.setText(ResourceIds.StringIds.dm_send_email_original);
		
		changesContentTitle.setText(ResourceIds.StringIds.word_trace_settings_title_changes_content_show); 
		memoCheck.setText(ResourceIds.StringIds.dm_memo);
		insertDeleteCheck.setText(ResourceIds.StringIds.word_trace_settings_add_and_delete);		
		
		reviewerTitle.setText(ResourceIds.StringIds.word_trace_settings_display_reviewer);
		// Only the "all reviewers" label is re-localized; reviewer names come from the document
		// and stay as they are.
		reviewerNames.remove(0);
		reviewerNames.add(0, getResources().getString(ResourceIds.StringIds.word_trace_settings_all_reviewer));
		reviewerAdapter.notifyDataSetChanged();

	}
	
	final class ReviewerAdapter extends BaseAdapter
	{
		private LayoutInflater inflater = null;
		
		public ReviewerAdapter()
		{
			inflater = LayoutInflater.from(TraceSettingsActivity.this);
		}		

		@Override
		public int getCount()
		{
			return reviewerNames.size();
		}
		
		@Override
		public Object getItem( int nPosition )
		{
			if ( reviewerNames.size() == 0 ) return null;
			return reviewerNames.get( nPosition );
		}
		
		@Override
		public long getItemId( int nPosition )
		{
			return nPosition;
		}

		ReviewerViewHolder  holder = null;
		@Override
		public View getView(final int nPosition, View convertView, ViewGroup parent) {
			// A new row is inflated and tagged with its holder only when there is no recycled view
			// to reuse.
			if ( convertView == null ) {
				holder = new ReviewerViewHolder();
				convertView = inflater.inflate(ResourceIds.Layout2.trace_settings_reviewer_listitem, null);
				holder.checkBox = (CheckedTextView) convertView.findViewById(Id.checked_reviewer_listitem);
				convertView.setTag(holder);
			}
			else {
				holder = (ReviewerViewHolder)convertView.getTag();
			}
			
			holder.checkBox.setChecked(reviewerChecked.get(nPosition));
			holder.checkBox.setText(reviewerNames.get( nPosition ));
			// Each bind attaches a new listener that captures this row's position.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckedTextView checkBox = (CheckedTextView) v;
					
					reviewerChecked.set(nPosition, checkBox.isChecked());
					
					// Position 0 copies its state to every entry 0..reviewerCount, then refreshes
					// the list.
					if ( nPosition == 0 ) {
						// The "all reviewers" entry sets every reviewer.
						for (int nLoop = 0; nLoop <= reviewerCount; nLoop++) {
							reviewerChecked.set(nLoop, checkBox.isChecked());
						}
						if (reviewerAdapter != null)
							reviewerAdapter.notifyDataSetChanged();
					}
					else {
						// For any other row, the "all" entry is recomputed: it is true only if
						// every entry from index 1 on is checked.
						boolean check = true;
						for (int i = 1 ; i < reviewerChecked.size() ; ++i) {
							if (reviewerChecked.get(i) == false) {
								reviewerChecked.set(0, false);
								check = false;
								break;
							}
						}
						if (check)
							reviewerChecked.set(0, true);
						reviewerAdapter.notifyDataSetChanged();
					}
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * Caches the row's CheckedTextView so getView does not call findViewById for recycled rows.
	 */
	final class ReviewerViewHolder
	{
		CheckedTextView checkBox;
	}
}
