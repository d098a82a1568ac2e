/*
 * Shows a PDF in a PdfView and mirrors the rendered page, plus an optional pointer overlay, to a
 * projector through the ProjectorManager singleton. onCreate reads the projector resolution,
 * builds the views in setupViews and then opens the intent's URI. The document answers through
 * onOpened or onOpenFailed; only onOpened sets documentReady, which gates the page counter, seek
 * handling and view restore. Render callbacks and onResume fetch the send-sized image from the
 * view and pass it to sendBitmap. Pointer position and icon size are converted from the on-screen
 * preview rectangle to the send-image rectangle before they reach the projector.
 */
package com.zenrolor.wiuandroid.pdfviewer;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrolor.ieulite.IEU_Resolution;
import com.zenrolor.wiuandroid.ContentsViewerActivity;
import com.zenrolor.wiuandroid.R;
import com.zenrolor.wiuandroid.WiuApplication;
import com.zenrolor.wiuandroid.WiuFragmentActivity;
import com.zenrolor.wiuandroid.ControlBarFragment;
import com.zenrolor.wiuandroid.LoadingDialog;
import com.zenrolor.wiuandroid.ProjectorManager;
import com.zenrolor.wiuandroid.PointerPickerDialog;
import com.zenrolor.wiuandroid.PointerSelectListener;
import com.zenrolor.wiuandroid.PointerEventListener;
import com.zenrolor.wiuandroid.PointerView;
import com.zenrolor.wiuandroid.PointerTable;
import com.zenrolor.wiuandroid.pdfviewer.render.OpenListener;
import com.zenrolor.wiuandroid.pdfviewer.render.PdfDocument;

public class PDFActivity extends WiuFragmentActivity implements PointerSelectListener, PointerEventListener, OpenListener, PdfViewListener {
	private PdfDocumentManager documentManager = null;
	private PdfView pdfView = null;
	private LoadingDialog progressDialog;
	SeekBar pageSeekBar;
	private TextView pageCounterView;
	private int resolutionWidth;
	private int resolutionHeight;
	/**
	 * Set true only in onOpened and reset to false whenever a document starts opening;
	 * PageSeekListener reads it to ignore progress changes before a document is open.
	 */
	boolean documentReady = false;
	private Bitmap sendImage = null;
	/**
	 * Cropped copy of the preview area made by captureBitmap and handed to WiuApplication for the
	 * contents viewer.
	 */
	private Bitmap previewBitmap = null;
	/**
	 * Guards captureBitmap against being entered again while a capture is already in progress.
	 */
	private boolean capturing = false;
	/**
	 * Page shown once a document opens; written in onSaveInstanceState and onRestoreInstanceState,
	 * and reset to 0 by onNewIntent.
	 */
	private int savedPageIndex = 0;
	private PointerView pointerView = null;
	/**
	 * -1 means no pointer; any other value indexes PointerTable.normalIcons and is passed to
	 * PointerTable.scaleHotspot.
	 */
	private int pointerType = -1;
	private ControlBarFragment multiUiFragment = new ControlBarFragment();
	private static PointerPickerDialog dialogLauncher = null;
	/**
	 * Cleared while the user drags the seek bar so that sendBitmap sends no projector frames
	 * during the drag.
	 */
	boolean progressUpdatesEnabled = true;
	private final SeekBar.OnSeekBarChangeListener seekListener = new PageSeekListener(this);
	/**
	 * Used by PageSeekListener to post delayed page loads.
	 */
	Handler handler = new Handler();
	private AsyncTask renderTask = new PageRenderTask(this);

