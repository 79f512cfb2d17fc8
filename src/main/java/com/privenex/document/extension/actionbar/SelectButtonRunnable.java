/*
 * Marks the given view as selected when run and does nothing for a null view; run never reads the
 * stored controller.
 */
package com.privenex.document.extension.actionbar;

import android.view.View;

final class SelectButtonRunnable implements Runnable{
    final PenActionBarController controller;
    final View view;
    
    SelectButtonRunnable(PenActionBarController controller, View view){
        super();
        this.controller = controller;
        this.view = view;
    }
    
    @Override
    public final void run() {
        if(view != null){
            view.setSelected(true);
        }
    }
}
