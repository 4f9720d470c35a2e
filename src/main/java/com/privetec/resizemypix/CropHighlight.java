package com.privetec.resizemypix;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop box over a CropImageView. cropRect is in bitmap pixels, matrix maps the bitmap onto the
 * view and drawRect is cropRect as drawn on the view. A focused box dims the image around it and
 * shows a handle on each side.
 */
class CropHighlight {
	// Hit codes of getHit. The edge bits add up for a corner.
	static final int GROW_NONE = 1;
	static final int GROW_LEFT_EDGE = 2;
	static final int GROW_RIGHT_EDGE = 4;
	static final int GROW_TOP_EDGE = 8;
	static final int GROW_BOTTOM_EDGE = 16;
	static final int MOVE = 32;
	
	// How near an edge, in view pixels, a touch still takes it
	private static final float HIT_SLOP = 20f;
	// The smallest side the box can be given, in view pixels
	private static final float MIN_SIZE = 25f;
	private static final float HANDLE_SIZE = 12f;
	
	RectF cropRect = new RectF();
	Matrix matrix = new Matrix();
	Rect drawRect = new Rect();
	boolean focused;
	float initialAspectRatio;
	
	private final View view;
	private final RectF imageRect = new RectF();
	private boolean circle;
	private boolean maintainAspectRatio;
	private boolean selected;
	private boolean hidden;
	private ModifyMode mode = ModifyMode.None;
	
	private final Paint dimPaint = new Paint();
	private final Paint outlinePaint = new Paint();
	private final Paint handlePaint = new Paint();
	
	CropHighlight(View view) {
		this.view = view;
		dimPaint.setColor(0x99000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setAntiAlias(true);
		handlePaint.setColor(0xFFFF8A00);
	}
	
	// The matrix and the rectangles are copied, because the caller goes on changing its own.
	void setup(Matrix imageMatrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
		matrix.set(imageMatrix);
		this.imageRect.set(imageRect);
		this.cropRect.set(cropRect);
		this.circle = circle;
		// A circle stays round
		this.maintainAspectRatio = circle || maintainAspectRatio;
		initialAspectRatio = cropRect.width() / cropRect.height();
		drawRect = computeLayout();
		mode = ModifyMode.None;
	}
	
	void setAspectMode(boolean maintainAspectRatio) {
		this.maintainAspectRatio = maintainAspectRatio;
	}
	
	// The crop in whole bitmap pixels
	Rect getCropRect() {
		Rect rect = new Rect();
		cropRect.round(rect);
		return rect;
	}
	
	Rect computeLayout() {
		RectF rect = new RectF(cropRect);
		matrix.mapRect(rect);
		return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
	}
	
	// After the matrix or cropRect changed
	void update() {
		drawRect = computeLayout();
	}
	
	void invalidate() {
		update();
		view.invalidate();
	}
	
	void setFocus(boolean focused) {
		this.focused = focused;
	}
	
	void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	boolean isSelected() {
		return selected;
	}
	
	void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	void setMode(ModifyMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}
	
	/**
	 * Which part of the box is at the view point (x, y): the edge bits of the edges within reach,
	 * 32 inside, 1 elsewhere. A hidden box is never hit.
	 */
	int getHit(float x, float y) {
		if (hidden) {
			return GROW_NONE;
		}
		Rect rect = computeLayout();
		boolean besideY = y >= rect.top - HIT_SLOP && y < rect.bottom + HIT_SLOP;
		boolean besideX = x >= rect.left - HIT_SLOP && x < rect.right + HIT_SLOP;
		int hit = 0;
		if (besideY && Math.abs(x - rect.left) < HIT_SLOP) {
			hit |= GROW_LEFT_EDGE;
		}
		if (besideY && Math.abs(x - rect.right) < HIT_SLOP) {
			hit |= GROW_RIGHT_EDGE;
		}
		if (besideX && Math.abs(y - rect.top) < HIT_SLOP) {
			hit |= GROW_TOP_EDGE;
		}
		if (besideX && Math.abs(y - rect.bottom) < HIT_SLOP) {
			hit |= GROW_BOTTOM_EDGE;
		}
		if (hit == 0 && rect.contains((int) x, (int) y)) {
			hit = MOVE;
		}
		return hit == 0 ? GROW_NONE : hit;
	}
	
	/**
	 * Moves the box (edge 32) or moves the edges hit by a drag of (dx, dy) view pixels. The box
	 * stays inside the image, and keeps its shape while the aspect ratio is held.
	 */
	void handleMotion(int edge, float dx, float dy) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] delta = new float[] {dx, dy};
		inverse.mapVectors(delta);
		if (edge == MOVE) {
			moveBy(delta[0], delta[1]);
		} else if (edge != GROW_NONE) {
			growBy(edge, delta[0], delta[1]);
		}
	}
	
	private void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		// Pushed back where it left the image
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		invalidate();
	}
	
	private void growBy(int edge, float dx, float dy) {
		RectF rect = new RectF(cropRect);
		if ((edge & GROW_LEFT_EDGE) != 0) {
			rect.left += dx;
		}
		if ((edge & GROW_RIGHT_EDGE) != 0) {
			rect.right += dx;
		}
		if ((edge & GROW_TOP_EDGE) != 0) {
			rect.top += dy;
		}
		if ((edge & GROW_BOTTOM_EDGE) != 0) {
			rect.bottom += dy;
		}
		if (maintainAspectRatio) {
			// A side edge sets the width and the height follows it; the top or bottom edge alone
			// sets the height and the width follows it. The opposite edge stays put.
			if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) != 0) {
				float height = rect.width() / initialAspectRatio;
				if ((edge & GROW_TOP_EDGE) != 0) {
					rect.top = rect.bottom - height;
				} else {
					rect.bottom = rect.top + height;
				}
			} else {
				rect.right = rect.left + rect.height() * initialAspectRatio;
			}
		}
		// A step that would make the box too small to take hold of, or push it out of the image,
		// is left out.
		RectF shown = new RectF(rect);
		matrix.mapRect(shown);
		if (shown.width() < MIN_SIZE || shown.height() < MIN_SIZE || !imageRect.contains(rect)) {
			return;
		}
		cropRect.set(rect);
		invalidate();
	}
	
	void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		RectF box = new RectF(drawRect);
		Path path = new Path();
		if (circle) {
			path.addOval(box, Path.Direction.CW);
		} else {
			path.addRect(box, Path.Direction.CW);
		}
		if (focused) {
			Rect viewRect = new Rect();
			view.getDrawingRect(viewRect);
			canvas.save();
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawRect(viewRect, dimPaint);
			canvas.restore();
		}
		outlinePaint.setColor(focused || selected ? 0xFFFF8A00 : 0xFFFFFFFF);
		canvas.drawPath(path, outlinePaint);
		// The handles show while the box is not being moved
		if (focused && mode != ModifyMode.Move) {
			float half = HANDLE_SIZE / 2f;
			canvas.drawRect(box.left - half, box.centerY() - half, box.left + half, box.centerY() + half, handlePaint);
			canvas.drawRect(box.right - half, box.centerY() - half, box.right + half, box.centerY() + half, handlePaint);
			canvas.drawRect(box.centerX() - half, box.top - half, box.centerX() + half, box.top + half, handlePaint);
			canvas.drawRect(box.centerX() - half, box.bottom - half, box.centerX() + half, box.bottom + half, handlePaint);
		}
	}
}
