/*
 * Adapts the platform TextWatcher callback to a one-method listener. Each change in the watched
 * field is passed on as a plain String, while the before and after hooks do nothing.
 */
package com.privenex.common.control.textfielddelete;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class ClearIconWatcher implements TextWatcher {
    
    //=============================================================
    // Interface
    //=============================================================
    
    public static interface TextChangeListener {
        /**
         * Receives the full text of the field after each edit, not only the changed span.
         */
        public void onTextChanged(final String text);
    }
    
    //=============================================================
    // Member Values
    //=============================================================
    
    private final EditText editText;
    private final TextChangeListener listener;
    
    //=============================================================
    // Constructor & Init
    //=============================================================
    
    public ClearIconWatcher(final EditText editText, final TextChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }
    
    //=============================================================
    // Override Method
    //=============================================================
    
    @Override
    public final void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        // The whole current text is forwarded, so a listener can decide from its length alone. The
        // listener must be non-null, or every keystroke throws.
        listener.onTextChanged(text.toString());
    }
    
    @Override
    public final void afterTextChanged(final Editable s) {}
    
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}
    
    
}
