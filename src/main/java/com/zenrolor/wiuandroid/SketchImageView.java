/*
 * A view that shows a bitmap, lets the user draw freehand strokes over it, and supports pinch zoom
 * and panning. Touches either grow a Path in view coordinates or shift displayRect, which is the
 * visible part of the image in image pixels. Each event then starts a RenderTask. drawFrame maps
 * the path back through displayRect into imageBitmap, blends it with the source image, and copies
 * the result to the screen-sized overlay. onDraw shows the displayRect part of imageBitmap inside
 * rectPreview, and drawSendImage letterboxes the overlay into the separately sized send image.
 * setImageBitmap and onSizeChanged must both have run before drawFrame, because together they
 * create every canvas it uses.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 画像の上に手書きで描画し、拡大縮小・移動ができるビューです。
 */
public class SketchImageView extends ImageView {
	
	// #################################################################
	// property
	// #################################################################
	PointerView pointerLimit;					// ポインタ　表示領域制限用
	/**
	 * Told of zoom changes, new sizes and finished send images; every call on it is skipped while
	 * it is null.
	 */
	private Callback viewListener = null;		//ビューのリスナ
	boolean scaleMode = false;					//拡大縮小モード フラグ
	boolean zooming = false;					//zooming	ズーム中の場合にON
	private float downX, downY;
	private float lastX, lastY;
	private float touchX, touchY;
	private GestureDetector gestureDetector = null;
	private ScaleGestureDetector scaleDetector = null;
	private float zoomFactor = 1.0f;	// 拡大率
	Paint strokePaint = null;			// 描画用
	private int alpha = 255;
	Path path = null;
	Object drawLock = new Object();		// 描画用
	RenderTask renderTask;	// AsyncTask
	boolean dirty = false;	// 編集されているかどうか
	/**
	 * Set once onSizeChanged has created the screen-sized bitmaps and canvases.
	 */
	boolean sized = false;	// onSizeChangedでONなられると
	/**
	 * Bounds of the whole source image in image pixels; displayRect is panned and clamped against
	 * it.
	 */
	Rect viewRect = null;
	
	/** 選択状態の画像 */
	private Bitmap sourceBitmap = null;
	/** 選択状態の画像の編集中画像 */
	private Bitmap imageBitmap = null;
	/** 選択状態の画像の編集中画像を描画用のキャンバス */
	private Canvas imageCanvas = null;
	/** imageBitmap as it was before path, which each frame draws whole */
	private Bitmap pathBase = null;
	/**
	 * The path that pathBase was captured for, compared by identity so the snapshot is retaken
	 * only when a new Path object appears.
	 */
	private Path pathBaseOf = null;

	/**
	 * Visible part of the image in image pixel coordinates; rectPreview is where it lands on
	 * screen.
	 */
	Rect displayRect = null;
	/** このviewのサイズ */
	private Rect viewSize = null; 
	/** 選択状態の画像を描画用のビットマップ */
	private Bitmap overlayBitmap = null;
	/** 選択状態の画像を描画用のキャンバス */
	private Canvas overlayCanvasImage = null;
	/** パス描画用のビットマップ */
	private Bitmap sendBitmapBase = null;
	/** パス描画用のキャンバス */
	private Canvas sendCanvasBase = null;
	/** 画面に写っている表示領域 */
	private Rect rectPreview = null;
	/** 送信画像のサイズ */
	private Rect sendBounds = null;
	/** 送信画像を描画用 ビットマップ */
	private Bitmap sendImage = null;
	/** 送信画像を描画用 キャンバス */
	private Canvas sendCanvas = null;
	/** 送信画像のうち画面に写っている表示領域 */
	private Rect rectSendImage = null;
	
	/** 描画で使うペイント（アルファチャンネル＝DST use）*/
	private Paint dstAtopPaint;
	/** 描画で使うペイント（アルファチャンネル＝SRC use）*/
	private Paint srcAtopPaint;
	/** 描画で使うペイント（SRC モード）*/
	private Paint srcPaint;
	/** 描画で使うペイント（SRC モード）*/
	private Paint bitmapPaint;
	
