/*
 * Shows a live camera preview sized to the projector's current resolution, with a capture button
 * over its bottom centre, and hands frames to the ProjectorManager singleton. When the preview
 * calls back reset, the activity takes the preview's current bitmap, stores it in cameraBitmap and
 * publishes it; the gallery menu item later passes that same bitmap to ContentsViewerActivity
 * through the application object. The camera is opened and its preview started on every onResume.
 */
package com.zenrolor.wiuandroid;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zenrolor.ieulite.IEU_Resolution;

public class CameraActivity extends WiuBaseActivity implements Callback
{
    ImageButton captureButton;
    CameraPreviewView preview;
    private Bitmap cameraBitmap;
    private boolean ready = false;   
    private FrameLayout container;
    private Bitmap fallbackBitmap = null;
    
    /**
     * The frame is sent first, then beginCapture and freezePicture are called, in that order.
     */
    private void publishBitmap(Bitmap bitmap)
    {
        ProjectorManager.getInstance().sendCaptureFrame(bitmap);
        ProjectorManager.getInstance().beginCapture();
        ProjectorManager.getInstance().freezePicture();
    }
    
    /**
     * setBounds and scaleTo are required by Callback but ignore their arguments here; only reset
     * acts.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom)
    {
    }

    @Override
    public void scaleTo(float scaleX, float scaleY)
    {
    }

    @Override
    public void reset()
    {
        cameraBitmap = preview.getCameraBitmap();
        publishBitmap(cameraBitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        ProjectorManager.getInstance().setListener(this);
        container = (FrameLayout)findViewById(R.id.preview);

        preview = new CameraPreviewView(this);
        IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
        // The preview takes the width and height that the projector manager reports when the
        // activity is created.
        preview.setPreviewSize(resolution.width(), resolution.height());
        preview.setViewListener(this);
        FrameLayout.LayoutParams cpvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cpvParams.gravity = Gravity.CENTER;
        container.addView(preview, cpvParams);
        captureButton = new ImageButton(this);
        captureButton.setRotation(90);
        captureButton.setImageResource(R.drawable.main_capture_h_off);
        captureButton.setOnClickListener(new CameraToggleListener(this));
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        container.addView(captureButton, btnParams);

        // The listener is set twice in onCreate and again in each onResume, as every screen here
        // does, so the screen resumed last is the one set.
        ProjectorManager.getInstance().setListener(this);

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_camera, menu);
        return true;
    }
    
    @Override
    protected void onDestroy()
    {
        preview.finalize();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        switch(item.getItemId())
        {
        case R.id.menu_camera_gallery:
            // Before reset has supplied a bitmap, or once it is recycled, nothing opens, yet the
            // item still counts as handled.
            if (null != cameraBitmap && !cameraBitmap.isRecycled())
            {
                Intent intent = new Intent(this, ContentsViewerActivity.class);
                WiuApplication app = (WiuApplication)getApplication();
                // The bitmap travels through WiuApplication rather than as an intent extra; the
                // viewer is told its source with the value 3.
                app.setContentsBitmap(cameraBitmap);
                intent.putExtra("intent_extra_contents_from", 3);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(intent);
            }
            handled = true;
            break;

        default:
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        preview.openCamera();
        preview.startCameraPreview();
        captureButton.setImageResource(R.drawable.main_capture_h_off);
        ProjectorManager.getInstance().setListener(this);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning false leaves touches on the activity unconsumed; the preview and the button
        // still get their own.
        return false;
    }
}
