/*
 * Checks RotateActivity on a TestPhoto that is opened fresh before each test. A right turn from
 * the menu must swap the preview's sides and, once saved through the edit service, turn the file
 * and raise its undo level. A drag around the pivot turns a quarter only past a threshold, saving
 * with no turn cancels, and a turn made before the process dies must apply after restore. The
 * controller is kept so the restore test can drive the lifecycle.
 */
package com.privetec.resizemypix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RotateActivityTest {
	private TestPhoto photo;
	private ActivityController<RotateActivity> controller;
	private RotateActivity activity;

	@Before
	public void open() throws Exception {
		photo = new TestPhoto(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(RotateActivity.class,
				photo.editIntent(RuntimeEnvironment.getApplication(), RotateActivity.class)).setup();
		activity = controller.get();
		// Idle so anything the activity posted while opening has run before a test reads the view.
		TestPhoto.idle();
	}

	@Test
	public void rotateRightThenSaveTurnsTheFile() {
		Bitmap shown = ((android.graphics.drawable.BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		TestPhoto.clickMenu(activity, R.id.menu_rotate_right);
		Bitmap turned = ((android.graphics.drawable.BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		// After a quarter turn the new height equals the old width.
		assertEquals(shown.getWidth(), turned.getHeight());

		TestPhoto.clickMenu(activity, R.id.menu_rotate_save);
		TestPhoto.runEditService(activity);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bundle edited = (Bundle) shadowOf(activity).getResultIntent().getParcelableArrayListExtra("mSelectedPhotosList").get(0);
		// Width 150 and undo level 1: the 200x150 file turned to 150x200, one edit deep.
		assertEquals(150, edited.getInt("resized_width"));
		assertEquals(1, edited.getInt("resized_undo"));

		Bitmap file = photo.decode();
		assertEquals(150, file.getWidth());
		assertEquals(200, file.getHeight());
		// The red corner went from top left to top right.
		assertTrue(TestPhoto.isRed(file.getPixel(145, 5)));
		assertFalse(TestPhoto.isRed(file.getPixel(5, 5)));
	}

	private void touch(int action, float x, float y) {
		// Offsets are from the pivot in view coordinates, where y grows downward, so (100, 0) lies
		// right of it and (0, 100) below it.
		activity.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, activity.pivotX + x, activity.pivotY + y, 0));
	}

	@Test
	public void draggingPastTheThresholdTurnsAQuarter() {
		// From right of the pivot through the diagonal to straight below, a 90 degree clockwise
		// sweep on screen.
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		touch(MotionEvent.ACTION_MOVE, 70, 70);
		touch(MotionEvent.ACTION_UP, 0, 100);
		assertEquals(90, activity.rotationAngle);
		// A turn of about 30 degrees snaps back.
		touch(MotionEvent.ACTION_DOWN, 100, 0);
		// From (100, 0) to (100, -60) the angle is atan(60/100), about 31 degrees, which leaves
		// the angle at 90, so the threshold lies above that.
		touch(MotionEvent.ACTION_UP, 100, -60);
		assertEquals(90, activity.rotationAngle);
	}

	@Test
	public void savingWithoutATurnCancels() {
		// With no turn the save finishes at once with RESULT_CANCELED and starts no service.
		TestPhoto.clickMenu(activity, R.id.menu_rotate_save);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void aTurnSurvivesTheProcessBeingKilled() {
		TestPhoto.clickMenu(activity, R.id.menu_rotate_right);
		Bundle state = new Bundle();
		// Saves state as the system does before killing the process; the static fields are then
		// cleared below.
		controller.pause().stop().saveInstanceState(state).destroy();
		// A new process starts without the static matrix and bitmaps.
		RotateActivity.rotateMatrix = null;
		RotateActivity.previewBitmap = null;
		RotateActivity.sourceBitmap = null;

		activity = Robolectric.buildActivity(RotateActivity.class,
				photo.editIntent(RuntimeEnvironment.getApplication(), RotateActivity.class)).setup(state).get();
		TestPhoto.idle();
		TestPhoto.clickMenu(activity, R.id.menu_rotate_save);
		TestPhoto.runEditService(activity);

		Bitmap file = photo.decode();
		assertEquals(150, file.getWidth());
		// A width of 150 and red at top right show the restored quarter turn was saved.
		assertTrue(TestPhoto.isRed(file.getPixel(145, 5)));
	}
}
