/*
 * Checks FlipActivity on a TestPhoto in four ways. A swipe past the middle must flip the photo as
 * the menu items do, and a saved flip must mirror the file through the edit service. The first
 * preview must fit the view's width, and a flip made before the process dies must still apply
 * after restore. The activity keeps its matrix and bitmaps in static fields, so the restore test
 * clears them by hand.
 */
package com.privetec.resizemypix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FlipActivityTest {

	private static FlipActivity open(TestPhoto photo) {
		FlipActivity activity = Robolectric.buildActivity(FlipActivity.class,
				photo.editIntent(RuntimeEnvironment.getApplication(), FlipActivity.class)).setup().get();
		// Idle so anything the activity posted while opening has run before the tests read its
		// view.
		TestPhoto.idle();
		return activity;
	}

	private static void swipe(FlipActivity activity, float fromX, float fromY, float toX, float toY) {
		// The down goes to the start point, and both moves and the up go to the end point, so the
		// gesture jumps straight there.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			boolean down = action == MotionEvent.ACTION_DOWN;
			// Going through dispatchTouchEvent lets any touch listener on the view see the event;
			// down time and event time are both 0.
			activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, down ? fromX : toX, down ? fromY : toY, 0));
		}
	}

	@Test
	public void swipingPastTheMiddleFlipsAndShowsThePhotoAsTheMenuFlipDoes() throws Exception {
		FlipActivity activity = open(new TestPhoto(RuntimeEnvironment.getApplication()));
		TestPhoto.clickMenu(activity, R.id.flip_horizontal);
		// Copied here to keep the matrix of a single menu flip for comparison.
		Matrix menuFlip = new Matrix(activity.imageView.getImageMatrix());
		// The second click flips back, so the swipes start from the unflipped photo.
		TestPhoto.clickMenu(activity, R.id.flip_horizontal);
		float x = activity.centreX;
		float y = activity.centreY;

		// From x 10 to 1.5 times the centre, level with it, so a horizontal swipe crosses the
		// middle. The resulting state is FLIP_VERTICAL, the same one the flip_horizontal item sets
		// below.
		swipe(activity, 10, y, x * 1.5f, y);
		assertEquals(FlipActivity.FLIP_VERTICAL, activity.flippedState);
		assertEquals(menuFlip, activity.imageView.getImageMatrix());
		Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		// The red corner, drawn top left, now shows at the top right of the preview.
		assertTrue(TestPhoto.isRed(shown.getPixel(shown.getWidth() - 2, 2)));

		// A vertical swipe from near the bottom, twice centreY less 10, up to half of centreY adds
		// the other flip.
		swipe(activity, x, y * 2 - 10, x, y * 0.5f);
		assertEquals(FlipActivity.FLIP_BOTH, activity.flippedState);
		assertEquals(menuFlip, activity.imageView.getImageMatrix());
	}

	@Test
	public void flipLeftToRightThenSaveMirrorsTheFile() throws Exception {
		TestPhoto photo = new TestPhoto(RuntimeEnvironment.getApplication());
		FlipActivity activity = open(photo);

		TestPhoto.clickMenu(activity, R.id.flip_horizontal);
		Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		assertTrue(TestPhoto.isRed(shown.getPixel(shown.getWidth() - 2, 2)));
		assertEquals(FlipActivity.FLIP_VERTICAL, activity.flippedState);

		TestPhoto.clickMenu(activity, R.id.save_flip);
		TestPhoto.runEditService(activity);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bitmap file = photo.decode();
		// Flipping keeps the file at its 200x150 size.
		assertEquals(200, file.getWidth());
		assertEquals(150, file.getHeight());
		// The red corner went from top left to top right.
		assertTrue(TestPhoto.isRed(file.getPixel(195, 5)));
		assertFalse(TestPhoto.isRed(file.getPixel(5, 5)));
	}

	@Test
	public void openingFitsThePhotoToTheView() throws Exception {
		FlipActivity activity = open(new TestPhoto(RuntimeEnvironment.getApplication()));
		Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		// The preview bitmap is scaled to exactly the view's width.
		assertEquals(activity.imageView.getWidth(), shown.getWidth());
	}

	@Test
	public void aFlipSurvivesTheProcessBeingKilled() throws Exception {
		TestPhoto photo = new TestPhoto(RuntimeEnvironment.getApplication());
		Intent intent = photo.editIntent(RuntimeEnvironment.getApplication(), FlipActivity.class);
		ActivityController<FlipActivity> killed = Robolectric.buildActivity(FlipActivity.class, intent).setup();
		TestPhoto.idle();
		TestPhoto.clickMenu(killed.get(), R.id.flip_horizontal);
		Bundle state = new Bundle();
		// Saves state as the system does before killing the process.
		killed.pause().stop().saveInstanceState(state).destroy();
		// A new process starts without the static matrix and bitmaps.
		FlipActivity.flipMatrix = null;
		FlipActivity.previewBitmap = null;
		FlipActivity.sourceBitmap = null;

		// setup(state) hands the saved bundle to creation and restore, so the first flip must come
		// back from it alone.
		FlipActivity activity = Robolectric.buildActivity(FlipActivity.class, intent).setup(state).get();
		TestPhoto.idle();
		// A vertical flip on top of the restored horizontal one.
		TestPhoto.clickMenu(activity, R.id.flip_vertical);
		TestPhoto.clickMenu(activity, R.id.save_flip);
		TestPhoto.runEditService(activity);

		// Both flips: the red corner went from top left to bottom right.
		Bitmap file = photo.decode();
		assertTrue(TestPhoto.isRed(file.getPixel(195, 145)));
		// No red at top right rules out a save that kept only the first flip.
		assertFalse(TestPhoto.isRed(file.getPixel(195, 5)));
	}
}
