/*
 * Runs ImageEditingService's worker directly and reads back the last broadcast it sent. Each
 * request names the resized JPEG to overwrite, the undo PNG from the previous edit and the
 * original photo. The test chains three edits on an 800x600 JPEG from ResizerServiceTest.resize.
 * Rotate starts with no PNG and undo 0, flip uses rotate's PNG and undo 1, and the colour edit
 * uses flip's PNG and undo 2. The edit helper asserts the shared reply contract for each step and
 * returns the reply so its PNG path can feed the next edit.
 */
package com.privetec.resizemypix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Rotate, flip and a colour edit on a resized JPEG, each from the undo PNG the one before it
 * left, as the editors send them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditingServiceTest {

    private Intent edit(int action, String jpg, String png, String original, int undo, Bundle colour) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ImageEditingService.class);
        intent.putExtra("action", action);
        intent.putExtra("jpgImagePath", jpg);
        intent.putExtra("pngImagePath", png);
        intent.putExtra("imagePath", original);
        intent.putExtra("mMaxImageDimension", 800);
        intent.putExtra("imageUndo", undo);
        intent.putExtra("orientation", 0);
        intent.putExtra("editedImageId", 42L);
        intent.putExtra("compressionQuality", 95);
        intent.putExtra("compressionFormat", 0);
        intent.putExtras(colour);
        // Calling onHandleIntent directly runs the edit on the test thread, so its files and
        // broadcast exist as soon as this returns.
        Robolectric.buildService(ImageEditingService.class, intent).create().get().onHandleIntent(intent);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Broadcasts from earlier edits stay in the recorded list, so only the last one is this
        // edit's reply.
        Intent result = sent.get(sent.size() - 1);
        assertTrue(result.hasCategory(Intent.CATEGORY_DEFAULT));
        assertEquals(action, result.getIntExtra("action", 0));
        assertTrue(result.getBooleanExtra("imageEdited", false));
        assertEquals(undo + 1, result.getIntExtra("editedUndo", 0));
        // The undo count is one higher, and the new PNG's name ends with it: undo 0 gives
        // "-1.png".
        assertTrue(result.getStringExtra("editedFilename").endsWith("-" + (undo + 1) + ".png"));
        assertTrue(new File(result.getStringExtra("editedFilename")).exists());
        // The JPEG is overwritten in place, so the reported size and dimensions must match the
        // file as it now reads.
        assertEquals(new File(jpg).length(), result.getLongExtra("editedFilesize", 0));
        Bitmap saved = BitmapFactory.decodeFile(jpg);
        assertEquals(saved.getWidth(), result.getIntExtra("editedBitmapWidth", 0));
        assertEquals(saved.getHeight(), result.getIntExtra("editedBitmapHeight", 0));
        return result;
    }

    private static boolean isRed(Bitmap bitmap, int x, int y) {
        int p = bitmap.getPixel(x, y);
        // Loose limits allow for JPEG compression shifting the colours slightly.
        return Color.red(p) > 200 && Color.blue(p) < 60;
    }

    @Test
    public void rotatesFlipsAndGreysTheResizedPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String original = ResizerServiceTest.photo("IMG_2.jpg", 1600, 1200).getPath();
        // A 1600x1200 photo resized to at most 800 gives an 800x600 JPEG whose red quarter is x
        // 0-400, y 0-300.
        String jpg = ResizerServiceTest.resize(original, 800).getStringExtra("resizedFilename");

        // Rotate 90 degrees clockwise: 800x600 becomes 600x800 and the red top-left goes top-right.
        Intent rotated = edit(ImageEditingService.ACTION_ROTATE_90, jpg, null, original, 0, new Bundle());
        assertEquals("com.privetec.resizemypix.intent.action.PROCESS_ROTATE_BROADCAST", rotated.getAction());
        Bitmap bitmap = BitmapFactory.decodeFile(jpg);
        assertEquals(600, bitmap.getWidth());
        // After a clockwise turn the image is 600x800 and the red block covers x 300-600, y 0-400,
        // so (450, 200) is red and (150, 200) is blue.
        assertTrue(isRed(bitmap, 450, 200));
        assertTrue(!isRed(bitmap, 150, 200));

        // Action 4 mirrors top to bottom: the red part goes to the bottom right.
        Intent flipped = edit(ImageEditingService.ACTION_FLIP_HORIZONTAL, jpg, rotated.getStringExtra("editedFilename"), original, 1, new Bundle());
        assertEquals("com.privetec.resizemypix.intent.action.PROCESS_FLIP_BROADCAST", flipped.getAction());
        bitmap = BitmapFactory.decodeFile(jpg);
        // The mirror moves the red block to y 400-800, so (450, 600) turns red and (450, 200) no
        // longer is.
        assertTrue(isRed(bitmap, 450, 600));
        assertTrue(!isRed(bitmap, 450, 200));

        Bundle grey = new Bundle();
        grey.putFloat("brightnessContrastFilterBrightness", 1f);
        grey.putFloat("brightnessContrastFilterContrast", 1f);
        Intent greyed = edit(ImageEditingService.ACTION_BRIGHTNESS_CONTRAST_GRAYSCALE, jpg, flipped.getStringExtra("editedFilename"), original, 2, grey);
        assertEquals("com.privetec.resizemypix.intent.action.PROCESS_COLOUR_MENU_BROADCAST", greyed.getAction());
        // The colour result is read from the new PNG; because PNG is lossless, equal red, green
        // and blue values mean a true grey.
        bitmap = BitmapFactory.decodeFile(greyed.getStringExtra("editedFilename"));
        int p = bitmap.getPixel(450, 600);
        assertEquals(Color.red(p), Color.green(p));
        assertEquals(Color.green(p), Color.blue(p));
        // The former red pixel must come out as a mid-dark grey, between 40 and 120.
        assertTrue(Color.red(p) > 40 && Color.red(p) < 120);
    }
}
