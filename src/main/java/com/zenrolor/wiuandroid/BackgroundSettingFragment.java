/*
 * Builds a preference screen where one background is ticked out of default, blue, black or a user
 * picture, shows a preview of it and sends that image to the projector. onCreate reads the
 * projector resolution, builds the screens and boxes, ticks the box matching the stored key and
 * applies it. Every box shares one BackgroundChangeListener, which stores the new key and then
 * calls updateCheckedState and applyBackground in that order. That order means applyBackground
 * reads the boxes after they match the stored choice. The resolution is read again on every apply.
 */
package com.zenrolor.wiuandroid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zenrolor.ieulite.IEU_Resolution;

import java.io.IOException;

 public class BackgroundSettingFragment extends PreferenceFragment
 {
	private PreferenceScreen rootScreen;

	/**
	 * Static, so every instance shares it; it is refreshed from the projector in onCreate and on
	 * each applyBackground.
	 */
	private static int resolutionWidth;

	private static int resolutionHeight;

	/**
	 * Draws onto the bitmap made in onCreate and keeps pointing there even after background is
	 * reassigned.
	 */
	private Canvas canvas;

	private PreferenceCategory category;

	private SettingsCheckBoxPreference defaultOption;

	private SettingsCheckBoxPreference blueOption;

	private SettingsCheckBoxPreference blackOption;

	private SettingsCheckBoxPreference userOption;

	/**
	 * Separate entry for the user picture, ordered 4 so it sits between the black and user boxes,
	 * with its own click listener.
	 */
	private PreferenceScreen userScreen;

	private ImagePreference previewPreference;

	/**
	 * Bitmap shown in the preview; each apply replaces it, and onDestroy recycles it.
	 */
	private Bitmap background;

	/**
	 * One instance serves all four boxes, so every change takes the same store-and-refresh path.
	 */
	private final Preference.OnPreferenceChangeListener changeListener = new BackgroundChangeListener(this);

	// Rounds the larger scale ratio up to a power of two; ratios above 16 are kept as they are.
	private static int calculateSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight)
	{
		// calculateSampleSize reads the decoded bounds from these options. Example: a 4000x3000
		// image for 1280x800 gives ratios 3.125 and 3.75, and the larger, 3.75, rounds up to 4.
		final int width = options.outWidth;
		final int height = options.outHeight;
		float ratio = 1.0f;

		float wRatio = (float) width / reqWidth;
		float hRatio = (float) height / reqHeight;
		ratio = (wRatio > hRatio) ? wRatio : hRatio;

		// An image smaller than the target is never upscaled by sampling, so the size stays 1.
		if(ratio < 1.0f) {
			ratio = 1.0f;
		}
		if(ratio > 1.0f && !(ratio > 16.0f)) {
			if(ratio > 8.0f)
				ratio = 16.0f;
			else if(ratio > 4.0f)
				ratio = 8.0f;
			else if(ratio > 2.0f)
				ratio = 4.0f;
			else if(ratio > 1.0f)
				ratio = 2.0f;
		}
		// Above 16 the ratio is only truncated, so 20.7 returns 20. A zero target with a non-zero
		// image size makes the ratio infinite, which casts to Integer.MAX_VALUE.
		return (int) ratio;
	}

    /**
     * Orders 1, 2, 3, 5 and 6 leave 4 free for userScreen. The keys set here are the literals the
     * is...Background helpers compare with the stored choice.
     */
    private void createPreferences()
	{
        category = new PreferenceCategory(getActivity(), null);
        category.setTitle(R.string.background_preference_category);
        category.setOrder(0);

        defaultOption = new SettingsCheckBoxPreference(getActivity(), null);
        defaultOption.setKey("val_background_default");
        defaultOption.setTitle(R.string.default_background_name);
        defaultOption.setDefaultValue(true);
        defaultOption.setOrder(1);
        defaultOption.setOnPreferenceChangeListener(changeListener);

        blueOption = new SettingsCheckBoxPreference(getActivity(), null);
        blueOption.setKey("val_background_blue");
        blueOption.setTitle(R.string.blue_background_name);
        blueOption.setDefaultValue(false);
        blueOption.setOrder(2);
        blueOption.setOnPreferenceChangeListener(changeListener);

        blackOption = new SettingsCheckBoxPreference(getActivity(), null);
        blackOption.setKey("val_background_black");
        blackOption.setTitle(R.string.black_background_name);
        blackOption.setDefaultValue(false);
        blackOption.setOrder(3);
        blackOption.setOnPreferenceChangeListener(changeListener);

        userOption = new SettingsCheckBoxPreference(getActivity(), null);
        userOption.setKey("val_background_user");
        userOption.setTitle(R.string.user_picture_name);
        userOption.setDefaultValue(false);
        userOption.setOrder(5);
        userOption.setOnPreferenceChangeListener(changeListener);
        userOption.setOnPreferenceClickListener(new UserBackgroundClickListener(this));

        previewPreference = new ImagePreference(getActivity(), null);
        previewPreference.setOrder(6);
    }

    /**
     * Needs createPreferences, plus the rootScreen and userScreen from onCreate, to have run
     * first.
     */
    private void addPreferences()
	{
        rootScreen.addPreference(category);
        category.addPreference(defaultOption);
        category.addPreference(blueOption);
        category.addPreference(blackOption);
        category.addPreference(userScreen);
        category.addPreference(userOption);
        category.addPreference(previewPreference);
    }

    private boolean isDefaultBackground()
	{
		// Compares the stored key with the literal set as defaultOption's key; the three helpers
		// below do the same for their own boxes.
		return StandbyScreenSettingActivity.backgroundSettings.getBackground().equals("val_background_default");
    }

    private boolean isBlueBackground()
	{
		return StandbyScreenSettingActivity.backgroundSettings.getBackground().equals("val_background_blue");
    }

    private boolean isBlackBackground()
	{
		return StandbyScreenSettingActivity.backgroundSettings.getBackground().equals("val_background_black");
    }

    private boolean isUserBackground()
	{
		return StandbyScreenSettingActivity.backgroundSettings.getBackground().equals("val_background_user");
    }

    /**
     * Chooses the image from whichever box is ticked, checked in the order default, blue, black,
     * user, so the boxes must already match the stored key. With no box ticked, the preview keeps
     * its old bitmap, and that old bitmap is still sent.
     */
    final void applyBackground()
	{
		IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
        resolutionWidth = resolution.width();
        resolutionHeight = resolution.height();
        if(defaultOption.isChecked()) {
            background = ImageUtils.createBackgroundBitmap(resolutionWidth, resolutionHeight,
														   getActivity().getApplicationContext());
            previewPreference.setBitmap(background);
		}
		else if(blueOption.isChecked()) {
            background = ImageUtils.createBlueBitmap(resolutionWidth, resolutionHeight);
            previewPreference.setBitmap(background);
		}
		else if(blackOption.isChecked()) {
            background = ImageUtils.createBlackBitmap(resolutionWidth, resolutionHeight);
            previewPreference.setBitmap(background);
		}
		else if(userOption.isChecked()) {
            // Fills the bitmap the canvas was made on in onCreate with opaque black.
            canvas.drawColor(0xFF000000);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
				StandbyScreenSettingActivity.backgroundSettings.decodeBounds(options);
                // Example: a 2560x1600 picture for a 1280x800 projector gives ratio 2, so the
                // decoder keeps about every second pixel in each direction.
                options.inSampleSize = calculateSampleSize(options, resolutionWidth, resolutionHeight);
				Bitmap userBackground = StandbyScreenSettingActivity.backgroundSettings.loadBackground(options);
                // A null load falls back to the default background, and so do both caught errors
                // below, so this branch ends with a default image instead of throwing.
                if(userBackground != null) {
                    background = ImageUtils.createFittedBitmap(resolutionWidth, resolutionHeight, userBackground);
				}
				else {
                    background = ImageUtils.createBackgroundBitmap(resolutionWidth, resolutionHeight,
																   getActivity().getApplicationContext());
                }
			}
			catch(OutOfMemoryError ome) {
				ome.printStackTrace();
                background = ImageUtils.createBackgroundBitmap(resolutionWidth, resolutionHeight,
															   getActivity().getApplicationContext());
			}
			catch(IOException ioe) {
				ioe.printStackTrace();
                background = ImageUtils.createBackgroundBitmap(resolutionWidth, resolutionHeight,
															   getActivity().getApplicationContext());
            }
            previewPreference.setBitmap(background);
		}
		// The preview's bitmap is sent as the capture frame before capture begins; this also runs
		// when no branch matched.
		ProjectorManager.getInstance().sendCaptureFrame(previewPreference.getBitmap());
        ProjectorManager.getInstance().beginCapture();
    }

    /**
     * Ticks only the box whose key is stored and clears the others; an unknown key leaves every
     * box as it was.
     */
    public void updateCheckedState()
	{
        if(isDefaultBackground()) {
            defaultOption.setChecked(true);
            blueOption.setChecked(false);
            blackOption.setChecked(false);
            userOption.setChecked(false);
        }
        else if(isBlueBackground()) {
            defaultOption.setChecked(false);
            blueOption.setChecked(true);
            blackOption.setChecked(false);
            userOption.setChecked(false);
        }
        else if(isBlackBackground()) {
            defaultOption.setChecked(false);
            blueOption.setChecked(false);
            blackOption.setChecked(true);
            userOption.setChecked(false);
        }
        else if(isUserBackground()) {
            defaultOption.setChecked(false);
            blueOption.setChecked(false);
            blackOption.setChecked(false);
            userOption.setChecked(true);
        }
    }

    /**
     * Order matters here. userScreen must exist before createPreferences and addPreferences run,
     * and updateCheckedState must tick the right box before applyBackground reads the boxes.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
        resolutionWidth = resolution.width();
        resolutionHeight = resolution.height();
        background = Bitmap.createBitmap(resolutionWidth, resolutionHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(background);
        rootScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        setPreferenceScreen(rootScreen);
        userScreen = getPreferenceManager().createPreferenceScreen(getActivity());
        userScreen.setTitle(R.string.user_picture_name);
        userScreen.setOrder(4);
        userScreen.setOnPreferenceClickListener(new ScreenClickListener(this));
        createPreferences();
        addPreferences();
        updateCheckedState();
        applyBackground();
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy ();
		// The isRecycled check keeps an already recycled bitmap from being recycled twice; both
		// references are then dropped.
		if (background != null && !background.isRecycled ())
			background.recycle ();
		background = null;
		canvas = null;
	}

	@Override
    public void onResume()
	{
        super.onResume();
    }
}

 /* class BackgroundSettingFragment */
