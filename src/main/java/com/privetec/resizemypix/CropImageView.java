package com.privetec.resizemypix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * View that draws crop highlighters over a zoomable image and routes touches to them. Its context
 * must be a CropImage, because touch handling casts to it.
 */
@SuppressLint ("Instantiatable")
class CropImageView extends ImageViewTouchBase {
	
	// Highlighter rectangles
	ArrayList <CropHighlight> highlights = new ArrayList <CropHighlight> ();
	CropHighlight activeHighlight = null;
	
	private final Context context;
	
	// Hit edge and last touch point of the current drag
	int handleMode;
	float lastTouchX;
	float lastTouchY;
	
	/**
	 * 
	 * Constructor method.
	 * 
	 * @param context Parent context
	 * @param attrs View attributes
	 */
	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);  // Set the superclass fields
		this.context = context;  // And save a copy of the context
	}
	
	// Onlayout - pass the new matrix to the highlighters
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The superclass recomputes the base matrix first, so each highlighter copies the matrix
		// that is now in effect.
		super.onLayout(changed, left, top, right, bottom);
		if (bitmapHolder.getBitmap() != null) {
			for (CropHighlight hrect : highlights) {
				hrect.matrix.set(getImageMatrix());  // Notify the highlighter that we have a new matrix
				hrect.update(); // And have the highlighter update itself based on the matrix
				if (hrect.focused) {  // Keep a focused highlighter in view
					zoomToHighlight(hrect);
				}
			}
		}
	}
	
	// What to do when we zoom the image
	@Override
	protected void zoomAt(float scale, float centerX, float centerY) {
		super.zoomAt(scale, centerX, centerY);
		for (CropHighlight rects : highlights) {
			rects.matrix.set(getImageMatrix());  // Let the highlighter know we have a new matrix
			rects.update();  // And have the highlighter update based on the new matrix
		}
	}
	
	// What to do when we zoom the image - in by the default step size
	@Override
	protected void zoomIn() {
		super.zoomIn();
		for (CropHighlight hrect : highlights) {
			hrect.matrix.set(getImageMatrix());  // Inform the highlighter we have a new matrix
			hrect.update();  // and have the highlighter update based on the new matrix
		}
	}
	
	// What to do when we zoom the image - out by the default step size
	@Override
	protected void zoomOut() {
		super.zoomOut();
		for (CropHighlight hrect : highlights) {
			hrect.matrix.set(getImageMatrix());  // Inform the highlighter we have a new matrix
			hrect.update();  // And have the highlighter update based on the new matrix
		}
	}
	
	// What to do when we move the image
	@Override
	protected void translate(float deltaX, float deltaY) {
		// The base translate only shifts suppMatrix and does not push it to the view, so
		// getImageMatrix would still be the old matrix here. Each highlighter is shifted by the
		// same delta instead.
		super.translate(deltaX, deltaY);
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight hi = highlights.get(i);
			hi.matrix.postTranslate(deltaX, deltaY);  // Shift the highlighter in the x/y directions
			hi.update();  // And have the highlighter update based on the new shift
		}
	}
	
	// Clears every selection, then selects only the first highlighter under the touch point, so at
	// most one stays selected. A touch outside all of them leaves none selected.
	private void selectHighlightAt(MotionEvent event) {
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight hi = highlights.get(i);
			hi.setSelected(false);
			hi.update();
		}
		for (int i = 0; i < highlights.size(); i++) {
			CropHighlight hi = highlights.get(i);
			int edge = hi.getHit(event.getX(), event.getY());
			if (edge == 1) {  // 1 means no hit
				continue;
			}
			if (!hi.isSelected()) {
				hi.setSelected(true);
				hi.update();
			}
			break;
		}
		invalidate();
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored while a crop is being saved, so the highlighter cannot change under
		// the save.
		CropImage cropImage = (CropImage) context;
		if (cropImage.cropping) {  // If we are in the middle of saving the crop
			return false;  // Do nothing
		}
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (cropImage.resized) {  // If we are in selection mode
					selectHighlightAt(event); // Check where the event occurred and select a highlighter if relevant
				} else {
					// Only the first highlighter hit, in list order, is picked up. The hit edge is
					// kept for the whole drag.
					for (int i = 0; i < highlights.size(); i++) {  // For each highlighter
						CropHighlight hi = highlights.get(i);
						int edge = hi.getHit(event.getX(), event.getY()); //Get the first edge found
						if (edge != 1) {  // If there is an edge there (1 means no hit)
							this.handleMode = edge;
							this.activeHighlight = hi;
							this.lastTouchX = event.getX();
							this.lastTouchY = event.getY();
							// 32 is the inside of the highlighter
							activeHighlight.setMode(this.handleMode == 32 ? ModifyMode.Move : ModifyMode.Grow);
							break;
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The first selected highlighter wins. The others are hidden and selection mode
				// ends. Returning here skips the recentring below.
				if (cropImage.resized) {  // If we are in selection mode
					for (int i = 0; i < highlights.size(); i++) {
						CropHighlight hi = highlights.get(i);
						if (hi.isSelected()) {  // If this is a selected highlighter
							cropImage.cropWindow = hi;  // Set it to be the active highlight
							for (int j = 0; j < highlights.size(); j++) {
								if (j == i) {
									continue;
								}
								highlights.get(j).setHidden(true);  // Hide all non-selected highlighters
							}
							zoomToHighlight(hi);  // And zoom to this highlighter
							((CropImage) context).resized = false;
							return true;
						}
					}
				} else if (this.activeHighlight != null) {  // not in selection mode and we have an active highlight
					zoomToHighlight(this.activeHighlight); // zoom to the currently active highlight
					this.activeHighlight.setMode(ModifyMode.None);
				}
				this.activeHighlight = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (cropImage.resized) {  // in selection mode and selection move event
					selectHighlightAt(event);  // Check if it is a relevant event and place marker accordingly
				} else if (this.activeHighlight != null) {  // Non-selection mode and active highlighter
					// Deltas are taken from the previous move event, not from the down point. That
					// is why the last touch point is updated after every move.
					this.activeHighlight.handleMotion(this.handleMode, event.getX() - this.lastTouchX, event.getY() - this.lastTouchY);  // move the highlighter as the user interacts with the screen
					this.lastTouchX = event.getX();
					this.lastTouchY = event.getY();
					scrollToFit(this.activeHighlight);  // Ensure the highlighter remains in the scrolling area
				}
				break;
		}
		
		// Keep the image centred
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				center(true, true);
				break;
			case MotionEvent.ACTION_MOVE:
				// When not zoomed in, the image is pulled back to centre on every move, so it
				// cannot be dragged off the view.
				if (getScale() == 1.0f) {
					center(true, true);
				}	    		
		}
		return true;

	}
	
	/**
	 * 
	 * scrollToFit - Ensures the highlighter remains within the scrolling area of the screen
	 * 
	 * @param hi Active highlighter 
	 */
	private void scrollToFit(CropHighlight hi) {
		// drawRect is in screen coordinates. A positive pan is used when the highlighter sticks
		// out past the left or top. The right or bottom edge is checked only when no such pan is
		// needed on that axis.
		Rect imagerect = hi.drawRect;
		int panx = Math.max(0, this.left - imagerect.left);
		panx = panx == 0 ? Math.min(0, this.right - imagerect.right) : panx;
		int pany = Math.max(0, this.top - imagerect.top);
		pany = pany == 0 ? Math.min(0, this.bottom - imagerect.bottom) : pany;
		if (panx != 0 || pany != 0) {
			panBy(panx, pany);
		}
	}
	
	/**
	 * 
	 * zoomToHighlight - Zoom to the size of the selected highlighter
	 * 
	 * @param highlight Selected highlighter
	 * 
	 * 
	 */
	public void zoomToHighlight(CropHighlight highlight) {
		Rect cropRect = highlight.drawRect;
		float cropwidth = cropRect.width();
		float cropheight = cropRect.height();
		// drawRect is already scaled on screen, so multiplying by the current scale gives an
		// absolute zoom. Example: a 1000x800 view and a 250x200 rect at scale 1 give
		// 0.6*min(4,4)*1 = 2.4.
		float zoom = 0.6f * Math.min(getWidth() / cropwidth, getHeight() / cropheight) * getScale(); // Set the zoom to 60% of the screen
		// Never zoom below the fitted size.
		zoom = Math.max(1, zoom);
		// Changes under 10% of the target are skipped to avoid small jumps. With the numbers
		// above, |2.4-1|/2.4 is about 0.58, so the zoom animates.
		if (Math.abs(zoom - getScale()) / zoom > 0.1) {
			// cropRect is in image coordinates. Mapping it through the image matrix gives the
			// screen point to zoom around.
			float [] coordinates = new float[] {highlight.cropRect.centerX(), highlight.cropRect.centerY()};
			getImageMatrix().mapPoints(coordinates);
			animateZoom(zoom, coordinates[0], coordinates[1], 300.0f);
		}
		scrollToFit(highlight);
	}
	
	/**
	 * 
	 * onDraw - what to do when drawing a highlighter
	 * 
	 * @param canvas Reference to the canvas object
	 * 
	 * 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Highlighters are drawn after the image, so they sit on top of it.
		super.onDraw(canvas);
		for (int i = 0, n = this.highlights.size(); i < n; ++i) {
			CropHighlight highlight = this.highlights.get(i);
			highlight.draw(canvas);
		}
	}
	
	/**
	 * 
	 * addHighlight - adds a highlighter to the possible highlighters
	 * 
	 * @param hRect Reference to the highlighter
	 * 
	 * 
	 */
	public void addHighlight(CropHighlight hRect) {
		this.highlights.add(hRect);
		invalidate();
	}
}
