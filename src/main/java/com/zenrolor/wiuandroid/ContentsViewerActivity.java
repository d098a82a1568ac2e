/*
 * Shows one image full screen, lets the user zoom, draw with a pen and place a pointer icon, and
 * mirrors all of it to a projector through the ProjectorManager singleton. onCreate builds the
 * preview and pointer views, registers this activity as the projector listener, and calls
 * loadContents. loadContents takes the image either from the intent's content URI or from a bitmap
 * held by the application object. reset and onResume hand the preview's send image to the
 * projector and start capture. Pointer, zoom, bounds and move callbacks rebuild the scaled pointer
 * icon and its position in projector coordinates from the preview's two rectangles.
 */
package com.zenrolor.wiuandroid;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrolor.ieulite.IEU_Resolution;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContentsViewerActivity extends WiuFragmentActivity implements Callback, PenSelectionCallback, PointerSelectListener, PointerEventListener{
	
	/***********/
	/* fields */
	/***********/
	Context context = null;
	/** fragment (controler) */
	private ControlBarFragment multiUiFragment = new ControlBarFragment();
	
	/** preview */
	private SketchImageView previewView;
	/** pen dialog */
	private static PenPickerDialogFragment penDialog = null;
	/** pointer dialog */
	private static PointerPickerDialog pointerDialog = null;
	/** image view container */
	private FrameLayout container;
	/** projector resolution */
	private int resolutionWidth;
	/**
	 * Hold the projector resolution last applied to the preview; onResume compares them with the
	 * current resolution to detect a change.
	 */
	private int resolutionHeight;
	/** pointer view */
	private PointerView pointerView = null;
	private ActionBar actionBar = null;
	
	/** file observer */
	private FileObserver fileObserver;
	/**
	 * Events on the watched path: content writes, creation, deletion, and moves of the path or of
	 * entries inside it.
	 */
	private final int observerMask = FileObserver.MODIFY
            | FileObserver.MOVED_FROM
            | FileObserver.MOVED_TO
            | FileObserver.CREATE
            | FileObserver.DELETE
            | FileObserver.DELETE_SELF
            | FileObserver.MOVE_SELF;

	
    /** loading dialog */
	private LoadingDialog loadingDialog;
	
    /** action bar navigation mode */
    private int navigationMode = ActionBar.NAVIGATION_MODE_STANDARD;
	
    /** for menu item */
	private Paint paint = null;
	/**
	 * -1 means no pointer is selected, otherwise an index into the PointerTable arrays; every
	 * pointer send checks it first.
	 */
	private int pointerIconIndex = -1;
	/**
	 * Index into PenResources.selectedPenIcons; -1 makes the menu show the plain pen icon and
	 * forces penMode off.
	 */
	private int penColorIndex = 0;
	/**
	 * True while pen selection is active, during which the preview's scale mode is turned off.
	 */
	private boolean penMode = false;
	


	/***********/
	/* private */
	/***********/
	
	/**
	 * Set pointer position center.
	 */
	private void centerPointer(){
		// Does nothing before onCreate builds the views or after releaseResources nulls them; e.g.
		// a 1080x1920 view puts the pointer at (540, 960).
		if(null != previewView && null != pointerView){
			pointerView.moveTo(previewView.getWidth()/2, previewView.getHeight()/2);
		}
	}
	
	/**
	 * Save screenshot to local storage and register as image to "Gallery".
	 * @throws IOException
	 */
	final void saveScreenshot() throws IOException{	
		/* directory */
        File saveDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Wireless Image Utility/");
        
		/* get bitmap */
		previewView.setDrawingCacheEnabled(true);
		// The cache is copied before caching is switched off, because disabling the drawing cache
		// discards its bitmap.
		Bitmap bitmap = Bitmap.createBitmap(previewView.getDrawingCache());
		previewView.setDrawingCacheEnabled(false);
		
		/* crop out the displayed image part */
		int width = previewView.getRectPreview().width();
		int height = previewView.getRectPreview().height();
		// Only the rectangle where the image is drawn is kept, so the view's margins are cut; e.g.
		// rect (0,420)-(1080,1500) yields a 1080x1080 JPEG.
		Rect croppedRect = previewView.getRectPreview();
		Rect newBitmapRect = new Rect(0,0,width,height);
		Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas dstCanvas = new Canvas(newBitmap);
		dstCanvas.drawBitmap(bitmap, croppedRect, newBitmapRect, null);
		
		/* make directory */
		try{
			if(!saveDir.exists()){
				// mkdir creates only the last folder level, and its result is not checked.
				saveDir.mkdir();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			// Rethrown after logging so the caller learns the save failed.
			throw e;
		}
        
        /* create filename */
        Date date = new Date();
        // Names have one-second resolution, so two saves within the same second write to the same
        // path and the second replaces the first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String fileName = sdf.format(date) + ".jpg";

        /* set file path */
        String filePath = saveDir.getAbsolutePath() + "/" + fileName;
        
        /* save */
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            // 100 is the highest JPEG quality; the stream is closed by the try-with-resources
            // block before the gallery step.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
			e.printStackTrace();
			throw e;
        }
        
        /* register as image to "Gallery" */
        super.insertImageIntoGallery(fileName, filePath);
        
        /* release bitmaps */
        newBitmap.recycle();
        // Both bitmaps are recycled here, so neither may be used after this method returns.
        bitmap.recycle();
	}
	
	/**
	 * Decode and open image. Make bitmap.
	 * @param srcUri
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private Bitmap decodeSampledBitmap(Uri srcUri, int reqWidth, int reqHeight){
		
		/* content resolver */
		ContentResolver cr = context.getContentResolver();
		
		/* Decode image size */
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag set, the first decode only fills options with the image dimensions and
		// returns no bitmap.
		options.inJustDecodeBounds = true;
		Bitmap retBitmap = null;
		InputStream srcStream = null;
		try {
			/* get input stream */
			srcStream = cr.openInputStream(srcUri);
			// The stream is closed and reopened below, because the bounds pass has already
			// consumed it.
			BitmapFactory.decodeStream(srcStream, null, options);
			srcStream.close();
			
			/* Calculate sample size */
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	
			// Clearing the flag makes the second pass decode real pixels at the sample size just
			// computed from the bounds and the projector size.
			options.inJustDecodeBounds = false;
	
			/* get input stream */
			srcStream = cr.openInputStream(srcUri);
			// Returns null for data the decoder cannot read; loadImage then falls back to a blank
			// bitmap.
			retBitmap = BitmapFactory.decodeStream(srcStream, null, options);
			srcStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			showWarning(context);
		} catch (RuntimeException e) {
			e.printStackTrace();
			showWarning(context);
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			showWarning(context);
	    } catch (Exception e) {
			e.printStackTrace();
			showWarning(context);
		} finally {
			// A failed decode leaves the stream it was reading open.
			try { if (null != srcStream) srcStream.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		// Null if opening or decoding failed; if only the final close fails, the decoded bitmap is
		// still returned even though a warning was shown.
		return retBitmap;
	}

	/**
	 * Send show capture bitmap to projector.
	 */
	private void sendBitmap(Bitmap bitmap){
		// The frame is handed to the projector first, then capture is started.
		ProjectorManager.getInstance().sendCaptureFrame(bitmap);
        ProjectorManager.getInstance().beginCapture();
	}
	
	/**
	 * Load image.
	 * @param fileUri
	 */
	private boolean loadImage(Uri fileUri){
		
		// Becomes true only when decoding produced a bitmap; the blank fallback still counts as
		// failure.
		boolean loadResult = false;
		/* resource */
		String title = getIntent().getStringExtra("intent_extra_title");
		
		// May be null for URIs with no file behind them; then no observer is created and the title
		// is left unchanged.
		String contentsPath = super.getPathFromUri(fileUri);
		
		/* get resolution of projector  */
		IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
		// These locals shadow the fields, so the stored resolution is not updated here.
		int resolutionWidth  = resolution.width();
		int resolutionHeight = resolution.height();
		
		/* create file observer on the file behind the URI, if it has one */
		if (null != contentsPath)
			fileObserver = new ContentsFileObserver(this, contentsPath, observerMask);
		
        /* set title */
        if(null!=contentsPath){
        	setTitle(contentsPath);
        }	
		try {
			/* make decoded bitmap */
			Bitmap bmp = decodeSampledBitmap(fileUri, (int)resolutionWidth, (int)resolutionHeight);
        	/* set bitmap for show */
        	if(null != bmp){
        		previewView.setImageBitmap(bmp);
        		loadResult = true;
        	}else{
        		/* show black image for Capture start */
    			bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        		// A 400x300 ARGB_8888 bitmap starts with every pixel cleared, so capture can still
        		// start on an empty frame.
        		previewView.setImageBitmap(bmp);
        	}
        	
		}catch (OutOfMemoryError e) {
			// Decode errors are already caught inside decodeSampledBitmap; these catch failures
			// from createBitmap or setImageBitmap, leaving the result false.
			e.printStackTrace();
	    }catch (Exception e) {
			e.printStackTrace();
		}
			
		return loadResult;
	}
	
	/**
	 * Set visibility of pointer. if pointer visible, then pointer will be seen.
	 * @param pointerVisible 
	 */
	private void setPointerVisible(boolean pointerVisible){
		
		// Precondition: pointerView is non-null, so this must not run after releaseResources.
		if (pointerVisible) {
			ProjectorManager.getInstance().showPointer();
			pointerView.setVisibility(View.VISIBLE);
		} else {
			pointerView.setVisibility(View.INVISIBLE);
			ProjectorManager.getInstance().hidePointer();
		}
	}
	
	/**
	 * Load origin contents.
	 */
	private void loadContents() {

		// The loading dialog is dismissed here only on failure. On success, reset dismisses it.
		boolean loadResult = true;
		/* show loading dialog  */
		loadingDialog = new LoadingDialog(this);
		// Not cancelable, so the dialog stays until reset or the failure branch below dismisses
		// it.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		
		/* intent */
		Uri contentsUri = getIntent().getData();
		// -1 when the extra is missing; any source other than 1 or 3 reaches default and counts as
		// a failure.
		int from = getIntent().getIntExtra("intent_extra_contents_from", -1);
		switch(from){
		
		// Source 1 decodes the intent's URI; decodeSampledBitmap shows its own warning on failure,
		// and the check below may show a second one.
		case 1:
		{
			try{
				/* show title on action bar */
				actionBar.setDisplayShowTitleEnabled(true);
		
				/* load image file (capture start in method) */
				loadResult = loadImage(contentsUri);
			}catch (OutOfMemoryError e) {
				e.printStackTrace();
			    loadResult = false;
			} catch (Exception e) {
				e.printStackTrace();
				loadResult = false;
			}
		}
			break;

		// Source 3 takes a bitmap from the application object and releases it there right after
		// display; onDestroy releases it again in case an exception skipped that call.
		case 3:
		{
			try{
				/* show no title on action bar */
				actionBar.setDisplayShowTitleEnabled(false);
				
				/* get decoded image from global application */
				WiuApplication appInfoProxy = (WiuApplication)getApplication();
				Bitmap bmp = appInfoProxy.getContentsBitmap();
	        	/* set bitmap for show */
	        	if(null != bmp){
	        		previewView.setImageBitmap(bmp);
	        		loadResult = true;
	        	}else{
	        		/* show black image for Capture start */
	    			bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
	        		previewView.setImageBitmap(bmp);
	        		loadResult = false;
	        	}
				appInfoProxy.releaseContentsBitmap();		
			}catch (OutOfMemoryError e) {
				e.printStackTrace();
				loadResult = false;
			    
		    } catch (Exception e) {
				e.printStackTrace();
				loadResult = false;
			}
		}
			break;	
		default:
		{
			loadResult = false;
		}
		}
		
    	// E.g. from = 2 gives loadResult false, so the dialog is dismissed and a warning is shown.
    	if(!loadResult){
    		if(null != loadingDialog){
    			loadingDialog.dismiss();
    		}
			showWarning(context);
    	}   
	}
	
	/**
	 * Release resources.
	 */
	private void releaseResources(){
		
		/* release resources */
		if(null != fileObserver){
			// Watching stops before the views are released, so no file event arrives while they
			// are being torn down.
			fileObserver.stopWatching();
			fileObserver = null;
		}
		if(null != previewView){
			previewView.release();
			previewView = null;
		}
		
		if(null != pointerView){
			pointerView.clearPointer();
			pointerView.release();
			pointerView = null;
		}
		
		if(null != container){
			container = null;
		}
		if(null != paint){
			paint = null;
		}
		if(null != actionBar){
			actionBar = null;
		}
		if(null != loadingDialog){
			loadingDialog.dismiss();
		}
		// Nulled whether or not it was set; callbacks that use previewView or pointerView without
		// a null check must not run after this.
		loadingDialog = null;
	}
	
	private void sendPointerIcon(){
		// Runs only while a pointer is selected and both views still exist.
		if(-1 != pointerIconIndex
				&& null != previewView
				&& null != pointerView){
			/* send icon */
			/* get pointer image */
			Bitmap icon = BitmapFactory.decodeResource(
					getResources(),  
					pointerView.getWiuPointerIcon());
			
			int currentPointerHeight = icon.getHeight();
			int currentPointerWidth = icon.getWidth();
			
			/* make scale matrix */
			/* projector scale */
			float pointerScaleX = (float)pointerView.getPointerWidth()/currentPointerWidth;
			float pointerScaleY = (float)pointerView.getPointerHeight()/currentPointerHeight;
			/* inverse zoom scale */
			float zoomScaleX = (float)previewView.getRectSendImage().width()/(float)previewView.getRectPreview().width();
			float zoomScaleY = (float)previewView.getRectSendImage().height()/(float)previewView.getRectPreview().height();

			float zoomScale = 0;
			// The smaller axis ratio is used for both axes so the icon keeps its aspect ratio;
			// with 2.0 and 2.0, a 64 px icon becomes 64 * 2 * 2 = 256 px.
			if(zoomScaleX < zoomScaleY){
				zoomScale = zoomScaleX;
			}else{
				zoomScale = zoomScaleY;
			}
			/* Check values */
			if(0 != pointerScaleX
					&& 0 != pointerScaleY
					&& 0 != zoomScaleX
					&& 0 != zoomScaleY ){
				// Skipped when any factor is zero, since that would ask createBitmap for a
				// zero-sized bitmap.
				Matrix matrix = new Matrix();
				matrix.postScale(pointerScaleX*zoomScale, pointerScaleY*zoomScale);
		
				/* scale icon */
				Bitmap scaledIcon = Bitmap.createBitmap(icon, 0, 0, currentPointerWidth, currentPointerHeight, matrix, true);
				
				/* set bitmap and cursor point */
				ProjectorManager.getInstance().setPointerImage(scaledIcon, PointerTable.scaleHotspot(pointerIconIndex, scaledIcon.getWidth(), scaledIcon.getHeight()));
			}
			// The decoded icon is recycled on both paths; the scaled copy is passed to the
			// projector and not recycled here.
			icon.recycle();
		}
	}
	
	private void sendPointerPosition(){
		
		if(null != previewView 
				&& null != pointerView){
			
			Rect dstRect = previewView.getRectPreview();
			Rect srcRect = previewView.getRectSendImage();
	    	// The pointer's place is taken relative to the displayed rect, scaled by the
	    	// send/display ratio, then offset by the send rect's origin.
	    	int baseX = pointerView.getPlace().x-dstRect.left;
	    	int baseY = pointerView.getPlace().y-dstRect.top;
	    	/* coefficient of zooming out view to original size */
	    	float coefX = (float)srcRect.width()/(float)dstRect.width();
	    	float coefY = (float)srcRect.height()/(float)dstRect.height();
	    	/* Point for send */
	    	Point centralPoint = new Point();
	    	// E.g. place (500,300), display rect at (60,0) of size 960x540, send rect at (0,0) of
	    	// size 1920x1080: base (440,300) becomes (880,600); casts truncate.
	    	centralPoint.x = (int)(baseX*coefX)+srcRect.left;
	    	centralPoint.y = (int)(baseY*coefY)+srcRect.top;
	    	/* move pointer */
			ProjectorManager.getInstance().movePointer(centralPoint);
		}
	}
	

    /**************/
	/* event(I/F) */
	/**************/

	/**
	 * When the preview image is ready, close loading dialog and start capture.
	 */
	@Override
	public void reset() {
		// On the success path this is where the loading dialog from loadContents is closed.
		if(null != loadingDialog){
			loadingDialog.dismiss();
		}
		// previewView is not null-checked here, so this must run only while the views exist.
		Bitmap bmp = previewView.getSendImage();
		if(null != bmp){
			sendBitmap(bmp);
		}
	}

	@Override
	public void setPenWidth(float penWidth) {
		// The received width is applied to the eraser, not to the pen.
		previewView.setEraser( penWidth);
	}
	
	
	/** when scale changed, followings method is called */
	@Override
	public void scaleTo(float widthRatio, float heightRatio) {

		/* refresh pointer icon & position */
		if(-1 != pointerIconIndex){
			// The ratios are not used; icon size and position are recomputed from the preview
			// rectangles.
			sendPointerIcon();
			sendPointerPosition();
		}
	}
	
	/**
	 * When pointer changed, followings method is called.
	 */
	@Override
	public void onPointerChanged(int index) {
		// Stored first because sendPointerIcon and the menu read it; -1 turns the pointer off.
		pointerIconIndex = index;
		
		if(-1 != pointerIconIndex ){
			
			/* center pointer */
			centerPointer();
			
			/* send icon */
			sendPointerIcon();	
			/* set position pointer */
			sendPointerPosition();
			// Shown only after icon and position are sent; invalidateOptionsMenu rebuilds the menu
			// so the pointer icon matches the index.
			setPointerVisible(true);
			invalidateOptionsMenu();

		}else{
		
			//pointer off
			invalidateOptionsMenu();
			setPointerVisible(false);
		}

	}

	
	/** set Color **/
	@Override
	public void setPenColorAndWidth(int color, float penWidth) {
		previewView.setPen(color, penWidth);
	}

	@Override
	public void setBounds(int widthRatio, int heightRatio, int centralPointX,
			int centralPointY) {
		// Arguments are ignored; sendPointerIcon checks for -1 but sendPointerPosition does not,
		// so a position is sent even with no pointer selected.
		sendPointerIcon();	
		/* set position pointer */
		sendPointerPosition();
		
	}
	
	/** menu item **/
	@Override
	public void selectPen(int index) {
		// The new index only shows after the menu is rebuilt.
		this.penColorIndex = index;
		invalidateOptionsMenu();
	}
	
	/** pen **/
	@Override
	public void setPenSelectionActive(boolean active) {
		this.penMode = active;
		// Pen mode and scale mode are opposites: drawing turns zoom and pan off.
		if(this.penMode)
			previewView.setScaleMode(false);
		else
			previewView.setScaleMode(true);
		
		invalidateOptionsMenu();
		
	}

	@Override
	public void onPointerSelected(int item) {
		// The view takes the new icon before the shared handler centres it and sends it.
		pointerView.setPointer(item);
		onPointerChanged(item);
	}

	
	/***************/
	/* for WIU I/F */
	/***************/
	@Override
	public void onSettingsChanged() {
		
		IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
		// Stored so onResume's resolution check stops firing, then the send image is resized.
		resolutionWidth = resolution.width();
		resolutionHeight = resolution.height();
		previewView.setSendSize(resolutionWidth, resolutionHeight);
	}

	@Override
	public void onLampChanged() {
		multiUiFragment.refreshControls();
	}

	@Override
	public void onErrorCleared() {
		// Calls onResume directly, re-running the listener registration, frame sending, pointer
		// sync and capture start.
		onResume();
	}

	@Override
	public void onBoundsChanged() {
		sendPointerPosition();
	}

	@Override
	public void onMoveEnded() {
		sendPointerIcon();
		sendPointerPosition();
	}

	@Override
	public void resetPen() {
		previewView.clear();
	}

	@Override
	public void onCancel() {
		// -1 runs the pointer-off branch, which hides the pointer on the device and on the
		// projector.
		pointerView.clearPointer();
		onPointerChanged(-1);
	}
	
	
	/********************/
	/* override methods */
	/********************/
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		// The projector resolution must be read before the send bitmap is created at that size.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contents_viewer);
		context = this;
		
		/* get resolution of projector  */
		ProjectorManager manager = ProjectorManager.getInstance();
		IEU_Resolution resolution = manager.getResolution();
		resolutionWidth  = resolution.width();
		resolutionHeight = resolution.height();
		
		
		/* main view */
		previewView = new SketchImageView(getApplicationContext());
		previewView.setViewListener(this);
		previewView.setScaleMode(true);
		try{
			// An OutOfMemoryError here ends onCreate after a warning: no pointer view, menu setup
			// or content load follows.
			previewView.createSendBitmap(resolutionWidth, resolutionHeight);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			showWarning(context);
			return;
		}
		
		/* pointer view */
		pointerView = new PointerView(context);
		pointerView.setPointerListener(this);
		pointerView.setVisibility(View.INVISIBLE);
		
		/* set preview view and pointer view */
		container = (FrameLayout)findViewById(R.id.sketch_frame);
		container.addView(previewView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the preview, so the fixed 208x208 px pointer is drawn on top of the image.
		container.addView(pointerView, new FrameLayout.LayoutParams(208, 208));
		previewView.setWiuPointerView(pointerView);			
		
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		
	    /* register listener */
		ProjectorManager.getInstance().setListener(this);

	    /* Reuse the existing UI fragment if any, otherwise add it */
		ControlBarFragment asyncFragment = (ControlBarFragment) getSupportFragmentManager().findFragmentByTag("TAG_MULTI_UI_FRAGMENT");
		
	    if (asyncFragment == null) {
	        // The tag lookup reuses the fragment already restored on recreation instead of adding
	        // a second copy.
	        getSupportFragmentManager().beginTransaction().add(android.R.id.content, multiUiFragment, "TAG_MULTI_UI_FRAGMENT").commit();
	    }else{
	    	multiUiFragment = asyncFragment;
	    }
	    multiUiFragment.setLampButtonVisibility(true);
        /* pen dialog */
        penDialog = new PenPickerDialogFragment();
        /* pointer dialog */
        pointerDialog = new PointerPickerDialog();
        
 
        actionBar = getActionBar();
        ActionBar bar = actionBar;
        /* back button */
        bar.setDisplayHomeAsUpEnabled(true);
        /* show title */
        bar.setDisplayShowTitleEnabled(true);

        bar.setNavigationMode(navigationMode);
        
		// Runs last, because it needs previewView and actionBar.
		loadContents();
	}
	  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    
	    /* reset */
	    this.getMenuInflater().inflate(R.menu.activity_contents_viewer, menu);
	    
        MenuItem item = menu.findItem(R.id.action_menu_pointer);
        // The menu icon shows the selected pointer, or the generic select icon when none is
        // selected.
        if (pointerIconIndex != -1)
            item.setIcon(PointerTable.normalIcons[pointerIconIndex]);
        else
            item.setIcon(R.drawable.select);

        item = menu.findItem(R.id.action_menu_pen);
   
        if (penColorIndex == -1)
        {
        	penMode = false;
            item.setIcon(R.drawable.pen);
        }
        else {
	        // The colour icon appears only while pen mode is on; otherwise the plain pen icon is
	        // shown.
	        if (penMode)
	            item.setIcon(PenResources.selectedPenIcons[penColorIndex]);
	        else
	            item.setIcon(R.drawable.pen);
        }
        return true;
    }
	
	@Override
    protected void onDestroy(){ 
		
		super.onDestroy();
		
		WiuApplication appInfoProxy = (WiuApplication)getApplication();
		// Releases the application-held bitmap in case loadContents did not reach its own release.
		appInfoProxy.releaseContentsBitmap();
		
		/* release */
        /* file observer */
        if (null!=fileObserver){
            fileObserver.stopWatching();
        }
        
        // releaseResources also stops the observer and nulls it.
        releaseResources();
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		/* renew intent data */
		setIntent(intent);
		
		// setIntent must come first, because loadContents reads the data and extras through
		// getIntent.
		loadContents();
		
        previewView.startRendering();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean ret = true;
		
		switch(item.getItemId()){
		
		case R.id.action_menu_reset:
	
			TextView message = new TextView(this);
			message.setText(R.string.contents_reset_message);
			
			AlertDialog.Builder builder;
			// OK reloads through ReloadClickListener and Cancel goes to CancelClickListener, both
			// bound to this activity.
			builder = new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon_control)
				.setTitle(R.string.contents_reset_title)
				.setView(message)
				.setPositiveButton(R.string.contents_reset_ok, new ReloadClickListener(this))
				.setNegativeButton(R.string.contents_reset_cancel, new CancelClickListener(this));
			
			builder.show();
			
			break;
			
		case R.id.action_menu_pen:
			
			// Created again if the static field is null.
			if(null == penDialog)
				penDialog = new PenPickerDialogFragment();

			penDialog.show(getSupportFragmentManager(), "TAG_DIALOG_WIU_PEN");

			break;
			
		case R.id.action_menu_pointer:
			
			// pointerDialog has no null check and relies on onCreate having set the static field.
			pointerDialog.show(getSupportFragmentManager(), "TAG_DIALOG_WIU_POINTER");
			
			break;
			
		default:
			// Other items, such as the home/up button, are left to the base class.
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	
	}

	@Override
	public void onPostResume() {
		super.onPostResume();	
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		/* listener for WIU event */
		ProjectorManager.getInstance().setListener(this);
		
		/* update menu item */
		invalidateOptionsMenu();
		
		/* if resolution changed, then force call of onSettingsChanged() */
		IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
		// Catches a resolution change made while this activity was in the background.
		if(resolutionWidth!=resolution.width() || resolutionHeight!=resolution.height()){
			onSettingsChanged();
		}
		
		/* resume rendering */
		Bitmap bmp = previewView.getSendImage();
        // The current send image is resent on every resume.
        if(null != bmp){
        	/* start capture */
	    	sendBitmap(bmp);
        }
        
        /* Pointer */
		if(null != pointerView){
		
			// Same steps as onPointerChanged, except that the pointer is not re-centred.
			if(-1 != pointerIconIndex){
				
				sendPointerIcon();	
				sendPointerPosition();
				setPointerVisible(true);
				invalidateOptionsMenu();
				
			}else{
			
				//pointer off
				invalidateOptionsMenu();
				setPointerVisible(false);
			}
		}
		
		// Capture is started again here even when no frame was sent above.
		ProjectorManager.getInstance().beginCapture();
        /* begin observing */
        if (null!=fileObserver){
        	// Watching starts only if loadImage created an observer, that is for a file-backed
        	// URI.
        	fileObserver.startWatching();
        }
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
}
