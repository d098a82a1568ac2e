/*
 * Hosts the background settings screen and stores a user-picked image as the background. An image
 * arrives either as the launching intent's data URI in onCreate or as the result of request code
 * 10 in onActivityResult. Both paths decode it through decodeStream, save it with the
 * SettingsStore, select "val_background_user" and then show a fresh BackgroundSettingFragment. The
 * activity and its store sit in static fields that each onCreate overwrites.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StandbyScreenSettingActivity extends WiuBaseActivity {
	
	/**
	 * Static and package-visible, so both values are shared by all instances; onCreate sets them.
	 */
	static Activity currentActivity;
	static SettingsStore backgroundSettings;
	/**
	 * Decodes the whole stream into a bitmap and closes the stream. Returns null when decoding
	 * yields nothing or runs out of memory. If closing throws an IOException after a successful
	 * decode, the bitmap is recycled and null is returned.
	 */
	private Bitmap decodeStream(InputStream inputStream){
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        }
        catch (OutOfMemoryError e){
            e.printStackTrace();
            // The stream is still closed when decoding threw, because the close call in the try
            // block was skipped.
            try { inputStream.close(); } catch (IOException closeError) { closeError.printStackTrace(); }

            if (bitmap != null){
                if (!bitmap.isRecycled()){
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }
	    catch (IOException e) {
            e.printStackTrace();

            if (bitmap != null){
                if (!bitmap.isRecycled()){
                    bitmap.recycle();
                    bitmap = null;
                }
            }	    
	    }

        return bitmap;
	}	
	
	@Override
    public void onSettingsChanged(){
		// Replacing the fragment rebuilds the settings screen, so it reads the changed values
		// again.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new BackgroundSettingFragment()).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		

		switch(requestCode){
			case 10: {
				// Only a successful result that carries an Intent is handled, and its getData()
				// URI is read as an image.
				if(resultCode == Activity.RESULT_OK && data != null){
					try{
                        ContentResolver resolver = getContentResolver();
                        InputStream inputStream = resolver.openInputStream(data.getData());
                        Bitmap bitmap = decodeStream(inputStream);
                        if (bitmap != null){
                            try{
                                // The image is saved before it is selected. If saving throws,
                                // setBackground and the fragment refresh are both skipped and the
                                // previous choice stays.
                                backgroundSettings.saveBackground(bitmap);
                                backgroundSettings.setBackground("val_background_user");
                                getFragmentManager().beginTransaction().replace(android.R.id.content, new BackgroundSettingFragment()).commit();
                            }
                            catch (OutOfMemoryError e)
                            {
                                e.printStackTrace();
                            }
                            catch (IOException e){
                                e.printStackTrace();
                            }
                            // The bitmap is recycled whether or not saving succeeded, so
                            // saveBackground must be done with it by the time it returns.
                            bitmap.recycle();
                        }
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					data.setData(null);
				}
			} break;
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

        currentActivity = this;

        backgroundSettings = new SettingsStore(this);
		Intent intent = getIntent();

        // A data URI on the launching intent is adopted at once as the user background. It is
        // handled as a request 10 result is, but the fragment is added below in every case rather
        // than here.
        if (intent.getData() != null){
            try{
                ContentResolver resolver = getContentResolver();
                InputStream inputStream = resolver.openInputStream(intent.getData());
                Bitmap bitmap = decodeStream(inputStream);
                if (bitmap != null){
                    try{
                        backgroundSettings.saveBackground(bitmap);
                        backgroundSettings.setBackground("val_background_user");
                    }
                    catch (OutOfMemoryError e){
                        e.printStackTrace();
                    }
                    catch (IOException e){
                        e.printStackTrace();
                    }
                    bitmap.recycle();
                }
            }
            catch (FileNotFoundException e){
                e.printStackTrace();
            }
        }

        getFragmentManager().beginTransaction().replace(android.R.id.content, new BackgroundSettingFragment()).commit();
        // Clearing the data means a later getIntent() on this instance finds no image to import.
        intent.setData(null);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu){
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		// Up finishes the activity, and any other item goes to the superclass.
		switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
		}

		return result;
	}

    @Override
	public void onResume(){
		super.onResume();
	}
}
