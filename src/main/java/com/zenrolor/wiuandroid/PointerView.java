/*
 * Draws one pointer image as a movable, resizable view and keeps its hotspot on a chosen place in
 * the parent. A one-finger drag shifts the place by raw screen deltas, and a pinch rescales the
 * image within 32 to 128 pixels. Each change runs clamp, layout computation and layout() in that
 * order. The view's bounds are derived from the place, the scaled hotspot and 64 pixels of padding
 * on every side. Layout passes and pinch ends are reported to an optional PointerEventListener.
 */
package com.zenrolor.wiuandroid;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PointerView extends ImageView {
	private Context context;

	private Rect innerRect;
	private Rect outerRect;
	private Rect limitation;
	
	private Paint borderPaint;
	private Paint xorPaint;
	private int strokeWidth;
	
	private boolean dragging;
	private boolean showLines;
	
	PointerEventListener listener;
	private Bitmap bitmap;
	
	private float downRawX;
	private float downRawY;
	private float rawX;
	private float rawY;
	private float lastRawX;
	private float lastRawY;
	
	private int offsetX;
	private int offsetY;
	
	private int pointerIndex;
	private int pointerWidth;
	private int pointerHeight;
	
	private int placeX;
	private int placeY;

	private int left;
	private int top;
	private int right;
	private int bottom;

	private Point hotspot;
	
	private ScaleGestureDetector scaleDetector = null;
	/**
	 * Each pinch step rescales the current size by the square of the step factor, so a step of 1.1
	 * grows 80 pixels to 96.
	 */
	private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = 
		new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scaleTo(detector.getScaleFactor() * detector.getScaleFactor());

				return true;
			}
			
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				invalidate();
				
				return true;
			}
			
			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
				if(listener != null)
					listener.onMoveEnded();
			}
		};
	
	public PointerView(Context context) {
		super(context);
		
		pointerIndex = 0;
		
		limitation = null;
		scaleDetector = null;
		
		strokeWidth = 1;
		
		dragging = false;
		showLines = true;

		init(context);
	}
    
    private void scaleTo(float scale) {
    	// After clearPointer (index −1) there is no pointer to scale.
    	if(pointerIndex == -1)
    		return;

		// Size is taken from the current size, so steps compound; applySize then clamps it, and
		// placeAt lays the view out again around the same place so the hotspot stays put.
		applySize((int)(pointerWidth * scale), (int)(pointerHeight * scale));

		placeAt(placeX, placeY);
    }
    
    private void init(Context context) {
		this.context = context;

		initPaints();
		
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        limitation = new Rect();
        hotspot = new Point();
        
		// The padding widens the view, and with it the touch area, beyond the image; computeLayout
		// adds it on each side.
		setPadding(64, 64, 64, 64);
        
		// FIT_XY stretches the bitmap into the padded content box, so pointerWidth and
		// pointerHeight, not the bitmap's own size, set the drawn size.
		setScaleType(ImageView.ScaleType.FIT_XY);
    }
    
    /**
     * Worked case for an enabled pointer: a request of 20 by 200 becomes 32 by 128; for a disabled
     * one, 200 by 20 stays 200 wide and keeps the old height.
     */
    private void applySize(int width, int height) {
    	int newW = pointerWidth;
    	int newH = pointerHeight;
    	
    	if(width < 32)
    		newW = 32;
    	else if(width > 128 && PointerTable.isEnabled(pointerIndex))
    		newW = 128;
    	else
    		newW = width;
    	
    	if(!PointerTable.isEnabled(pointerIndex)) {
    		// keep the current height
    	} else if(height < 32)
    		newH = 32;
    	else if(height > 128)
    		newH = 128;
    	else
    		newH = height;
    	
		pointerWidth = newW;
		pointerHeight = newH;
		
		// The hotspot is rescaled from the table entry each time, not from its previous value, so
		// rounding does not build up.
		Point hotspot = PointerTable.scaleHotspot(pointerIndex, newW, newH);
		this.hotspot.x = hotspot.x;
		this.hotspot.y = hotspot.y;
    }
    
    private void placeAt(int x, int y) {
		placeX = x;
		placeY = y;
		
		clampPlace();
		computeLayout();

		layout(left, top, right, bottom);
    }
    
    private void initPaints() {
    	innerRect = new Rect();
    	outerRect = new Rect();
    	
		strokeWidth = 2;
		
    	borderPaint = new Paint();
    	xorPaint = new Paint();
    	
    	borderPaint.setStyle(Paint.Style.STROKE);
    	borderPaint.setColor(Color.GRAY);
    	borderPaint.setAlpha(100);
    	borderPaint.setStrokeWidth(strokeWidth);
    	
    	xorPaint.setStyle(Paint.Style.STROKE);
    	xorPaint.setColor(Color.TRANSPARENT);
    	xorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));    	
    }
    
    /**
     * Clamps the place into limitation, edges inclusive; with no limitation the place is left as
     * given.
     */
    private void clampPlace() {
    	if(limitation != null) {
    		int x = placeX;
    		int y = placeY;
    		
    		if(x+0 > limitation.right) x = limitation.right-0;
    		if(x < limitation.left) x = limitation.left;
    		if(y+0 > limitation.bottom) y = limitation.bottom-0;
    		if(y < limitation.top) y = limitation.top;
    		
    		placeX = x;
    		placeY = y;
    	}
    }
    
    /**
     * Example: place (100,100), hotspot (40,40), an 80 by 80 image and 64 padding give offset
     * (60,60) and bounds (-4,-4,204,204).
     */
    private void computeLayout() {
    	offsetX = placeX - hotspot.x;
    	offsetY = placeY - hotspot.y;
    	
    	left = offsetX - getPaddingLeft();
    	top = offsetY - getPaddingTop();
    	right = left + getPaddingLeft() + pointerWidth + getPaddingRight();
    	bottom = top + getPaddingTop() + pointerHeight + getPaddingBottom();
    }
    
	/**
	 * Recycles the bitmap and drops references; onSizeChanged and onDraw dereference the rects
	 * cleared here, so call this only once the view is finished with.
	 */
	public void release() {
		if(bitmap != null) {
			if(!bitmap.isRecycled())
				bitmap.recycle();
			bitmap = null;
		}
		context = null;
		innerRect = null;
		outerRect = null;
		limitation = null;
	}
    
    /**
     * An index outside the table only stores the index. A valid one recycles the old bitmap,
     * decodes the new one at its natural size and copies the raw hotspot. updatePointer then
     * replaces that hotspot with the scaled value and places the view.
     */
    public void setPointer(int index) {
    	pointerIndex = index;

    	if(pointerIndex >= 0 && pointerIndex < PointerTable.pointerIcons.length) {
			int icon = PointerTable.getIcon(pointerIndex);
			
			if(bitmap != null) {
				if(!bitmap.isRecycled())
					bitmap.recycle();
			}

			bitmap = BitmapFactory.decodeResource(getResources(), icon);
			
			pointerWidth = bitmap.getWidth();
			pointerHeight = bitmap.getHeight();
			
			setImageBitmap(bitmap);
			setPadding(64,64,64,64);

			setHotspot(pointerIndex);

			updatePointer();
    	}
    }
    
    public void moveTo(int x, int y) {
		placeAt(x, y);
    }
	
	/**
	 * Reapplies clamping and layout at the current size and place; while the index is -1 it does
	 * nothing and returns false.
	 */
	public boolean updatePointer() {
		boolean result = false;
		
		if(pointerIndex != -1) {
			applySize(pointerWidth, pointerHeight);
			placeAt(placeX, placeY);
			result = true;
		}
		
		return result;
	}
    
    /**
     * -1 fails the range check in setPointer, so the last bitmap stays on the view while scaleTo
     * and updatePointer do nothing.
     */
    public void clearPointer() {
    	pointerIndex = -1;
    	
    	setPointer(pointerIndex);
    	
    	if(listener != null)
    		listener.onPointerChanged(pointerIndex);
    }
    
	public boolean isDragging() { return dragging; }
	
	/**
	 * Returns the live hotspot object, which applySize keeps changing; getPlace returns a copy
	 * instead.
	 */
	public Point getHotspot() { return hotspot; }
	
	public Point getPlace() {
		Point p = new Point();
		
		p.x = placeX;
		p.y = placeY;
		
		return p;
	}
	
	public int getPointerHeight() { return pointerHeight; }
	
	public int getPointerWidth() {return pointerWidth; }
	
	public int getWiuPointerIcon() {
		int icon = 0;

		if(pointerIndex >= 0 && pointerIndex < PointerTable.pointerIcons.length)
			icon = PointerTable.getIcon(pointerIndex);
		
		return icon;
	}
	
	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(l, t, r, b);
		
		invalidate();
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		dragging = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// While dragging, the border is drawn 10 pixels wide; otherwise it uses strokeWidth, which
		// initPaints sets to 2.
		if(showLines) {
			if(dragging)
				borderPaint.setStrokeWidth(10);
			else
				borderPaint.setStrokeWidth(strokeWidth);
		
			canvas.drawRect(innerRect, borderPaint);
			canvas.drawRect(outerRect, xorPaint);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// Both callbacks fire on each pass through here, so a listener also gets onMoveEnded for
		// each drag step that changes the bounds, not only after a pinch.
		if(listener != null) {
			listener.onMoveEnded();
			listener.onBoundsChanged();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example: a size of 208 by 208 with a stroke of 2 gives an outer box of (0,0,208,208) and
		// an inner one of (2,2,204,204).
		super.onSizeChanged(w, h, oldw, oldh);
		
		// make rectangular bounds (left, top, right, bottom)
		outerRect.set(0, 0, w, h);
		
		// make rectangular bounds (left, top, right, bottom)
		innerRect.set(strokeWidth+0, strokeWidth+0, w-strokeWidth*2, h-strokeWidth*2);
		dragging = false;
		
		// updatePointer calls layout again; when the size has not changed, that pass does not
		// reach onSizeChanged, which ends the cycle.
		updatePointer();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The scale detector sees every event first, and the drag handling below still runs during
		// a pinch.
		scaleDetector.onTouchEvent(ev);

	    // Raw screen coordinates are used because the view moves under the finger, which would
	    // shift view-relative positions.
	    rawX = ev.getRawX();
	    rawY = ev.getRawY();
	    
	    switch(ev.getActionMasked()) {
	    case MotionEvent.ACTION_DOWN:
	    case MotionEvent.ACTION_POINTER_DOWN:
	    	downRawX = ev.getRawX();
	    	downRawY = ev.getRawY();
	    	
	    	dragging = true;
	    	invalidate();
	    	break;

	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_POINTER_UP:
	    	dragging = false;
	    	invalidate();
	    	break;
	    	
	    case MotionEvent.ACTION_MOVE:
	    	// The delta since the previous event is added, not the delta since the down; lastRawX
	    	// and lastRawY are updated on every event, so the first move measures from the down
	    	// point.
	    	int x = (int)(rawX - lastRawX);
	    	int y = (int)(rawY - lastRawY);

	    	placeAt(placeX + x, placeY + y);
	    	break;
	    }
	    
	    lastRawX = rawX;
	    lastRawY = rawY;

		return true;
	}
	
	public void setHotspot(int index) {
		if(index != -1) {
			hotspot.x = PointerTable.hotspots[index].x;
			hotspot.y = PointerTable.hotspots[index].y;
		}
	}
	
	/**
	 * Copies the rectangle into the view's own Rect; null turns clamping off.
	 */
	public void setLimitation(Rect rect) {
		if(rect != null) {
			if(limitation == null)
				limitation = new Rect();
			limitation.set(rect.left, rect.top, rect.right, rect.bottom);
		} else
			limitation = null;
	}
	
	public void setLineDisplay(boolean show) {
		showLines = show;
		invalidate();
	}
	
	public void setPointerListener(PointerEventListener listener) {
		this.listener = listener;
	}
}
