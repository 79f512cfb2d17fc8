package com.privenex.document.hwp;

import com.privenex.office.baseframe.EvBaseEditorFragment;

/** the hwp editor as the document presenters know it (WordViewFragment of this package) */
public abstract class WordViewFragment2 extends EvBaseEditorFragment {
}
