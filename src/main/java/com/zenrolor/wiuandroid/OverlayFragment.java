/*
 * Inflates a button overlay and keeps it in step with a static visibility flag and the screen
 * orientation. The flag is applied when the view is created and again on every resume. On a
 * configuration change with the flag on, portrait shows the overlay at once. Landscape fades it
 * out over one second after a half-second delay, and FadeOutListener then hides it.
 */
package com.zenrolor.wiuandroid;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

public class OverlayFragment extends Fragment{

    /**
     * Being static, the flag is shared by every instance and outlives fragment re-creation within
     * the same process.
     */
    private static boolean overlayVisible = true;
    static void setOverlayVisible(boolean value) {
        overlayVisible = value;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.overlay, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // The overlay is looked up in the activity's whole view tree, so overlay_buttons must
        // exist there by this point; if it is missing, the lookup returns null and the next call
        // fails.
        View overlay = activity.findViewById(R.id.overlay_buttons);
        overlay.setOnTouchListener(new OverlayTouchListener(this));
        overlay.setVisibility(overlayVisible ? View.VISIBLE : View.INVISIBLE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View getView() {
        return super.getView();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Activity activity = getActivity();
        View overlay = activity.findViewById(R.id.overlay_buttons);
        if (overlayVisible) {
            if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                // A 1-to-1 alpha animation replaces any fade still running, leaving the overlay
                // fully opaque.
                AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 1.0f);
                overlay.startAnimation(fadeOutAnim);
                overlay.setVisibility(View.VISIBLE);
            } else if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
                AlphaAnimation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
                fadeOutAnim.setRepeatMode(0);
                fadeOutAnim.setAnimationListener(new FadeOutListener(this, overlay));
                fadeOutAnim.setStartOffset(500); // 500ms
                fadeOutAnim.setDuration(1000); // 1000ms
                overlay.startAnimation(fadeOutAnim);
            }
        } else {
            overlay.setVisibility(View.INVISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onResume() {
        Activity activity = getActivity();
        View overlay = activity.findViewById(R.id.overlay_buttons);
        overlay.setVisibility(overlayVisible ? View.VISIBLE : View.INVISIBLE);

        super.onResume();
    }
}