	/**
	 * Recycles each bitmap only if it is not already recycled and nulls the view and document
	 * fields, so later callbacks that null-check them do nothing.
	 */
	private void releaseResources() {
		documentManager = null;
		pageSeekBar = null;
		if (sendImage != null) {
			if (!sendImage.isRecycled()) {
				sendImage.recycle();
			}
			sendImage = null;
		}
		if (previewBitmap != null) {
			if (!previewBitmap.isRecycled()) {
				previewBitmap.recycle();
			}
			previewBitmap = null;			
		}
		if (pdfView != null) {
			pdfView.release();
			pdfView = null;
		}
		if (pointerView != null) {
			pointerView.clearPointer();
			pointerView.release();
			pointerView = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
	
	/**
	 * Needs resolutionWidth and resolutionHeight already set, because the view's send image is
	 * allocated at the projector resolution; the empty PdfDocument created here is the one openUri
	 * later opens.
	 */
	private void setupViews() {
		documentManager = new PdfDocumentManager();
		PdfDocument document = new PdfDocument();
		documentManager.setDocument(document);
		pdfView = new PdfView(getApplicationContext());
		pdfView.setPdfViewListener(this);
		pdfView.allocateSendImage(resolutionWidth, resolutionHeight);
		pointerView = new PointerView(this);
		pointerView.setPointerListener(this);
		pointerView.setVisibility(View.INVISIBLE);
		pdfView.setWiuPointerView(pointerView);
		// LAYER_TYPE_SOFTWARE and setLayerType exist only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= 11) { 
			pdfView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
		}
		FrameLayout layout = (FrameLayout)findViewById(R.id.pdf_current_page);
		
		layout.addView(pdfView, new FrameLayout.LayoutParams(
			      FrameLayout.LayoutParams.MATCH_PARENT,
			      FrameLayout.LayoutParams.MATCH_PARENT));
		
		// Added after pdfView so the 208 by 208 pixel pointer view draws on top of the page.
		layout.addView(pointerView, new FrameLayout.LayoutParams(208, 208));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pageSeekBar = (SeekBar) findViewById(R.id.pdf_seek);
		pageSeekBar.setOnSeekBarChangeListener(seekListener);
		documentReady = false;
	}
	private PdfDocument getDocument() {
		if (documentManager != null) {
			return documentManager.getDocument();
		}
		return null;
	}

	private int getTotalPages() {
		return pdfView.getTotalPageCount();
	}
	
	private int getCurrentPage() {
		return pdfView.getCurrentPageIndex();
	}
	private void captureBitmap() {
		if (pdfView!= null) {
			if (capturing) {
				return;
			}
			try {
				capturing = true;
				pdfView.setDrawingCacheEnabled(true);
				Bitmap drawingCache = pdfView.getDrawingCache();
				// The crop must be taken while the drawing cache is enabled, since disabling the
				// cache discards it.
				previewBitmap = Bitmap.createBitmap(drawingCache, pdfView.getRectPreview().left, pdfView.getRectPreview().top, pdfView.getRectPreview().width(), pdfView.getRectPreview().height());
				pdfView.setDrawingCacheEnabled(false);
				capturing = false;
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
				// The next capture may try again.
				pdfView.setDrawingCacheEnabled(false);
				capturing = false;
				throw error;
			}
		}
	}
	/**
	 * Scales the pointer icon by its on-screen size and then by the preview-to-send factor. For
	 * example, a 64 px icon drawn at 48 px gives 0.75; a 600x450 preview sent as 1280x720 gives X
	 * 2.13 and Y 1.6, so 1.6 is used; 0.75 times 1.6 is 1.2, which yields an icon of about 77 px.
	 */
	private void sendPointerImage() {
		// Wiu Pointer
		if (-1 != pointerType && pdfView!= null && pointerView != null) {
			// Get pointer bitmap
			Bitmap pointerBitmap = BitmapFactory.decodeResource(getResources(), pointerView.getWiuPointerIcon());
			// Calculate conversion factor to projector image
			int bitmapWidth = pointerBitmap.getWidth();
			int bitmapHeight = pointerBitmap.getHeight();
			int width = pointerView.getPointerWidth();
			int height = pointerView.getPointerHeight();
			float preWidth = pdfView.getRectPreview().width();
			float preHeight = pdfView.getRectPreview().height();
			float sendWidth = pdfView.getRectSendImage().width();
			float sendHeight = pdfView.getRectSendImage().height();
			float imageMagnificationX = ( (float)width / (float)bitmapWidth );
			float imageMagnificationY = ( (float)height / (float)bitmapHeight );
			float sendImageMagnificationX = ( sendWidth / preWidth );
			float sendImageMagnificationY = ( sendHeight / preHeight );
			float sendImageMagnificationAdj;
			// Use the smaller of the two scale factors
			if (sendImageMagnificationX < sendImageMagnificationY) {
				sendImageMagnificationAdj = sendImageMagnificationX;
			} else {
				sendImageMagnificationAdj = sendImageMagnificationY;
			}
			// Scale pointer image
			if (imageMagnificationX != 0.0f && imageMagnificationY != 0.0f && sendImageMagnificationX != 0.0f && sendImageMagnificationY != 0.0f) {
				Matrix mat = new Matrix();
				mat.postScale(sendImageMagnificationAdj * imageMagnificationX, sendImageMagnificationAdj * imageMagnificationY);
				Bitmap scaledPointerBitmap = Bitmap.createBitmap(pointerBitmap, 0, 0, bitmapWidth, bitmapHeight, mat, true);
				// The hotspot is computed from the scaled size, so it lines up with the bitmap
				// actually sent.
				Point hotspot = PointerTable.scaleHotspot( pointerType, scaledPointerBitmap.getWidth(), scaledPointerBitmap.getHeight() );
				ProjectorManager.getInstance().setPointerImage(scaledPointerBitmap, hotspot);
			}
			pointerBitmap.recycle();
		}
	}
	/**
	 * Maps the pointer place, taken relative to the preview origin, into send-image coordinates
	 * with a separate factor for each axis. For example, a place at (350,250) with the preview at
	 * (50,50), a 600x450 preview and a 1280x720 send rectangle at (0,0) gives (640,320); int casts
	 * truncate fractions.
	 */
	private void sendPointerPosition() {
		//Move pointer
		if (pdfView != null && pointerView != null) {
			Rect previewRect = pdfView.getRectPreview();
			Rect sendRect = pdfView.getRectSendImage();
			int left = pointerView.getPlace().x - pdfView.getRectPreview().left;
			int top = pointerView.getPlace().y - pdfView.getRectPreview().top;
			float sendImageMagnificationX = ((float)sendRect.width()) / ((float)previewRect.width());
			float sendImageMagnificationY = ((float)sendRect.height()) / ((float)previewRect.height());
			
			Point adjPoint = new Point();
			adjPoint.x = (int)(left * sendImageMagnificationX) + sendRect.left;
			adjPoint.y = (int)(top * sendImageMagnificationY) + sendRect.top;
			ProjectorManager.getInstance().movePointer(adjPoint);
		}
	}
	private void centerPointer() {
		if (pdfView != null && pointerView != null) {
			int x = pdfView.getWidth() / 2;
			int y = pdfView.getHeight() / 2;
			pointerView.moveTo(x, y);
		}
	}
	/**
	 * Stores scale, movePx and movePy in a new ViewInfo (as its scale, pageIndex and pageCount
	 * fields) and hands it to pdfView.setInitialViewInfo.
	 */
	private void applyViewInfo(int movePx, int movePy, float scale) {
		ViewInfo viewInfo = new ViewInfo();
		viewInfo.scale = scale;
		viewInfo.pageIndex = movePx;
		viewInfo.pageCount = movePy;
		pdfView.setInitialViewInfo(viewInfo);
	}
	
	/**
	 * Each frame is followed by beginCapture; nothing is sent while progressUpdatesEnabled is
	 * false.
	 */
	private void sendBitmap(final Bitmap image) {
		if (progressUpdatesEnabled) {
			ProjectorManager.getInstance().sendCaptureFrame(image);
			ProjectorManager.getInstance().beginCapture();
		}
	}
	/**
	 * Updates both holders, each null-checked, so a call after releaseResources is harmless.
	 */
	private void setDocument(PdfDocument document) {
		if (documentManager != null) {
			documentManager.setDocument(document);
		}
		if (pdfView != null) {
			pdfView.setDocument(document);
		}
	}
	/**
	 * A null URI or an unresolved path opens nothing, so neither onOpened nor onOpenFailed is
	 * called.
	 */
	private void openUri(Uri uri) {
		String path;
		if (uri != null) {
			path = getPathFromUri(uri);
			if (path != null) {
				String title = uri.getScheme();
				// content URIs are titled with the resolved path. Others use the intent's "intent_extra_title"
				// extra.
				if (title != null && title.equals("content"))
					this.setTitle(path);
				else
					this.setTitle(getIntent().getStringExtra("intent_extra_title"));
				PdfDocument currentDocument = getDocument();
				// The cache is created on the existing document before openDocument, which reports
				// back to this activity as OpenListener.
				currentDocument.createCache();
				currentDocument.openDocument(path, null, this);
				setDocument(currentDocument);
			}
		}
	}
	private void setPointerVisible(boolean visible) {
		if (visible) {
			ProjectorManager.getInstance().showPointer();
			pointerView.setVisibility(View.VISIBLE);
		} else {
			pointerView.setVisibility(View.INVISIBLE);
			ProjectorManager.getInstance().hidePointer();
		}
	}
	final void showPage(int index) {
		// setProgress fires PageSeekListener.onProgressChanged when the value changes; once
		// documentReady is set, this also posts a second showPage 100 ms later.
		pageSeekBar.setProgress(index);
		pdfView.showPage(index);
	}
	private void setTotalPages(int count) {
		pdfView.setTotalPageCount(count);
	}
	@Override
	public void onPointerSelected(int index) {
		pointerView.setPointer(index);
		onPointerChanged(index);
	}
	@Override
	public void onBoundsChanged() {
		sendPointerPosition();
	}
	@Override
	public void onMoveEnded() {
		// Unlike sendPointerImage, sendPointerPosition does not check pointerType.
		sendPointerImage();
		sendPointerPosition();
	}
	@Override
	public void onLampChanged() {
		multiUiFragment.refreshControls();
	}
	@Override
	public void onSettingsChanged() {
		IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
		resolutionWidth = resolution.width();
		resolutionHeight = resolution.height();
		pdfView.updateSendImageSize(resolutionWidth, resolutionHeight);
	}
	@Override
	public void onPageChanged(int pageIndex) {
		// Reads the index back from the view rather than using pageIndex.
		pageSeekBar.setProgress(getCurrentPage());
		sendImage = pdfView.getSendImage();
		if (sendImage != null) { 
			sendBitmap(sendImage);
		}
	}
	@Override
	public void onScaleChanged(float scale) {
		if (-1 != pointerType) {
			sendPointerImage();
			sendPointerPosition();
		}
	}
	@Override
	public void onPointerChanged(int pointerIndex) {
		pointerType = pointerIndex;
		// Wiu Pointer
		if (-1 != pointerType) {
			centerPointer();
			sendPointerImage();
			sendPointerPosition();
			setPointerVisible(true);
			invalidateOptionsMenu();
		} else {
			invalidateOptionsMenu();
			setPointerVisible(false);
		}
	}
	
	@Override
	public void onViewSizeChanged(int width, int height, int oldWidth, int oldHeight){
		// Restores pan and scale only once a document is open; before that, just the pointer is
		// resent.
		if (documentReady) {
			// restore position
			applyViewInfo(pdfView.getMovePx(), pdfView.getMovePy(), pdfView.getScale());
		}
		sendPointerImage();
		sendPointerPosition();

	}
	@Override
	public void onDrawn() {
		sendImage = pdfView.getSendImage();
		if (sendImage != null) { 
			sendBitmap(sendImage);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		progressDialog = new LoadingDialog(this);
		progressDialog.setCancelable(false);
		ProjectorManager.getInstance().setListener(this);
		// The resolution must be read before setupViews, which allocates the send image from it.
		IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();
		resolutionWidth = resolution.width();
		resolutionHeight = resolution.height();
		ControlBarFragment existingFragment = (ControlBarFragment)getSupportFragmentManager().findFragmentByTag("TAG_MULTI_UI_FRAGMENT");
		// After recreation the fragment manager already holds the tagged fragment, so it is reused
		// instead of adding a second one.
		if (existingFragment == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, multiUiFragment, "TAG_MULTI_UI_FRAGMENT").commit();
		} else {
			multiUiFragment = existingFragment;
		}
		multiUiFragment.setLampButtonVisibility(true);

		// POINTER
		dialogLauncher = new PointerPickerDialog();
		
		setupViews();
		openUri(getIntent().getData());
		// Stays false until onOpened, even if opening was started above.
		documentReady = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// The page counter is one-based. For example, progress 4 of a 10-page document sets the
		// max to 9 and shows "5/10"; a single page sets the max to 0.
		if (documentReady) {
			int pageCount = getTotalPages();
			// read before setMax, which may clamp the progress
			int currentPage = pageSeekBar.getProgress() + 1;
			if (pageCount - 1 > 0) {
				pageSeekBar.setMax(pageCount -1);
			} else {
				pageSeekBar.setMax(0);
			}
			MenuItem menuItem = menu.findItem(R.id.pdf_page_count);
			View countView = menuItem.getActionView();
			pageCounterView = (TextView)countView;
			pageCounterView.setText(currentPage + "/" + pageCount);
		}
		final MenuItem pointerButton = menu.findItem(R.id.action_pointer);
		// Wiu Pointer
		if (pointerType != -1) {
			pointerButton.setIcon(PointerTable.normalIcons[pointerType]);
		} else {
			pointerButton.setIcon((int)R.drawable.menu_icon_wiu_pointer1 );
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// The document is closed and released before releaseResources nulls the manager that holds
		// it.
		PdfDocument currentDocument = getDocument();
		if (currentDocument != null) {
			currentDocument.close();
			currentDocument.release();
		}
		super.onDestroy();
		releaseResources();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A new document starts at its first page, not at the previous document's page.
		savedPageIndex = 0;
		openUri(getIntent().getData());
		documentReady = false; 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Wiu Pointer
			case R.id.action_pointer:
				dialogLauncher.show(getSupportFragmentManager(), "TAG_DIALOG_WIU_POINTER");
				break;
			case R.id.action_contents:
				// The bitmap goes to the next activity through WiuApplication, not as an intent
				// extra; on OutOfMemoryError the preview is dropped and the activity stays.
				try {
					captureBitmap();
					if (pointerView != null) {
						pointerView.clearPointer();
					}
					final Intent xIntent = new Intent(getApplication(), ContentsViewerActivity.class);
					((WiuApplication)getApplication()).setContentsBitmap(previewBitmap);
					xIntent.putExtra("intent_extra_contents_from", 3);
					xIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					startActivity(xIntent);
				} catch (OutOfMemoryError error) {
					if (previewBitmap != null) {
						if (!previewBitmap.isRecycled()) {
							previewBitmap.recycle();
						}
					}
					previewBitmap = null;
					error.printStackTrace();
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedPageIndex = savedInstanceState.getInt("SAVED_PAGE_INDEX");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers again as the projector listener, resyncs the resolution, resends the current
		// image and pointer state, then begins capture.
		ProjectorManager.getInstance().setListener(this);
		IEU_Resolution resolution = ProjectorManager.getInstance().getResolution();

		if (resolutionWidth != resolution.width() || resolutionHeight != resolution.height()) {
			onSettingsChanged();
		}
		sendImage = pdfView.getSendImage();
		if (sendImage != null) { 
			sendBitmap(sendImage);
		}
		if (pointerView != null) {
			// Wiu Pointer
			if (-1 != pointerType) {
				sendPointerImage();
				sendPointerPosition();
				setPointerVisible(true);
				invalidateOptionsMenu();
			} else {
				invalidateOptionsMenu();
				setPointerVisible(false);
			}
		}
		ProjectorManager.getInstance().beginCapture();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pdfView != null) {
			// Reads the index from the view, so the bundle holds the page shown at save time.
			savedPageIndex = pdfView.getCurrentPageIndex();
			outState.putInt("SAVED_PAGE_INDEX", savedPageIndex);
		}

	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onOpened() {
		// Page count and page are set before documentReady becomes true; invalidateOptionsMenu
		// then rebuilds the menu so the counter appears.
		setTotalPages(getDocument().getPageCount());
		showPage(savedPageIndex);
		documentReady = true;
		invalidateOptionsMenu();
	}

	@Override
	public void onOpenFailed(Exception e) {
		showWarning(this);
		showPage(savedPageIndex);
		
	}
	@Override
	public void onCancel() {
		// Treated the same as choosing no pointer: clears it and hides it on both screen and
		// projector.
		pointerView.clearPointer();
		onPointerChanged(-1);
	}

	@Override
	public void onPageUnavailable() {
		// The loading dialog stays shown until onRenderStart or onRenderFailed dismisses it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog.show();
	}

	@Override
	public void onRenderStart() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRenderFailed() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		showWarning(this);
	}
}
