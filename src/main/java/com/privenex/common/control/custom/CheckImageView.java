package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckImageView extends ImageView implements Checkable{
    
    private boolean userCheckDisable = true;
    
    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final private int version = Build.VERSION_CODES.KITKAT;
    
    @Override
    public void toggle() {
        setChecked(!checked);
    }
    
    @Override
    public boolean performClick() {
        playSoundEffect(SoundEffectConstants.CLICK);
        if (userCheckDisable == false && isChecked()) {
            return super.performClick();
        } else {
            toggle();
            return super.performClick();
        }
    }
    
    public boolean getUserCheckDisable() {
        return userCheckDisable;
    }
    
    public void setUserCheckDisable(boolean disable) {
        userCheckDisable = disable;
    }
    
    private boolean checked;
    private boolean broadcasting;

    private OnCheckedChangeListener checkedListener;
    private OnCheckedChangeListener widgetCheckedListener;

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    /**
     * {@inheritDoc}
     */
    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes the checked state of this view.
     *
     * @param checked true to check the view, false to uncheck it
     */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();

            // Avoid infinite recursions if setChecked() is called from a listener
            if (broadcasting) {
                return;
            }

            broadcasting = true;
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(this, this.checked);
            }
            if (widgetCheckedListener != null) {
                widgetCheckedListener.onCheckedChanged(this, this.checked);
            }
            broadcasting = false;
        }
    }

    /**
     * Register a callback to be invoked when the checked state of this button
     * changes. This callback is used for internal purpose only.
     *
     * @param listener the callback to call on checked state change
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetCheckedListener = listener;
    }

    /**
     * Register a callback to be invoked when the checked state of this button
     * changes.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when the checked state
     * changed.
     */
    public static interface OnCheckedChangeListener {
        /**
         * Called when the checked state of the view has changed.
         *
         * @param checkImageView The view whose state has changed.
         * @param isChecked  The new checked state of checkImageView.
         */
        void onCheckedChanged(CheckImageView checkImageView, boolean isChecked);
    }

    /** {@inheritDoc} */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CheckImageView.class.getName());
        event.setChecked(checked);
    }

    /** {@inheritDoc} */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CheckImageView.class.getName());
        info.setCheckable(true);
        info.setChecked(checked);
    }

    
    
    
    /** {@inheritDoc} */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checked = isChecked();
        return ss;
    }
    
    /** {@inheritDoc} */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }
    
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
    
    
    static final class SavedState extends android.view.View.BaseSavedState {
        boolean checked;
        
        /**
         * Constructor called from {@link CheckImageView#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            checked = (Boolean)in.readValue(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return "CompoundButton.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + "}";
        }

        public static final Parcelable.Creator<SavedState> CREATOR
        = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
