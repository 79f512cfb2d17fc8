/*
 * Makes the owning PanelManager's current panel visible once a panel animation ends. It hides the
 * manager's transitionView while the animation runs and shows it again afterwards, reading the
 * manager's transitionView, panels and currentIndex directly.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.view.animation.Animation;

public final class PanelAnimationListener implements Animation.AnimationListener {
    final PanelManager owner;

    public PanelAnimationListener(PanelManager owner2) {
        super();
        owner = owner2;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (owner.transitionView != null) {
            owner.transitionView.setVisibility(View.VISIBLE);
        }
        // Registers the manager as the panel's inflate listener before the panel is made visible.
        owner.panels[owner.currentIndex].setInflateListener(owner);
        owner.panels[owner.currentIndex].setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.transitionView.setVisibility(View.GONE);
    }
}
