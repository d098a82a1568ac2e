/*
 * Hides an overlay view when its animation ends. Without this, the view returns to full opacity
 * once the fade's effect is dropped. Start and repeat events are ignored.
 */
package com.zenrolor.wiuandroid;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {

    final OverlayFragment fragment;
    
    private final View overlay;
    
    FadeOutListener(OverlayFragment fragment, View overlay) {
        this.fragment = fragment;
        this.overlay = overlay;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
