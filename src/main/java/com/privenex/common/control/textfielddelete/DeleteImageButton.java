/*
 * Turns an image button into a clear control for one EditText. attachTo must run first: it routes
 * clicks here and adds a ClearIconWatcher. From then on, each text change either shows the button
 * and gives the field right padding equal to the button's width, or hides the button and restores
 * the padding the field had at attach time. A click empties the field, focuses it and hides the
 * soft keyboard.
 */
package com.privenex.common.control.textfielddelete;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.privenex.util.SoftKeyboard;

public class DeleteImageButton extends ImageButton implements View.OnClickListener, ClearIconWatcher.TextChangeListener {
    
    //=============================================================
    // Interface
    //=============================================================
    
    public interface ClearListener {
    }
    
    //=============================================================
    // Member Values
    //=============================================================
    
    private ClearListener clearListener = null;
    /**
     * Null until attachTo runs, so a click or text callback before then would throw.
     */
    private EditText editText = null;
    private int paddingRight = 0;
    
    //=============================================================
    // Constructor & Initalize
    //=============================================================
    
    public void setListener(ClearListener listener) {
        clearListener = listener;
    }
    
    public DeleteImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
    
    public final void attachTo(final EditText editText) {
        super.setOnClickListener(this);
        
        this.editText = editText;
        
        this.editText.addTextChangedListener(new ClearIconWatcher(this.editText, this));
        // Captured once, before any hide changes it, so hiding always restores the field's own
        // padding.
        this.paddingRight = this.editText.getPaddingRight();
        
        if ( this.editText.getText().length() == 0 )
            setClearIconVisible(false);
    }
    
    //=============================================================
    // Override Method
    //=============================================================
    
    @Override
    public final void onTextChanged(final String text) {
        setClearIconVisible(text.length() > 0);
    }
    
    //=============================================================
    // User Define Method
    //=============================================================
    
    protected void setClearIconVisible(boolean state) {
        if ( state ) {
            setVisibility(View.VISIBLE);
            // Zero specs mean UNSPECIFIED, so the button reports its natural width even before it
            // has been laid out.
            measure(0, 0);
            editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), getMeasuredWidth(), editText.getPaddingBottom());
        }
        else {
            setVisibility(View.GONE);
            
            editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), paddingRight, editText.getPaddingBottom());
        }
    }
    
    //=============================================================
    // Listener
    //=============================================================
    
    @Override
    public void onClick(final View view) {
        // Empty text fires the watcher, which hides the button and restores the padding.
        editText.setText("");
        editText.requestFocus();
        
        // The cast needs the view's context to be an Activity.
        SoftKeyboard.hideKeyboard((Activity) getContext());
    }
    
}
