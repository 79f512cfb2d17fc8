package com.privenex.document.function;

import com.privenex.document.baseframe.DocumentBaseFragment;

public class DocumentFunctions extends DocumentFunction {

    public DocumentFunctions(DocumentBaseFragment frame) {
        super(frame);
    }
}
