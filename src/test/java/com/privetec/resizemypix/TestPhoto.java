/*
 * Puts one photo on disk and in the Bundle form the editors expect, and holds the steps the editor
 * tests share. The constructor writes a 400x300 original and a 200x150 resized JPEG, then records
 * them in list as the single selected photo. editIntent hands that list and the file paths to an
 * editor. clickMenu, idle and runEditService act as a tap, the main looper and the editing
 * service, and runEditService must follow the click that started the service.
 */
package com.privetec.resizemypix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;

import com.privetec.resizemypix.util.ImageEditingService;
import com.privetec.resizemypix.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A photo as the resize job leaves it: a blue 400x300 original with a red top left corner under
 * Pictures, and its 200-pixel JPEG in the undo folder. Also the steps the editor tests share.
 */
class TestPhoto {
	/**
	 * Largest side of the resized copy; the resized file name and the editor intents both carry
	 * it.
	 */
	static final int MAX = 200;
	final File original;
	final File resized;
	/**
	 * One Bundle per selected photo, holding the keys the editors read and update.
	 */
	final ArrayList<Bundle> list = new ArrayList<Bundle>();

	TestPhoto(Context context) throws Exception {
		// Storage is marked mounted so the Pictures folder can be used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		original = write(new File(pictures, "IMG_1.jpg"), 400, 300);
		File undo = new File(StorageUtils.getStorageDirectory(context), ".resized-undo-images");
		undo.mkdirs();
		// The name embeds the original path's hash and MAX, giving
		// IMG_1.jpg-<hash>-resized-200.jpg.
		resized = write(new File(undo, "IMG_1.jpg-" + original.getPath().hashCode() + "-resized-" + MAX + ".jpg"), 200, 150);
		Bundle photo = new Bundle();
		photo.putLong("_id", 1);
		photo.putString("_data", original.getPath());
		photo.putInt("orientation", 0);
		photo.putString("resized_filename", resized.getPath());
		// No undo file and undo level 0; an edit raises the level to 1 and fills in the undo name,
		// as the crop and rotate tests check.
		photo.putString("resized_undo_filename", "");
		photo.putInt("resized_undo", 0);
		// The size written below, 200x150, with MAX on the long side.
		photo.putInt("resized_width", 200);
		photo.putInt("resized_height", 150);
		list.add(photo);
	}

	private static File write(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(40, 60, 200));
		Paint red = new Paint();
		red.setColor(Color.rgb(220, 40, 40));
		// The red quarter is 100x75 in the original and 50x37 in the resized file, since 150/4 is
		// cut to 37.
		canvas.drawRect(0, 0, width / 4, height / 4, red);
		FileOutputStream out = new FileOutputStream(file);
		// JPEG at quality 95 returns colours close but not exact, so isRed and the tests compare
		// ranges.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	/** The extras MainDetailActivity.openRotateActivity and openFlipActivity put. */
	Intent editIntent(Context context, Class<?> editor) {
		Intent intent = new Intent(context, editor);
		intent.putExtra("currently_selected_item", 0);
		intent.putParcelableArrayListExtra("mSelectedPhotosList", list);
		// Empty PNG path, since only the JPEG exists.
		intent.putExtra("current-png-image-path", "");
		intent.putExtra("imageId", 1L);
		intent.putExtra("jpg-image-path", resized.getPath());
		intent.putExtra("image-undo-level", 0);
		intent.putExtra("compressionQuality", 95);
		intent.putExtra("image-compression-format", 0);
		intent.putExtra("mMaxImageDimension", MAX);
		intent.putExtra("originalImagePath", original.getPath());
		return intent;
	}

	Bitmap decode() {
		// Reads the resized file again, so the result reflects what a save wrote there.
		return BitmapFactory.decodeFile(resized.getPath());
	}

	static boolean isRed(int pixel) {
		// The thresholds sit between the red (220, 40, 40) and blue (40, 60, 200) fills, with room
		// for JPEG error.
		return Color.red(pixel) > 180 && Color.blue(pixel) < 80;
	}

	/** Clicks an item of the menu that the activity's window made for its action bar. */
	static void clickMenu(Activity activity, int id) {
		// Idle before so the menu exists and earlier posts have run, and after so work the item
		// posted is done.
		idle();
		// getPanelState is called on the window by reflection, with false so no new panel is made
		// and the one the action bar already built is used.
		Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
				ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
		Menu menu = ReflectionHelpers.getField(panel, "menu");
		// Runs the item as a tap on it would, with no flags.
		menu.performIdentifierAction(id, 0);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the edit the activity asked for, as the service would, and delivers its broadcast. */
	static void runEditService(Activity activity) {
		// Takes the next started service intent, so each call uses up one and must follow the
		// click that started it.
		Intent intent = shadowOf(activity).getNextStartedService();
		ImageEditingService service = Robolectric.buildService(ImageEditingService.class, intent).create().get();
		// onHandleIntent is called by reflection on the test thread, so the edit is complete when
		// the call returns.
		ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
		// Idle so the activity receives the service's broadcast and sets its result.
		idle();
	}
}
