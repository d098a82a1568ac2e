/*
 * Shows one page bitmap that the user can pan and zoom by touch, and copies each frame into an
 * off-screen send image. Pages come from the document through showPage. viewportRect marks the
 * part of pageBitmap in view, and zoom and pan change only that rectangle, kept inside pageBounds.
 * onDraw scales that region into the view, and when zoomed past 1 a delayed PreviewTask asks for a
 * sharper tile that PreviewRenderListener stores for later draws. setDocument and
 * allocateSendImage must come before a page is shown and drawn, because showPage and onDraw use
 * document and sendCanvas without null checks.
 */
package com.zenrolor.wiuandroid.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.zenrolor.wiuandroid.PointerView;
import com.zenrolor.wiuandroid.pdfviewer.render.PageCallback;
import com.zenrolor.wiuandroid.pdfviewer.render.PdfDocument;
import com.zenrolor.wiuandroid.pdfviewer.render.RenderedPage;

public class PdfView extends View
                      implements GestureDetector.OnDoubleTapListener,
                                 GestureDetector.OnGestureListener,
                                 ScaleGestureDetector.OnScaleGestureListener {

	public PdfView(Context context) {
		super(context);
		initViews(context);
	}

    /**
     * Optional: each callback to it is guarded by a null check.
     */
    PdfViewListener pdfViewListener = null;
    PdfDocument document = null;

	private ScaleGestureDetector scaleDetector = null;
	private GestureDetector gestureDetector = null;

	private boolean touching = false;
	/**
	 * Set when showPage found no rendered page. isValidPage then refuses every page until
	 * PageRenderListener clears it.
	 */
	boolean pageMissing = false;
    /**
     * Created on the constructing thread, and runs previewTask after onDraw's 50 ms delay.
     */
    private Handler handler = new Handler();
    private PreviewTask previewTask = new PreviewTask(this);

	/**
	 * Scale delivered with the current page bitmap; PreviewTask multiplies it into the tile render
	 * scale.
	 */
	float pageScale = 1f;
	/**
	 * User zoom, held between 0.2 and 16 by clampScale.
	 */
	float zoomScale = 1f;
	private boolean zoomed = false;
	private Paint paint = new Paint();

	int currentPageIndex = 0;
	/**
	 * -1 means no page has been recorded yet.
	 */
	int pendingPageIndex = -1;
	private int totalPageCount = 0;

	/**
	 * Spans 0,0 to the page bitmap's size; viewportRect is clamped inside it.
	 */
	Rect pageBounds = null;
	Bitmap pageBitmap = null;
	
	/**
	 * Part of pageBitmap currently on screen, in bitmap pixels.
	 */
	Rect viewportRect = null;

	/**
	 * Tile box computed by PreviewTask, later replaced by the size of the delivered tile bitmap.
	 */
	Rect previewSrcRect = null;
	Bitmap previewBitmap = null;
	/**
	 * Viewport as it was when PreviewTask requested the tile.
	 */
	Rect viewportCopy = null;
	/**
	 * Viewport that the current previewBitmap was rendered for; isPreviewReady compares it with
	 * viewportRect.
	 */
	Rect previewRect = null;

	/**
	 * View size, set in onSizeChanged; scaleTo and the compute methods divide by it.
	 */
	Rect viewRect = null;

	/**
	 * Letterboxed target in the view for the page viewport.
	 */
	private Rect rectPreview = null;
	private Rect previewDrawRect = null;

	/**
	 * Spans 0,0 to the send image size.
	 */
	private Rect sendImageRect = null;
	private Bitmap sendImage = null;
	private Canvas sendCanvas = null;

	/**
	 * Letterboxed target for the viewport inside the send image.
	 */
	private Rect rectSendImage = null;

    final PageCallback previewListener = new PreviewRenderListener(this);

    private final PageCallback pageListener = new PageRenderListener(this);

    /**
     * When set, the next refreshPage keeps the current viewport and zoom instead of resetting
     * them, then clears it.
     */
    private ViewInfo initialViewInfo = null;

    private float lastTouchX;
    private float lastTouchY;
    private float touchX;
    private float touchY;

    private float downX;
    private float downY;


    private PointerView pointerView;

	/**
	 * Resizes viewportRect about its centre so the page appears zoomed by newScale. scale is the
	 * larger of the two page-to-view axis factors. For example, a 2000x2800 page in a 1000x1400
	 * view gives scale 2, so newScale 2 asks for a 1000x1400 viewport. From a full-page viewport
	 * that gives dw=-500 and dh=-700, and each side moves inward around the centre.
	 */
	private void scaleTo(float newScale) {
		// Ensure we don't stretch the page more than what we have bitmap size for.
		float xScale = (float)pageBounds.width() / viewRect.width();
		float yScale = (float)pageBounds.height() / viewRect.height();
		float scale = (xScale > yScale ? xScale : yScale);

		// Compute the candidate viewport size, with adjusted scale for current view
		int wViewport = (int)((float)viewRect.width() / newScale * scale);
		int hViewport = (int)((float)viewRect.height() / newScale * scale);
		
		// .. but don't assign a size bigger than available document pixels.
		wViewport = wViewport < pageBounds.width() ? wViewport : pageBounds.width();
		hViewport = hViewport < pageBounds.height() ? hViewport : pageBounds.height();

		// Integer halving drops a pixel on odd differences, so the final size can differ by one
		// from wViewport.
		int dw = (wViewport - viewportRect.width()) / 2;
		int dh = (hViewport - viewportRect.height()) / 2;

		viewportRect.set(viewportRect.left - dw,
				         viewportRect.top - dh,
				         viewportRect.right + dw,
				         viewportRect.bottom + dh);
		// Grown about a centre near the page's edge, it is pushed back inside the page.
		moveViewport(0, 0);
	}

	/**
	 * Shifts the viewport by a screen drag converted to bitmap pixels and keeps it inside
	 * pageBounds without changing its size. Dividing by zoomScale means a 100 px drag at zoom 2
	 * moves 50 bitmap pixels. A move past an edge is stopped there by sliding the whole rectangle
	 * back.
	 */
	private void moveViewport(float dx, float dy){

		float mx = dx / zoomScale;
		float my = dy / zoomScale;

		int left = (int)mx + viewportRect.left;
		int top = (int)my + viewportRect.top;
		int right = viewportRect.width() + left;
		int bottom = viewportRect.height() + top;

		Rect mvVRect = new Rect(left, top, right, bottom);

		if (left < pageBounds.left) { left = pageBounds.left; mvVRect.right = mvVRect.width() + left; mvVRect.left = left; }
		if (top < pageBounds.top) { top = pageBounds.top; mvVRect.bottom = mvVRect.height() + top; mvVRect.top = top; }
		// Right and bottom are checked after left and top, so a viewport wider or taller than the
		// page would end aligned to the right or bottom edge.
		if (right > pageBounds.right) { right = pageBounds.right; mvVRect.left = right - mvVRect.width(); mvVRect.right = right; }
		if (bottom > pageBounds.bottom) { bottom = pageBounds.bottom; mvVRect.top = bottom - mvVRect.height(); mvVRect.bottom = bottom; }

		viewportRect.set(mvVRect);
	}

	private void initViews(Context context) {
		viewRect = new Rect();
		rectPreview = new Rect();
		sendImageRect = new Rect();
		rectSendImage = new Rect();
		pageBounds = new Rect();
		viewportRect = new Rect();
		viewportCopy = new Rect();
		previewSrcRect = new Rect();
		previewDrawRect = new Rect();
		previewRect = new Rect();
		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector = new GestureDetector(context, this);
	}

	/**
	 * Order matters here. The tile is dropped because it no longer matches, and scaleTo must
	 * resize viewportRect before computePreviewRect and computeSendRect read it.
	 */
	private void zoomBy(float scaleFactor) {
		zoomed = true;
		zoomScale = clampScale(zoomScale * scaleFactor);
		recyclePreview();
        scaleTo(zoomScale);
        computePreviewRect();
        computeSendRect();
        if (pdfViewListener != null)
            pdfViewListener.onScaleChanged(zoomScale);
	}

	/**
	 * Refuses indices outside 0..totalPageCount-1, and every index while pageMissing is set.
	 */
	private boolean isValidPage(int pageNo) {
		return !(pageNo < 0 || pageNo >= totalPageCount || pageMissing);
	}

	private float clampScale(float scale) {
		if (scale > 16)
			scale = 16;
		if (scale < 0.2f)
			scale = 0.2f;
		return scale;
	}

	/**
	 * Only the top-left corner is compared, because zoomBy and resetZoom recycle the tile whenever
	 * the viewport size changes. A pan made after the tile was requested leaves the tile unused.
	 */
	private boolean isPreviewReady() {
		return previewRect.left == viewportRect.left && 
		       previewRect.top == viewportRect.top &&
		       previewBitmap != null &&
		       !previewBitmap.isRecycled();
	}

	/**
	 * Drops the tile and, unless initial view info was given, shows the whole page at zoom 1. It
	 * then reports the page and redraws. pendingPageIndex only follows currentPageIndex when a
	 * listener is set.
	 */
	final void refreshPage() {
		if (null == pageBitmap)
			return;

        recyclePreview();

        if (initialViewInfo == null) {
            viewportRect.set(pageBounds);
            resetZoom();
        } else {
            initialViewInfo = null;
        }

        if (pdfViewListener != null){
            pendingPageIndex = currentPageIndex;
            pdfViewListener.onPageChanged(currentPageIndex);
        }
        invalidate();
	}

	/**
	 * At zoom 1 the viewport equals the page, so both edge tests hold and a fling turns pages in
	 * either direction.
	 */
	private boolean isAtRightEdge() {
		if (null == pageBitmap)
			return false;
		return viewportRect.right == pageBounds.right;
	}

	private boolean isAtLeftEdge(){
		if (null == pageBitmap)
			return false;
		return viewportRect.left == pageBounds.left;
	}

	/**
	 * Fits the viewport's aspect ratio into the send image using the smaller axis factor, then
	 * centres it. For example, a 1200x800 send image and a 1000x1000 viewport give factors 1.2 and
	 * 0.8, so the result is 800x800 at 200,0. While the send image has size 0 the rectangle is
	 * empty.
	 */
	private void computeSendRect() {
		// Fix send image rect to maintain proportions.
		float xScale = (float)sendImageRect.width() / viewportRect.width();
		float yScale = (float)sendImageRect.height() / viewportRect.height();
		float scale = (xScale < yScale ? xScale : yScale);
		int w = (int)((float)viewportRect.width() * scale);
		int h = (int)((float)viewportRect.height() * scale);
		int dw = (sendImageRect.width() - w) / 2;
		int dh = (sendImageRect.height() - h) / 2;

		rectSendImage.set(dw, dh, dw + w, dh + h);	
	}
	
	/**
	 * Does the same fit into the view, also shrunk by zoomScale when it is below 1. scaleTo cannot
	 * grow the viewport past the page, so zooming out draws a smaller centred page instead. At
	 * zoom 0.5, a 1000x1400 fit becomes 500x700 at 250,350.
	 */
	private void computePreviewRect() {
		// Fix preview rect to maintain proportions.
		float xScale = (float)viewRect.width() / viewportRect.width();
		float yScale = (float)viewRect.height() / viewportRect.height();
		float scale = (xScale < yScale ? xScale : yScale);
		float renderScale = zoomScale < 1.0f ? zoomScale : 1.0f;
		
		int w = (int)((float)viewportRect.width() * scale * renderScale);
		int h = (int)((float)viewportRect.height() * scale * renderScale);
		int dw = (viewRect.width() - w) / 2;
		int dh = (viewRect.height() - h) / 2;

		rectPreview.set(dw, dh, dw + w, dh + h);	
	}
	
	/**
	 * Same calculation as computePreviewRect, but uses the tile's own size from previewSrcRect.
	 */
	private void computePreviewDrawRect() {
		// Fix preview rect to maintain proportions.
		float xScale = (float)viewRect.width() / previewSrcRect.width();
		float yScale = (float)viewRect.height() / previewSrcRect.height();
		float scale = (xScale < yScale ? xScale : yScale);
		float renderScale = zoomScale < 1.0f ? zoomScale : 1.0f;
		
		int w = (int)((float)previewSrcRect.width() * scale * renderScale);
		int h = (int)((float)previewSrcRect.height() * scale * renderScale);
		int dw = (viewRect.width() - w) / 2;
		int dh = (viewRect.height() - h) / 2;

		previewDrawRect.set(dw, dh, dw + w, dh + h);	
	}
	
	/**
	 * Nulling the field makes isPreviewReady fail until a new tile arrives.
	 */
	private void recyclePreview() {
		if (previewBitmap != null) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
	}

    /**
     * Recycles all three bitmaps and drops the detectors and pointer view. With pageBitmap null,
     * onDraw returns early afterwards.
     */
    public void release() {

        if (pageBitmap != null) {
            if (!pageBitmap.isRecycled())
                pageBitmap.recycle();
            pageBitmap = null;
        }

        if (previewBitmap != null) {
            if (!previewBitmap.isRecycled())
                previewBitmap.recycle();
            previewBitmap = null;
        }

        if (sendImage != null) {
            if (!sendImage.isRecycled())
                sendImage.recycle();
            sendImage = null;
        }

        scaleDetector = null;
        gestureDetector = null;
        initialViewInfo = null;

        pointerView = null;
    }

	/**
	 * Cancels queued tile work for the old page before switching. A null result from
	 * getRenderedPage marks the page missing, which blocks further showPage calls until
	 * pageListener reports back. Otherwise the bitmap is shown at once through refreshPage.
	 */
	public void showPage(int pageIndex) {
		if (!isValidPage(pageIndex))
			return;

		if (handler != null){
            handler.removeCallbacks(previewTask);
		    document.cancelCurrentTile();
        }

		currentPageIndex = pageIndex;

		RenderedPage page = document.getRenderedPage(pageIndex, true, pageListener);
		if (null == page) {
			pageMissing = true;
			pageBitmap  = null;
			if (pdfViewListener != null)
				pdfViewListener.onPageUnavailable();
		} else {
			pageBitmap = page.bitmap;
			pageBounds.set(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight());
			pageMissing = false;
            pageScale = page.scale;
            refreshPage();
		}
	}

	public void updateSendImageSize(int width, int height) {
		allocateSendImage(width, height);
		computeSendRect();
		invalidate();
	}

	public void nextPage() {
		showPage(currentPageIndex + 1);
	}

	public void prevPage() {
		showPage(currentPageIndex - 1);
	}

	public void resetZoom() {
		zoomScale = 1.0f;
		zoomed = false;
		recyclePreview();
        scaleTo(zoomScale);
        computePreviewRect();
        computeSendRect();
        if (pdfViewListener != null)
            pdfViewListener.onScaleChanged(zoomScale);
	}

	/**
	 * Replaces the send bitmap and its canvas with ARGB_8888 ones of width by height. An
	 * out-of-memory error is logged and rethrown. Any other exception, such as the one a zero size
	 * raises, is only logged, and sendCanvas is left null.
	 */
	public void allocateSendImage(int width, int height) {
		if (sendImageRect == null) {
			sendImageRect = new Rect(0, 0, width, height);
		} else {
			sendImageRect.set(0, 0, width, height);
		}
		
		if (sendImage != null && !sendImage.isRecycled()) {
			sendImage.recycle();
		}
		
		if (sendCanvas != null) {
			sendCanvas = null;
		}
		
		try {
			sendImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			sendCanvas = new Canvas(sendImage);
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			throw e;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * Viewport offset in page bitmap pixels, not screen pixels.
	 */
	public int getMovePx() {
		return viewportRect.left;
	}

	public int getMovePy() {
		return viewportRect.top;
	}

	public Rect getRectPreview() {
		return rectPreview;
	}

	public Rect getRectSendImage() {
		return rectSendImage;
	}

	public float getScale() {
		return zoomScale;
	}

	public Bitmap getSendImage() {
		return sendImage;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	//
	// GestureDetector.OnGestureListener
	//
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only a horizontal fling faster than 1000 px/s turns the page, and only at the matching
		// edge: a leftward fling at the right edge moves forward.
		if (velocityX < -1000f && isAtRightEdge())
			nextPage();
		if (velocityX > 1000f && isAtLeftEdge())
			prevPage();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	//
	// GestureDetector.OnDoubleTapListener
	//
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (pageMissing)
			return false;
		
		// Toggles between 2x zoom and the whole page. The viewport is reset to the page first, so
		// scaleTo centres on the full page.
		if (!zoomed) {
			zoomBy(2.0f);
		} else {
			viewportRect.set(pageBounds);
			resetZoom();
		}

		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	//
	// ScaleGestureDetector.OnScaleGestureListener
	//

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The factor is relative to the previous scale event, and zoomBy compounds it into
		// zoomScale.
		float scale = detector.getScaleFactor();
		zoomBy(scale);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (pageMissing)
			return false;

		// Stopping the pan keeps the pinch from also dragging the viewport. Returning false while
		// the page is missing makes the detector skip the gesture.
		touching = false;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		float scale = detector.getScaleFactor();
		zoomBy(scale);
	}

	//
	// View overrides.
	//

	@Override
	public boolean onTouchEvent(MotionEvent e) {
        // While the pointer overlay is being dragged, touches are left to it.
        if (pointerView != null && pointerView.isDragging()){
            return false;
        }

        boolean handled = true;

		// Both detectors see each event before the pan logic, so a pinch can clear touching first.
		scaleDetector.onTouchEvent(e);
		gestureDetector.onTouchEvent(e);
		
		touchX = e.getX();
		touchY = e.getY();


		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN :
			case MotionEvent.ACTION_POINTER_DOWN : {
				downX = e.getX();
				downY = e.getY();
				touching = true;
				break;
			}

			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_POINTER_UP : {
				touching = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: { // a pointer was moved

				if (touching) {
					// Movement since the previous event in screen pixels, negated so the page
					// follows the finger.
					int mx = (int)(touchX - lastTouchX);
					int my = (int)(touchY - lastTouchY);

					if (!pageMissing)
						moveViewport(-mx, -my);
				}
				break;
			}
			
			default: {
				handled = super.onTouchEvent(e);
				break;
			}
		}

		// Updated on every event, including down, so the first move is measured from the touch
		// point.
		lastTouchX = touchX;
		lastTouchY = touchY;

		invalidate();

		return handled;
	}



	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		if (pageBitmap == null || pageBitmap.isRecycled()) {
			return;
		}

		// When a tile matches the viewport, it is drawn unfiltered at its own resolution.
		// Otherwise the viewport region of the page bitmap is scaled with filtering and a tile
		// request is scheduled.
		if (isPreviewReady()) {

			computePreviewDrawRect();
			computeSendRect();
			
			paint.setFilterBitmap(false);
			c.drawBitmap(previewBitmap, null, previewDrawRect, paint);		
			// Each frame is also copied into the send image over a black background.
			sendCanvas.drawColor(Color.BLACK);
			sendCanvas.drawBitmap(previewBitmap,  null, rectSendImage, paint);
		} else {

			computePreviewRect();
			computeSendRect();
			
			paint.setFilterBitmap(true);
			c.drawBitmap(pageBitmap, viewportRect, rectPreview, paint);			
			sendCanvas.drawColor(Color.BLACK);
			sendCanvas.drawBitmap(pageBitmap,  viewportRect, rectSendImage, paint);
			
			if (previewBitmap != null)
				previewBitmap.isRecycled();

			// Schedule rendering of a sharper tile for the current viewport.
            handler.removeCallbacks(previewTask);
			// Each fallback draw restarts the 50 ms delay, so a tile is requested only once
			// drawing pauses. PreviewTask skips the request unless zoom is above 1.
			document.cancelCurrentTile();
			handler.postDelayed(previewTask, 50);
		}

        if (pdfViewListener != null)
            pdfViewListener.onDrawn();
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// viewRect must be updated before scaleTo, which divides by its size.
		if (viewRect == null)
			viewRect = new Rect(0, 0, w, h);
		else
			viewRect.set(0, 0, w, h);

        scaleTo(zoomScale);
        computePreviewRect();
        computeSendRect();

        if (pdfViewListener != null)
            pdfViewListener.onViewSizeChanged(w, h, oldw, oldh);

        if (pointerView != null)
            pointerView.setLimitation(viewRect);


        // Resets the viewport to the whole page for the new size, unless initial view info is
        // pending.
        refreshPage();
	}

	public void setDocument(PdfDocument document) {
		this.document = document;
	}

	/**
	 * Only whether the info is non-null matters here: a non-null value makes the next refreshPage
	 * keep the viewport and zoom.
	 */
	public void setInitialViewInfo(ViewInfo info) {
		initialViewInfo = info;
	}

	public void setPdfViewListener(PdfViewListener pdfViewListener) {
		this.pdfViewListener = pdfViewListener;
	}

	/**
	 * Must be set before showPage, which refuses every index while the count is 0.
	 */
	public void setTotalPageCount(int count) {
		totalPageCount = count;
	}

    public void setWiuPointerView(PointerView pointerView) {
        this.pointerView = pointerView;
    }
}
