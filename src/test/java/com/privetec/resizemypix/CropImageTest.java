/*
 * Runs CropImage on a TestPhoto with the extras the detail screen sends and checks the crop box.
 * It covers where the box starts, how the free-aspect item reshapes it, how a drag moves it, what
 * saving writes, and how a wallpaper crop takes the display's shape. Setup and save finish on
 * another thread, so the tests poll the main looper until the crop window exists or the activity
 * finishes before they assert.
 */
package com.privetec.resizemypix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	// The crop's jobs run on their own thread and post back to the main one.
	private static void idleUntil(CropImage activity, boolean finishing) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds. After that the test carries on and fails
		// its asserts instead of hanging, and the final idle runs anything posted during the last
		// sleep.
		for (int i = 0; i < 500 && (finishing ? !activity.isFinishing() : activity.cropWindow == null); i++) {
			TestPhoto.idle();
			Thread.sleep(10);
		}
		TestPhoto.idle();
	}

	private static void touch(CropImage activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event goes straight to the crop view's onTouchEvent, not through dispatch, with the
		// current uptime as both down time and event time.
		activity.cropImageView.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	// The extras MainDetailActivity.openCropActivity puts
	private static Intent cropIntent(TestPhoto photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
		intent.putExtra("currently_selected_item", 0);
		intent.putParcelableArrayListExtra("mSelectedPhotosList", photo.list);
		intent.putExtra("imageId", 1L);
		intent.putExtra("mMaxImageDimension", TestPhoto.MAX);
		intent.putExtra("image-path-jpg", photo.resized.getPath());
		intent.putExtra("image-path-png", "");
		intent.putExtra("imageUndo", 0);
		intent.putExtra("compressionQuality", 95);
		intent.putExtra("scale", true);
		// A 200 by 150 aspect is the photo's own 4:3 shape, so the first box keeps that shape.
		intent.putExtra("aspectX", 200);
		intent.putExtra("aspectY", 150);
		intent.putExtra("originalImagePath", photo.original.getPath());
		intent.putExtra("aspectRatioPref", 3);
		intent.putExtra("hideMenuTextTips", false);
		return intent;
	}

	@Test
	public void boxReshapesMovesAndSavesTheCrop() throws Exception {
		TestPhoto photo = new TestPhoto(RuntimeEnvironment.getApplication());
		CropImage activity = Robolectric.buildActivity(CropImage.class, cropIntent(photo)).setup().get();

		idleUntil(activity, false);
		// One highlight means one box was set up. In 4:3 it is 120 by 90 and centred, (200-120)/2
		// = 40 across and (150-90)/2 = 30 down.
		assertEquals(1, activity.cropImageView.highlights.size());
		// 4/5 of the short side, in the photo's shape
		assertEquals(new Rect(40, 30, 160, 120), activity.cropWindow.getCropRect());

		TestPhoto.clickMenu(activity, R.id.free_aspect);
		// Free aspect keeps the width of 120 and makes the box square about the same centre, so it
		// runs 120 high from 15 to 135 around y 75.
		assertEquals(new Rect(40, 15, 160, 135), activity.cropWindow.getCropRect());

		Rect shown = activity.cropWindow.drawRect;
		float x = shown.exactCenterX();
		float y = shown.exactCenterY();
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// Dragging the middle left by a quarter of the shown width should shift the box a quarter
		// of 120, which is 30 photo pixels, taking left from 40 to 10 at the same width.
		touch(activity, MotionEvent.ACTION_MOVE, x - shown.width() / 4f, y);
		touch(activity, MotionEvent.ACTION_UP, x - shown.width() / 4f, y);
		TestPhoto.idle();
		Rect moved = activity.cropWindow.getCropRect();
		assertEquals(10, moved.left);
		assertEquals(120, moved.width());

		TestPhoto.clickMenu(activity, R.id.save);
		// Save runs off the main thread and ends by finishing the activity, so the test waits for
		// that.
		idleUntil(activity, true);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bundle edited = (Bundle) shadowOf(activity).getResultIntent().getParcelableArrayListExtra("mSelectedPhotosList").get(0);
		assertEquals(120, edited.getInt("resized_width"));
		assertEquals(1, edited.getInt("resized_undo"));
		Bitmap file = photo.decode();
		assertEquals(120, file.getWidth());
		assertEquals(120, file.getHeight());
		String jpg = photo.resized.getPath();
		// The undo copy's name is the JPEG path with ".jpg" cut off and "-1.png" added, where 1 is
		// the new undo level.
		String undo = jpg.substring(0, jpg.length() - 4) + "-1.png";
		assertEquals(undo, edited.getString("resized_undo_filename"));
		assertTrue(new File(undo).exists());
	}

	@Test
	@Config(qualifiers = "w480dp-h270dp-land")
	public void wallpaperBoxTakesTheShapeOfALandscapeDisplay() throws Exception {
		Intent intent = cropIntent(new TestPhoto(RuntimeEnvironment.getApplication()));
		// The flag is passed as the string "true", not a boolean.
		intent.putExtra("wallpaperCrop", "true");
		CropImage activity = Robolectric.buildActivity(CropImage.class, intent).setup().get();

		// The expected box is 200 wide and 200*270/480 = 112.5, cut to 112, high, centred in 150
		// rows: (150-112)/2 = 19 down, ending at 131.
		idleUntil(activity, false);
		// The photo's full width, 200, and 270/480 of it down
		assertEquals(new Rect(0, 19, 200, 131), activity.cropWindow.getCropRect());
	}
}
