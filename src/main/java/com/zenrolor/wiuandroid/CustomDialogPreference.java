/*
 * A dialog preference whose seek bar (0–100) sets the image quality; the XML default is 75 when
 * none is given. value follows the bar after each touch release, and savedValue keeps the last
 * committed value. Closing with OK persists the value, updates the summary, saves it through
 * SettingsStore, sends it to the projector and restarts capture; cancelling restores savedValue.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class CustomDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    
    private Context context;
    private String valueText;
    private TextView valueView;
    private int value;
    private int savedValue;

    
    public CustomDialogPreference(Context context, AttributeSet attrs) { 
        super(context, attrs); 

        setDialogLayoutResource(R.layout.dialog_image_quality);
        
        setPositiveButtonText(R.string.activity_settings_OK);
        setNegativeButtonText(R.string.activity_settings_Cancel);

        this.context = context;
    }

	/**
	 * Unlike the two-argument constructor, this one sets no dialog layout resource.
	 */
	public CustomDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        setPositiveButtonText(R.string.activity_settings_OK);
        setNegativeButtonText(R.string.activity_settings_Cancel);
        
        this.context = context;
    }
    
    @Override 
    protected void onBindDialogView(View view) { 
       super.onBindDialogView(view); 
        
       SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekbar_image_quality); 
       valueView = (TextView)view.findViewById(R.id.seekbar_value);
       if(seekBar != null) { 
           // Progress is set before the max; a SeekBar's default max is already 100, so a stored
           // value up to 100 is not clamped.
           seekBar.setProgress(value); 
           seekBar.setMax(100); 
           seekBar.setOnSeekBarChangeListener(this); 

           valueText = String.valueOf(value); 
           valueView.setText(valueText);

       } 
    } 

    @Override 
    protected void onDialogClosed(boolean positiveResult) { 
        // Restore saved value if change was cancelled 
        if(!positiveResult) { 
            // value is restored so the next dialog opens at the committed value.
            value = savedValue;
        } else { 
            // Persist current value if needed 
            persistInt(value); 
            savedValue = value;
            // The summary is the localized label followed by the number, e.g. label + "80".
            setSummary(context.getString(R.string.activity_settings_image_quality_summary) + String.valueOf(value)); 
            /* store quality */
            SettingsStore store = new SettingsStore(context);
            store.setQuality(value);
            /* apply settings */
            ProjectorManager.getInstance().setImageQuality(value);
            // The projector takes the new quality before capture is restarted.
            ProjectorManager.getInstance().beginCapture();
            
            super.onDialogClosed(positiveResult);
        } 
    } 

    @Override 
    protected Object onGetDefaultValue(TypedArray a, int index) { 
        // 75 is used when the XML attribute has no integer.
        return a.getInteger(index, 75); 
    } 
    
    @Override 
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { 
       valueText = String.valueOf(progress); 
       // Only the label follows the thumb while dragging; value changes only when the touch is
       // released.
       valueView.setText(valueText); 
    } 

    @Override 
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) { 
        // Restore existing state 
        super.onSetInitialValue(restoreValue, defaultValue); 
        if(restoreValue) { 
            // getPersistedInt returns its argument, the current value, when nothing has been
            // stored yet.
            value = this.getPersistedInt(value); 
        } else { 
            // Set default state from the XML attribute 
            value = (Integer)defaultValue; 
            // The XML default is written out at once, so later launches take the restore branch.
            persistInt(value);
        } 
        savedValue = value;
    } 

    @Override 
    public void onStartTrackingTouch(SeekBar seekBar) { 

    } 

    @Override 
    public void onStopTrackingTouch(SeekBar seekBar) { 
        int progress = seekBar.getProgress(); 
            // A change listener can veto the new progress, in which case value falls back to
            // savedValue.
            if(callChangeListener(Integer.valueOf(progress))) {
                value = progress;
            } else {
                value = savedValue;
            }
    } 



}
