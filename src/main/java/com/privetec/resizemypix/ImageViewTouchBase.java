package com.privetec.resizemypix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * ImageView whose display matrix is baseMatrix (fit and centre) followed by suppMatrix (user zoom
 * and pan). A scale of 1 means the image is fitted, not zoomed.
 */
abstract class ImageViewTouchBase extends ImageView {
	
	@SuppressWarnings ("unused")
	private static final String LOG_TAG = "ImageViewTouchBase";
	
	static final float ZOOM_STEP = 1.25f;
	
	protected Matrix baseMatrix = new Matrix();
	protected Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	
	private final float [] matrixValues = new float [9];
	
	protected final RotatableBitmap bitmapHolder = new RotatableBitmap(null);
	
	// Size of the control
	int viewWidth = -1;
	int viewHeight = -1;
	
	protected int lastWidth;
	protected int lastHeight;
	
	// The current layout bounds of the view
	int left;
	int right;
	int top;
	int bottom;
	
	int prevLeft;
	int prevTop;
	int prevRight;
	int prevBottom;
	int prevWidth;
	int prevHeight;
	
	float maxScale;
	
	protected Handler handler = new Handler();
	private Runnable pendingRunnable = null;
	
	private RecycleListener recycleListener;
	
	// Make ImageViewTouchBase recycle previous pictures
	public void setRecycleListener(RecycleListener listener) {
		recycleListener = listener;
	}
	