    /**
     * Both listeners get this view so they can call zoomBy, resetZoom and the other package-level
     * methods.
     */
    private final GestureDetector.OnGestureListener gestureListener = new ImageGestureListener(this);
    private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ZoomGestureListener(this);

    /** 拡大率に合わせて表示矩形を中心基準で広げる・縮める */
    private void fitDisplayRect(float oldZoom) {
		// The larger image-to-view ratio gives the image width that fills the view at the given
		// zoom, capped at the image size. The rectangle then grows or shrinks evenly about its
		// centre. Example: image 2000x1000, view 1000x1000, zoom 2 gives d=2 and tw=1000, so a
		// full 2000-wide rectangle moves in by 500 on each side.
		float sx = (float) viewRect.width() / viewSize.width();
		float sy = (float) viewRect.height() / viewSize.height();
		float d = sx > sy ? sx : sy;
		int tw = (int) (viewSize.width() / oldZoom * d);
		int th = (int) (viewSize.height() / oldZoom * d);
		if (tw >= viewRect.width()) {
			tw = viewRect.width();
		}
		if (th >= viewRect.height()) {
			th = viewRect.height();
		}
		int dx = (tw - displayRect.width()) / 2;
		int dy = (th - displayRect.height()) / 2;
		displayRect.set(displayRect.left - dx, displayRect.top - dy,
				displayRect.right + dx, displayRect.bottom + dy);
	}

    /** 表示位置の移動 */
	private void panBy(float dx, float dy) {
		// The screen delta is divided by zoom to get image pixels. An edge that passes viewRect
		// slides the whole rectangle back and keeps its size. Example: left 100 with dx -300 at
		// zoom 1 gives l=-200, so the rectangle moves to start at 0.
		float dx2 = dx / zoomFactor;
		float dy2 = dy / zoomFactor;
		// 位置座標に加える
		int l = (int) dx2 + displayRect.left;
		int t = (int) dy2 + displayRect.top;
		int r = l + displayRect.width();
		int b = t + displayRect.height();
		
		Rect rectTmp = new Rect(l, t, r, b);
		if (l < viewRect.left) {
			l = viewRect.left;
			rectTmp.right = l + rectTmp.width();
			rectTmp.left = l;
		}
		if (t < viewRect.top) {
			t = viewRect.top;
			rectTmp.bottom = t + rectTmp.height();
			rectTmp.top = t;		}
		if (r > viewRect.right) {
			r = viewRect.right;
			rectTmp.left = r - rectTmp.width();
			rectTmp.right = r;
		}
		if (b > viewRect.bottom) {
			b = viewRect.bottom;
			rectTmp.top = b - rectTmp.height();
			rectTmp.bottom = b;
		}
		displayRect.set(rectTmp);
	}
    
	/**
	 * Allocates every Rect before any size or image callback uses them; the transfer-mode paints
	 * are shared by drawFrame, onDraw and drawSendImage.
	 */
	private void initialize(Context context) {
		// 表示サイズ
		this.viewSize = new Rect();
		// viewのプレビュー矩形
		this.rectPreview = new Rect();
		// 送信画像が入る領域
		this.sendBounds = new Rect();
		// 送信画像の描画矩形
		this.rectSendImage = new Rect();
		this.viewRect = new Rect();
		this.displayRect = new Rect();

		// imageBitmapを選択画像から上書きhsするときのpaint
		dstAtopPaint = new Paint();
		dstAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
		srcAtopPaint = new Paint();
		srcAtopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		srcPaint = new Paint();
		srcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		bitmapPaint.setFilterBitmap(true);
		
		// 描画領域
		initStrokePaint();
		resetPath();

		this.gestureDetector = new GestureDetector(context, gestureListener);
		this.scaleDetector = new ScaleGestureDetector(context, scaleListener);

		this.setFocusable(true);
	}

