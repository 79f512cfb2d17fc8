package com.privenex.document.extension.actionbar;

/** EditActionBar.SwipeCallback under the name some callers import. */
public interface SwipeCallback extends EditActionBar.SwipeCallback {
}