	public ImageViewTouchBase(Context context) {
		super(context);
		setup();
	}
	
	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}
	
	// What to do when the layout is changed
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		
		viewWidth = right - left;
		viewHeight = bottom - top;
		
		// If we have a delayed update, run it
		Runnable runnable = pendingRunnable;
		if (runnable != null) {
			pendingRunnable = null;
			runnable.run();
		}
		
		// If we have an image, ensure it is centred
		if (bitmapHolder.getBitmap() != null) {
			computeBaseMatrix(bitmapHolder, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}
	
	// What to do when a key is processed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// While zoomed in, Back zooms out instead of leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
			// If we are in zoom mode and the back key is pressed. Zoom out.
			zoomTo(1.0f);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	// What to do when the image is set
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setBitmapInternal(bitmap, 0);
	}
	
	// Internal version to ensure the correct holder is doing things
	private void setBitmapInternal(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawable.setDither(true);
		}
		Bitmap old = bitmapHolder.getBitmap();
		bitmapHolder.setBitmap(bitmap);
		bitmapHolder.setRotation(rotation);
		// The old bitmap is handed to the listener only when it is really being replaced and a
		// listener is set.
		if (old != null && old != bitmap && recycleListener != null) {
			recycleListener.recycle(old);
		}
	}
	
	// Clear the content of the displayed bitmap
	public void clear() {
		setBitmap((Bitmap) null, true);
	}
	
	public void setBitmap(Bitmap bitmap, boolean reset) {
		setBitmap(new RotatableBitmap(bitmap), reset);
	}
	
	public void setBitmap(RotatableBitmap bitmapHolder, boolean reset) {
		// Before the first layout the view has no size to fit against, so the bitmap is deferred
		// until onLayout.
		if (getWidth() <= 0) {
			// If the layout hasn't been done yet, set the content once it is
			pendingRunnable = new DelayedBitmapSetter(this, bitmapHolder, reset);
		} else {
			if (bitmapHolder.getBitmap() != null) {
				computeBaseMatrix(bitmapHolder, baseMatrix);
				setBitmapInternal(bitmapHolder.getBitmap(), bitmapHolder.getRotation());
			} else {
				baseMatrix.reset();
				setImageBitmap(null);
			}
			if (reset) {
				suppMatrix.reset();
			}
			setImageMatrix(getImageViewMatrix());
			maxScale = getMaxScale();
		}
	}
	
	protected void center(boolean horizontal, boolean vertical) {
		if (bitmapHolder.getBitmap() == null) {
			return;
		}
		
		Matrix m = getImageViewMatrix();
		
		RectF rect = new RectF(0, 0, bitmapHolder.getBitmap().getWidth(), bitmapHolder.getBitmap().getHeight());
		m.mapRect(rect);
		
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		
		// Centre the image if it is smaller than the view, otherwise
		// move it so that no gap is left at its edges.
		if (vertical) {
			// Three cases: an image shorter than the view is centred. Otherwise a gap at the top
			// is closed, and failing that a gap at the bottom.
			int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = getHeight() - rect.bottom;
			}
		}
		
		if (horizontal) {
			int viewWidth = getWidth();
			// Image smaller than viewport, center it
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		translate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}
	
	// Setup the view
	private void setup() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	// Local method to retrieve the value from a matrix
	protected float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(matrixValues);
		return matrixValues[index];
	}
	
	// Get the scale of a matrix
	protected float getMatrixScale(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}
	
	// Get the scale of the image
	protected float getScale() {
		// Only the user zoom is read, and only its x scale. This assumes uniform scaling.
		return getMatrixScale(suppMatrix);
	}
	
	// Set the matrix with the correct scale, centre and rotation
	private void computeBaseMatrix(RotatableBitmap bitmapHolder, Matrix matrix) {
		float bitmapWidth; // Bitmap width
		float bitmapHeight; // Bitmap height
		float scaledBitmapWidth; // Bitmap width after being scaled
		float scaledBitmapHeight; // Bitmap height after bitmap scaling
		float xOffset; // Where to display scaled image
		float yOffset; // Where to display scaled image
		float viewWidth = getWidth(); // View width
		float viewHeight = getHeight(); // View height
		float scale; // Scaling factor for image
		int rotation; // Rotation
		bitmapWidth = bitmapHolder.getWidth();
		bitmapHeight = bitmapHolder.getHeight();
		rotation = bitmapHolder.getRotation();
		matrix.reset();
		// Fit inside the view, but never enlarge more than 2x. Example: a 400x300 bitmap in a
		// 1080x1920 view gives min(min(2.7,2), min(6.4,2)) = 2. It is drawn at 800x600 and offset
		// by (140, 660).
		scale = Math.min(Math.min(viewWidth / bitmapWidth, 2), Math.min(viewHeight / bitmapHeight, 2));
		// Rotation is applied before scaling and centring.
		matrix.postConcat(bitmapHolder.getRotateMatrix());
		matrix.postScale(scale, scale);
		scaledBitmapWidth = bitmapWidth * scale;
		scaledBitmapHeight = bitmapHeight * scale;
		xOffset = (viewWidth - scaledBitmapWidth) / 2;
		yOffset = (viewHeight - scaledBitmapHeight) / 2;
		matrix.postTranslate(xOffset, yOffset);
	}
	
	// Get the image matrix needed for display
	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}
	
	// Get the maximum supported bitmap scale
	protected float getMaxScale() {
		if (bitmapHolder.getBitmap() == null) {
			return 1f;
		}
		float horizontalZoom = (float) bitmapHolder.getWidth() / (float) viewWidth;
		float verticalZoom = (float) bitmapHolder.getHeight() / (float) viewHeight;
		// Example: a 4000x3000 bitmap in a 1000x1500 view gives max(4, 2)*4 = 16.
		return Math.max(horizontalZoom, verticalZoom) * 4;
	}
	
	// Zoom at a particular point in the image
	protected void zoomAt(float scale, float centerX, float centerY) {
		if (scale > maxScale) {
			scale = maxScale;
		}
		// postScale multiplies the current scale, so the factor is relative. Going from 2 to 3
		// posts 1.5.
		float relativeScale = scale / getScale();
		suppMatrix.postScale(relativeScale, relativeScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}
	
	// Zoom at a particular point to a particular scale, animating the zoom
	protected void animateZoom(float scale, float centerX, float centerY, float totalTime) {
		float zoomTo = scale;
		float rate = (zoomTo - getScale()) / totalTime;
		float currentScale = getScale();
		long now = System.currentTimeMillis();
		handler.post(new ZoomAnimation(this, totalTime, now, currentScale, rate, centerX, centerY));
	}
	
	// Zoom to a particular scale
	protected void zoomTo(float scale) {
		zoomAt(scale, getWidth() / 2f, getHeight() / 2f);
	}
	
	// Zoom in by the standard step
	protected void zoomIn() {
		zoomInBy(ZOOM_STEP);
	}
	
	// Zoom out by the standard step
	protected void zoomOut() {
		zoomOutBy(ZOOM_STEP);
	}
	
	// Zoom in by a specific factor
	protected void zoomInBy(float slop) {
		if (getScale() >= maxScale) {
			return;
		}
		if (bitmapHolder.getBitmap() == null) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		suppMatrix.postScale(slop, slop, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}
	
	// Zoom out by a specific factor
	protected void zoomOutBy(float slop) {
		if (bitmapHolder.getBitmap() == null) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		Matrix tmp = new Matrix(suppMatrix);
		tmp.postScale(1f / slop, 1f / slop, centerX, centerY);
		// Zooming out never goes below the fitted size. setScale also drops any pan, and the
		// centring that follows restores the position.
		if (getMatrixScale(tmp) < 1f) {
			suppMatrix.setScale(1f, 1f, centerX, centerY);
		} else {
			suppMatrix.postScale(1f / slop, 1f / slop, centerX, centerY);
		}
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}
	
	// Pan the current image
	protected void translate(float deltaX, float deltaY) {
		// This only changes suppMatrix. The caller must call setImageMatrix, as panBy does, before
		// the change shows.
		suppMatrix.postTranslate(deltaX, deltaY);
	}
	
	protected void panBy(float deltaX, float deltaY) {
		translate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}
}
