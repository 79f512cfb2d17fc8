/*
 * A LinearLayout that implements Checkable: setChecked and toggle store a flag and refresh the
 * drawable state, and onCreateDrawableState then adds state_checked so state-list drawables react.
 * The flag survives instance-state saving inside a CheckImageView.SavedState.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout implements Checkable
{
	
	public CheckedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}
	
    private boolean checked;

    /**
     * Merged into the drawable state while checked, using the one extra slot reserved in
     * onCreateDrawableState.
     */
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    /**
     * Changes the checked state of this checkable.
     *
     * @param checked true to check the view, false to uncheck it
     */
    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }

    
    
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Carries the flag in CheckImageView's SavedState, and onRestoreInstanceState casts back
        // to that same class, so both must change together.
        CheckImageView.SavedState ss = new CheckImageView.SavedState(superState);
        ss.checked = isChecked();
        return ss;
    }
    
    /** {@inheritDoc} */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        CheckImageView.SavedState ss = (CheckImageView.SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }
    
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one slot more than requested so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

}
