package com.privenex.document.extension.actionbar;

import android.view.View;

final class KClosure3 implements Runnable{
    final PenActionBarController controller;
    final View view;
    
    KClosure3(PenActionBarController controller, View view){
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