	/**
	 * The zoom factor multiplies and is then clamped, so repeated pinches cannot go past the range
	 * in clampZoom. The listener gets the new and the previous value.
	 */
	final void zoomBy(float factor) {
		zooming = true;
		float oldZoom = this.zoomFactor;
		this.zoomFactor *= factor;
		this.zoomFactor = this.clampZoom(this.zoomFactor);
		fitDisplayRect(this.zoomFactor);
		this.updatePreviewRect();
		this.updateSendRect();
		if(this.viewListener!=null)
			this.viewListener.scaleTo(this.zoomFactor, oldZoom);
	}
	/**
	 * Keeps zoom between 0.2 and 16; for example 20 becomes 16 and 0.1 becomes 0.2.
	 */
	private float clampZoom(float factor) {
		float minZoom = 0.2f;
		float maxZoom = 16.0f;
		if (factor > maxZoom) {
			factor = maxZoom;
		}
		if (factor < minZoom) {
			factor = minZoom;
		}
		return factor;
	}

	/** ペイントの設定 */
	private void initStrokePaint() {
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.RED);
		strokePaint.setStrokeWidth(20.0f);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setAlpha(alpha);
	}
	/**
	 * A new Path object makes drawFrame take a fresh pathBase snapshot, which starts a separate
	 * stroke.
	 */
	private void resetPath() {
		if(path!=null){
			path = null;
		}
		path = new Path();
	}

	/** 送信画像の表示領域を計算 */
	private void updateSendRect() {
		// Fits rectPreview's shape into sendBounds, centred, using the smaller ratio. Example:
		// send 640x480 and preview 1000x500 give scale 0.64, a 640x320 area and the rect
		// (0,80,640,400).
		float sx = (float) sendBounds.width() / rectPreview.width();
		float sy = (float) sendBounds.height() / rectPreview.height();
		float scale = sx<sy ? sx : sy;

		int cx = (int) (rectPreview.width() * scale);
		int cy = (int) (rectPreview.height() * scale);
		int dx = (sendBounds.width() - cx) / 2;
		int dy = (sendBounds.height() - cy) / 2;
		rectSendImage.set(new Rect(dx, dy, dx + cx, dy + cy));
	}
	
	/** 画面プレビューの表示領域を計算 */
	private void updatePreviewRect() {
		// Fits displayRect into the view, centred. Below zoom 1 it shrinks further by the zoom
		// factor. Example: view 1000x1000, displayRect 2000x1000 gives 1000x500 at dy=250; at zoom
		// 0.5 it gives 500x250 at (250,375).
		float sx = (float) this.viewSize.width() / displayRect.width();
		float sy = (float) this.viewSize.height() / displayRect.height();
		float scale = sx<sy ? sx : sy;
		
		float mag = 1.0f;
		if(this.zoomFactor<1.0f)
			mag = this.zoomFactor;

		int w = (int) (displayRect.width() * scale * mag);
		int h = (int) (displayRect.height() * scale * mag);
		int dx = (this.viewSize.width() - w) / 2;
		int dy = (this.viewSize.height() - h) / 2;
		rectPreview.set(new Rect(dx, dy, dx + w, dy + h));
	}

	/**
	 * Returns false while a task is pending or running, so at most one RenderTask object exists at
	 * a time; a finished task is replaced because an AsyncTask runs only once.
	 */
	final synchronized boolean tryStartRender() {
		boolean job = true;
		if (renderTask == null) {
			renderTask = new RenderTask(this);
		} else if (renderTask.getStatus() == AsyncTask.Status.FINISHED) {
			renderTask = null;
			renderTask = new RenderTask(this);
		} else {
			job = false;
		}
		return job;
	}


	/**
	 * Returns to zoom 1 and refits the rectangles, then tells the listener the old zoom so it can
	 * undo its own scaling.
	 */
	final void resetZoom() {
		float mag = this.zoomFactor;
		this.zoomFactor = 1.0f;
		this.zooming = false;
		fitDisplayRect(this.zoomFactor);
		this.updatePreviewRect();
		this.updateSendRect();
		if (this.viewListener != null) {
			this.viewListener.scaleTo(this.zoomFactor, mag);
		}
	}
	/** リスナに描画リセットを通知 */
	private void notifyViewChanged() {
		if (this.viewListener != null) {
			this.viewListener.reset();
		}
	}

	/** パスを編集中画像に描画し、表示用ビットマップに反映 */
	final synchronized void drawFrame() {
		// An OutOfMemoryError or other exception is printed and swallowed, which can leave the
		// frame partly drawn until the next render.
		try {
			if (path != null) {
				if (!this.isScaleMode()) {
					// The screen-sized base is cleared inside the preview area each frame, so it
					// holds only the current path. That area is then mapped back through
					// displayRect onto the image as it was before the path, which puts strokes in
					// image coordinates and blends the path in once, at the pen's alpha.
					if (pathBaseOf != path) {
						// Snapshot of imageBitmap before this stroke, taken on the first frame of
						// each new Path.
						pathBaseOf = path;
						pathBase = imageBitmap.copy(Config.ARGB_8888, false);
					}
					// SRC mode overwrites imageBitmap with the snapshot, so redrawing the whole
					// path does not build up earlier frames of the same stroke.
					imageCanvas.drawBitmap(pathBase, 0, 0, srcPaint);
					Paint layerPaint = new Paint();
					layerPaint.setXfermode(strokePaint.getXfermode());
					sendCanvasBase.save();
					sendCanvasBase.clipRect(rectPreview);
					sendCanvasBase.drawColor(Color.TRANSPARENT, Mode.CLEAR);
					sendCanvasBase.drawPath(path, strokePaint);
					sendCanvasBase.restore();
					imageCanvas.drawBitmap(sendBitmapBase, rectPreview, displayRect, layerPaint);
				}
			}
			// DST_ATOP uses the source image's alpha and puts the strokes over its colours, so
			// strokes only show where the source has pixels; after clear it restores the plain
			// image.
			imageCanvas.drawBitmap(sourceBitmap, 0, 0, dstAtopPaint);
			// Runs even in scale mode or with no path, so panning and zooming still refresh the
			// overlay that drawSendImage copies.
			overlayCanvasImage.drawBitmap(imageBitmap, displayRect, rectPreview, bitmapPaint);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 送信画像に表示中の画像を描画 */
	final void drawSendImage() {
		// Does nothing until createSendBitmap and onSizeChanged have run. Black fills the
		// letterbox margins around rectSendImage.
		if(sendCanvas==null || sendImage==null || overlayBitmap==null)
			return;
		sendCanvas.drawColor(Color.BLACK);
		sendCanvas.drawBitmap(overlayBitmap, rectPreview, rectSendImage, bitmapPaint);
		notifyViewChanged();
	}
	
	// 描画色と太さの設定
	public void setPen(int color, float width) {
		// Removes any eraser mode. Nulling path stops drawFrame redrawing the current stroke in
		// the new pen; the next touch down starts a new one.
		strokePaint.setXfermode(null);
		strokePaint.setColor(color);
		strokePaint.setAlpha(alpha);
		strokePaint.setStrokeWidth(width);
		path = null;
	}

	/** 描画ビットマップサイズ設定 */
	public void setSendSize(int w, int h) {
		this.createSendBitmap(w, h);
		this.updateSendRect();
		this.startRendering();
	}

	/** 拡大縮小モードかどうか */
	public boolean isScaleMode() {
		return scaleMode;
	}
	
	/** 描画をクリア */
	public void clear() {
		// An empty imageBitmap makes the next drawFrame rebuild it from sourceBitmap alone, which
		// removes every stroke.
		this.resetPath();
		imageCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		sendCanvasBase.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		this.startRendering();
		this.dirty = false;
	}
	
	/** 送信画像用ビットマップを生成 */
	public void createSendBitmap(int w, int h) {
		if(sendBounds==null){
			sendBounds = new Rect(0, 0, w ,h);
		} else {
			sendBounds.set(0, 0, w, h);
		}
		// A previous send bitmap is recycled before the new one is made; an OutOfMemoryError is
		// rethrown to the caller.
		if(sendImage!=null && sendImage.isRecycled() == false)
			sendImage.recycle();
		if(sendCanvas!=null)
			sendCanvas = null;
		try {
			sendImage = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			sendCanvas = new Canvas(sendImage);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 開放時に呼び出される。バックグランドタスクの終了も含む */
	public void release() {
		// The render task is cancelled first so it cannot draw into bitmaps that are being
		// recycled.
		if (renderTask != null) {
			renderTask.cancel(true);
			renderTask = null;
		}
		this.dirty = false;
		if (sourceBitmap != null) {
			if (!sourceBitmap.isRecycled())
				sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if (strokePaint != null)
			strokePaint = null;
		if (path != null)
			path = null;
		if (overlayBitmap != null) {
			if (!overlayBitmap.isRecycled())
				overlayBitmap.recycle();
			overlayBitmap = null;
		}
		if (overlayCanvasImage != null)
			overlayCanvasImage = null;
		if (sendImage != null) {
			if (!sendImage.isRecycled())
				sendImage.recycle();
			sendImage = null;
		}
		if (sendCanvas != null)
			sendCanvas = null;
		if (this.srcAtopPaint != null)
			this.srcAtopPaint = null;
		if (this.srcPaint != null)
			this.srcPaint = null;
		if (this.bitmapPaint != null)
			this.bitmapPaint = null;
		if (this.dstAtopPaint != null)
			this.dstAtopPaint = null;
	}

	/**
	 * tryStartRender makes or keeps the task; only a PENDING task is executed here, and a running
	 * one is left alone, so events during a render start no second task.
	 */
	public void startRendering() {
		this.tryStartRender();
		if (renderTask != null) {
			if (renderTask.getStatus() == AsyncTask.Status.FINISHED) {
				renderTask = null;
				renderTask = new RenderTask(this);
				renderTask.execute();
			} else if (renderTask.getStatus() == AsyncTask.Status.PENDING) {
				renderTask.execute();
			} else if(renderTask.getStatus() == AsyncTask.Status.RUNNING) {
				// 何もしない
			}
		}		
	}

	public Rect getRectPreview() {
		return rectPreview;
	}

	public Rect getRectSendImage() {
		return rectSendImage;
	}

	public Bitmap getSendImage() {
		return sendImage;
	}
	
	// #################################################################
	// override
	// #################################################################
	@Override
	protected void onDraw(Canvas canvas) {
		// The rectangles are recomputed on every draw; drawLock matches onSizeChanged, which
		// replaces the bitmaps.
		this.updatePreviewRect();
		this.updateSendRect();
		
		synchronized (drawLock) {
			// 選択画像の描画
			if (imageBitmap != null) {
				canvas.drawBitmap(imageBitmap, displayRect, rectPreview, bitmapPaint);
			}
		}
	}

	// ViewSize
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if(viewSize==null)
			viewSize = new Rect(0, 0, w, h);
		else
			viewSize.set(0, 0, w, h);
		
		synchronized (drawLock) {
			overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			overlayCanvasImage = new Canvas(overlayBitmap);
			// 画面ペイント用テクスチャの同時生成
			sendBitmapBase = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			sendCanvasBase = new Canvas(sendBitmapBase);
		}
		if (this.pointerLimit != null)
			this.pointerLimit.setLimitation(viewSize);

		// Restarts from the whole image and refits it to the current zoom for the new view size.
		displayRect.set(this.viewRect);
		fitDisplayRect(this.zoomFactor);
		this.updatePreviewRect();
		this.updateSendRect();

		// リスナに値を渡す
		if (this.viewListener != null)
			this.viewListener.setBounds(w, h, oldw, oldh);
		sized = true;
		// The old path is in the previous view's coordinates, so it is discarded.
		resetPath();
		this.startRendering();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the linked PointerView is being dragged the event goes unhandled, and no path or
		// pan changes.
		boolean cont = true;
		if (pointerLimit != null) {
			if(pointerLimit.isDragging()) {
				cont = false;
			} else {
				cont = true;
			}
		}
		if(cont) {
			this.scaleDetector.onTouchEvent(event);	// 拡大縮小イベントの取得
			this.gestureDetector.onTouchEvent(event);	// ジェスチャーの取得
	
			touchX = event.getX();
			touchY = event.getY();
			int pointNum = event.getPointerCount();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				downX = event.getX();
				downY = event.getY();
				// Scale mode or a second finger means panning, so the stroke is dropped instead of
				// being drawn into.
				if (this.scaleMode || pointNum > 1) {
					// 移動モード
					path = null;
				} else {
					resetPath();
					path.moveTo(touchX, touchY);
				}
				this.dirty = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.dirty = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.scaleMode || pointNum > 1) {
					path = null;
					// Negated so the content follows the finger: moving right by 30 shifts
					// displayRect 30/zoom image pixels left. The delta is truncated to whole
					// pixels.
					float dx = -(int) (touchX - lastX);
					float dy = -(int) (touchY - lastY);
					this.panBy(dx, dy);
				} else {
					if(path != null) {
						path.lineTo(touchX, touchY);
					} 
				}
				break;
			default:
				super.onTouchEvent(event);
			}
			// Set after every event, including down, so the first move measures from the
			// touch-down point.
			lastX = touchX;
			lastY = touchY;
			this.startRendering();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Changes only the pen's opacity and does not call the superclass; setColor and setPen reapply
	 * this value.
	 */
	@Override
	public void setAlpha(int a) {
		this.alpha = a;
		strokePaint.setAlpha(this.alpha);
	}

	public void setColor(int c) {
		strokePaint.setXfermode(null);
		strokePaint.setColor(c);
		strokePaint.setAlpha(alpha);
		path = null;
	}

	// 消しゴム設定
	public void setEraser(float width) {
		// The XOR mode also becomes the layer paint in drawFrame, so it controls how the stroke
		// layer blends into imageBitmap.
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
		strokePaint.setColor(Color.TRANSPARENT);
		strokePaint.setAlpha(255);
		strokePaint.setStrokeWidth(width);
		path = null;
	}

	/** 取り込んだビットマップを描画 */
	@Override
	public synchronized void setImageBitmap(Bitmap bitmap) {
		try {
			super.setImageBitmap(bitmap);
			this.zoomFactor = 1.0f;
			this.zooming = false;
			resetPath();
			// The image is copied as ARGB_8888, and imageBitmap starts empty with the same size.
			// viewRect and displayRect become the full image bounds, and the new Path forces a
			// fresh pathBase.
			this.sourceBitmap = bitmap.copy(Config.ARGB_8888, false);
			this.imageBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
					sourceBitmap.getHeight(), Config.ARGB_8888);
			this.imageCanvas = new Canvas(imageBitmap);
			this.viewRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
			this.displayRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
			this.updatePreviewRect();
			this.updateSendRect();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.dirty = false;
	}

	/** 画面の移動モードにするかどうか */
	public void setScaleMode(boolean b) {
		this.scaleMode = b;
	}
	public void setStrokeWidth(float width) {
		strokePaint.setStrokeWidth(width);
	}
	public void setViewListener(Callback viewListener) {
		this.viewListener = viewListener;
	}
	/** PointerViewのセット */
	public void setWiuPointerView(PointerView wiu) {
		this.pointerLimit = wiu;
	}

	// #################################################################
	// constructor
	// #################################################################
	public SketchImageView(Context context){
		// initialize must run here because onSizeChanged and the touch handlers use the rectangles
		// and detectors it creates.
		super(context);
		initialize(context);
	}
}
