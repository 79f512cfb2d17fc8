/*
 * Sheet memo panel: attach wires the previous, next and delete buttons and a text watcher.
 * refreshState shows the bar and enables navigation. commitMemo saves edited text through
 * EvTaskManager. A memoModified flag links them: the watcher sets it on any text change, and
 * deleting or committing clears it. Navigation and delete act only while docFlag equals 2, and
 * frame is cast to SheetActivity2. attach must run before setTextEnabled or setDeleteEnable,
 * because deleteButton stays null until then.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;

import com.privenex.common.CharLengthFilter;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.e.a.comment.EvTaskManager;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.control.sheet.toolbar.SheetToolbarType;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.SoftKeyboard;

public class MemoView extends BaseMemoView {

	private ImageButton deleteButton = null;
	private boolean memoModified = false;

    public MemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	public final void attach(EvBaseEditorFragment frame) {
        super.attach(frame);

        // The stub is inflated before the lookup below, since delete_btn is found only after the
        // stubbed layout joins the hierarchy.
        final ViewStub sub = (ViewStub)findViewById(ResourceIds.Id.stub_memo_button);
        sub.inflate();

        deleteButton = (ImageButton)findViewById(ResourceIds.Id.delete_btn);

        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if( docFlag != 2 )
                    return;

            	// Saving first keeps edits to the current memo from being lost when the manager
            	// switches to another memo.
            	commitMemo();
                EvTaskManager.getInstance().movePrevMemo();
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if( docFlag != 2 )
                    return;

            	commitMemo();
                EvTaskManager.getInstance().moveNextMemo();
            }
        });



        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	if(docFlag != 2 ) return;
            	EvTaskManager.getInstance().deleteMemo();
                ((SheetActivity2)MemoView.this.frame).selectOptionButton( SheetToolbarType.OptionButton.MEMO);
            	// setText fires the text watcher, which sets memoModified to true, so the flag is
            	// cleared only after the text is reset.
            	setText(null);
            	setMemoModified(false);
            	hideBar();
            	((SheetActivity2)MemoView.this.frame).setMemoActive(false);
            }
        });


        if ( docFlag == 2 )
        {
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        }

        if( this.frame.isDocFunctionActive() )
        {
        	deleteButton.setVisibility(View.GONE);
            contentText.setEnabled(false);
            setTitleResource( ResourceIds.StringIds.dm_memo_on );
        }
        else
        	setTitleResource( ResourceIds.StringIds.dm_memo );

        contentText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Programmatic changes such as setText also land here, which is why callers reset
				// the flag after setting text.
				memoModified = true;
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});

        CharLengthFilter filter = new CharLengthFilter(this.getContext());
        // Caps memo input at 1024 as measured by CharLengthFilter.
        filter.maxLength = 1024;
        contentText.setFilters(filter.filters);
    }

    public void setTextEnabled(boolean bEnable)
    {
        contentText.setEnabled(bEnable);
        deleteButton.setVisibility(bEnable? View.VISIBLE : View.GONE);
        setTitleResource(bEnable? ResourceIds.StringIds.dm_comment_edit : ResourceIds.StringIds.dm_memo_on);
    }

    public final void refreshState(boolean focus) {

    	super.showBar();
    	if(docFlag != 2 ) return;

        // Enabling depends only on whether any memo exists, not on position: with a count of 3,
        // both buttons are enabled even on the first memo.
        if( EvTaskManager.getInstance().getMemoCount() == 0 )
        {
        	prevButton.setEnabled(false);
        	nextButton.setEnabled(false);
        }
        else
        {
        	prevButton.setEnabled(true);
        	nextButton.setEnabled(true);
        }

        contentText.setFocusable( true );

        if(focus) {
        	contentText.requestFocus();
        	// The keyboard is scheduled only if focus was actually taken, so a disabled field does
        	// not pop it up.
        	if(contentText.isFocused())
                SoftKeyboard.scheduleShowKeyboard(activity);
        }
    }

    @Override
    public final void release() {
    	// After release these views are null, so calls such as getText or setText would throw
    	// NullPointerException.
    	prevButton = null;
    	nextButton = null;
    	contentText = null;
    	removeAllViews();
    	activity = null;
    }

    @Override
    public final void hideBar() {
        super.hideBar();
    }

    @Override
    public void setText(String text) {
    	contentText.setText(text);
    }

    public void setMemoModified(boolean modified) {
    	memoModified = modified;
    }

    @Override
    public String getText() {
        return contentText.getText().toString();
    }

    @Override
    public boolean isShown() {
        // Checks only this view's own visibility, unlike View.isShown, which also requires every
        // ancestor to be visible.
        return this.getVisibility() == View.VISIBLE;
    }

    public void setDeleteEnable(boolean enable) {
        deleteButton.setEnabled(enable);
    }

	public final void commitMemo() {


		// Saves only edited text, and only while sheet 0 is not locked.
		if( memoModified == true && getText() != null && !((SheetActivity2)frame).isSheetLocked(0) ) {
			if ( EvTaskManager.getInstance().getCurrentMemo() != null || memoModified == true ) {
				EvTaskManager.getInstance().setMemoText( getContext(), getText() );
			}
		}

        // The editor and the flag are cleared even when nothing was saved, so a locked sheet
        // discards the edit.
        setText(null);
        setMemoModified(false);
    }
}
