/*
 * Opens ColourMenuActivity on a TestPhoto with the extras the detail screen sends, then checks
 * three things. Each menu item must show the right seek bars and labels, moving a bar must change
 * the centre pixel of the preview, and saving must write a file that matches the preview. Saving
 * takes two steps in order: the save menu click starts a service, then the service is run by hand.
 */
package com.privetec.resizemypix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColourMenuActivityTest {

	private ColourMenuActivity open(TestPhoto photo, int item) {
		// The extras MainDetailActivity.openColourMenuActivity puts
		Intent intent = photo.editIntent(RuntimeEnvironment.getApplication(), ColourMenuActivity.class);
		// The colour menu takes the format under "compressionFormat" instead of
		// "image-compression-format", so the key is swapped.
		intent.removeExtra("image-compression-format");
		intent.putExtra("compressionFormat", 0);
		intent.putExtra("colourMenuItem", item);
		return Robolectric.buildActivity(ColourMenuActivity.class, intent).setup().get();
	}

	private static int previewPixel(ColourMenuActivity activity) {
		// The centre lies in the blue fill, well away from the red top left quarter.
		Bitmap shown = ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void eachItemShowsItsBarsAndMovingOneChangesThePreview() throws Exception {
		TestPhoto photo = new TestPhoto(RuntimeEnvironment.getApplication());
		// The three arrays are paired by index: item, label of its first bar, and where to move
		// that bar. Only items 3 and 9 also show a second bar, labelled contrast.
		int[] items = {3, 4, 5, 6, 9};
		int[] labels = {R.string.brightness_label, R.string.saturation_label, R.string.gamma_label, R.string.hue_label, R.string.brightness_label};
		// Each target must differ from where its bar starts, or the preview would not change and
		// assertNotEquals would fail.
		int[] moveTo = {5, 0, 5, 90, 5};
		for (int i = 0; i < items.length; i++) {
			ColourMenuActivity activity = open(photo, items[i]);
			TextView label1 = (TextView) activity.findViewById(R.id.label1);
			assertEquals(activity.getString(labels[i]), label1.getText().toString());
			boolean twoBars = items[i] == 3 || items[i] == 9;
			// Unused bars are GONE, not INVISIBLE, so they take no room in the layout.
			assertEquals(twoBars ? View.VISIBLE : View.GONE, activity.findViewById(R.id.progress2).getVisibility());
			if (twoBars) {
				assertEquals(activity.getString(R.string.contrast_label), ((TextView) activity.findViewById(R.id.label2)).getText().toString());
			}

			int before = previewPixel(activity);
			((SeekBar) activity.findViewById(R.id.progress1)).setProgress(moveTo[i]);
			// No idle is run between setProgress and this read, so the change listener must redraw
			// the preview at once.
			assertNotEquals("item " + items[i], before, previewPixel(activity));
		}
	}

	@Test
	public void saveAppliesTheChangeToTheFile() throws Exception {
		TestPhoto photo = new TestPhoto(RuntimeEnvironment.getApplication());
		ColourMenuActivity activity = open(photo, 3);
		// Half the brightness
		((SeekBar) activity.findViewById(R.id.progress1)).setProgress(5);

		TestPhoto.clickMenu(activity, R.id.menu_save);
		TestPhoto.runEditService(activity);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Blue was drawn at 200 and stays near it through JPEG, so a value below 140 shows the
		// darkening reached the saved file.
		int pixel = photo.decode().getPixel(100, 100);
		assertTrue(Color.blue(pixel) < 140);
	}

	@Test
	public void blurSharpenPosterizeAndSepiaSaveWhatThePreviewShows() throws Exception {
		// A new photo for each item, so every save starts from the unedited file and not from the
		// previous item's result.
		for (int item : new int[] {1, 2, 7, 8}) {
			TestPhoto photo = new TestPhoto(RuntimeEnvironment.getApplication());
			ColourMenuActivity activity = open(photo, item);
			// The preview is read before any change, so the effect must already show when the
			// screen opens, and that is what saving must match.
			int shown = previewPixel(activity);

			TestPhoto.clickMenu(activity, R.id.menu_save);
			TestPhoto.runEditService(activity);

			assertEquals("item " + item, Activity.RESULT_OK, shadowOf(activity).getResultCode());
			// Pixel (100, 75) is the centre of the 200x150 file, the same spot previewPixel
			// samples. A tolerance of 16 absorbs JPEG and scaling error.
			int saved = photo.decode().getPixel(100, 75);
			assertTrue("item " + item, Math.abs(Color.red(saved) - Color.red(shown)) < 16 && Math.abs(Color.blue(saved) - Color.blue(shown)) < 16);
		}
	}
}
