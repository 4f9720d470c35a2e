/*
 * Runs ResizerService's worker directly through resize(), which builds the intent that
 * MainGridActivity.queueResizeJobs sends. resize() calls onHandleIntent on the test thread and
 * returns the application's latest broadcast. photo() draws the test JPEGs and is shared with the
 * other util tests. The tests check the output format and size, the sizes reported in the
 * broadcast, and that a photo already within the limit is copied. They also check that same-named
 * photos in two folders get separate outputs and that a missing source reports failure.
 */
package com.privetec.resizemypix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** One photo in, a JPEG of the chosen size out, and a broadcast for the results grid. */
@RunWith(RobolectricTestRunner.class)
public class ResizerServiceTest {

    @Before
    public void mount() {
        // Storage must read as mounted, or the public Pictures directory is not usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A blue JPEG in Pictures whose top-left quarter is red. */
    static File photo(String name, int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Integer halves set the red quarter: a 1600x1200 photo is red over x 0-800, y 0-600.
        canvas.drawRect(0, 0, width / 2, height / 2, red);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    /** Runs ResizerService on the intent that MainGridActivity.queueResizeJobs sends for one photo. */
    static Intent resize(String path, int maxDimension) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ResizerService.class);
        intent.putExtra("maxImageDimension", maxDimension);
        intent.putExtra("orientation", 0);
        intent.putExtra("imagePath", path);
        // The id is echoed back in the broadcast, so the grid can tell which photo the result
        // belongs to.
        intent.putExtra("extra_selected_image_ids", 42L);
        intent.putExtra("compressionQuality", 95);
        intent.putExtra("compressionFormat", "JPEG");
        Robolectric.buildService(ResizerService.class, intent).create().get().onHandleIntent(intent);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Earlier resizes in the same test stay in the recorded list, so only the last broadcast
        // belongs to this call.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void resizesPhotoToJpegOfChosenSizeAndTellsTheGrid() throws Exception {
        File original = photo("IMG_1.jpg", 1600, 1200);

        Intent result = resize(original.getPath(), 800);

        assertEquals("com.privetec.resizemypix.intent.action.PROCESS_RESIZER_BROADCAST", result.getAction());
        assertTrue(result.getBooleanExtra("imageResized", false));
        assertEquals(42L, result.getLongExtra("extra_selected_image_ids", 0));
        File output = new File(result.getStringExtra("resizedFilename"));
        assertEquals(output.length(), result.getLongExtra("resizedFilesize", 0));
        // A fresh resize has no undo file yet, so the name comes back empty, not null.
        assertEquals("", result.getStringExtra("resizedUndoFilename"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the header is read, which gives the stored size and
        // MIME type without loading pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The longer side, 1600, is scaled to 800, and the other side follows: 1200 * 800 / 1600 =
        // 600.
        assertEquals(800, bounds.outWidth);
        assertEquals(600, bounds.outHeight);
        assertEquals(800, result.getIntExtra("resizedBitmapWidth", 0));
        assertEquals(600, result.getIntExtra("resizedBitmapHeight", 0));
    }

    @Test
    public void sampledDecodeOfTheChosenSizeIsStillWrittenAtThatSizeWhileAFittingPhotoIsCopied() throws Exception {
        File tall = photo("tall.jpg", 1500, 3000);
        File small = photo("small.jpg", 600, 400);

        // For 1500x3000 with a limit of 1000, the height is the longer side, so the output must be
        // exactly 500x1000.
        Intent result = resize(tall.getPath(), 1000);
        Intent copied = resize(small.getPath(), 1000);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result.getStringExtra("resizedFilename"), bounds);
        assertEquals(500, bounds.outWidth);
        assertEquals(1000, bounds.outHeight);
        assertEquals(1000, result.getIntExtra("resizedBitmapHeight", 0));
        // A 600x400 photo already fits within 1000, so its output must have the same byte length
        // as the source, with width 600 reported.
        assertEquals(small.length(), new File(copied.getStringExtra("resizedFilename")).length());
        assertEquals(600, copied.getIntExtra("resizedBitmapWidth", 0));
    }

    @Test
    public void photosOfOneNameInTwoFoldersGetTwoOutputs() throws Exception {
        File first = photo("IMG_2.jpg", 1600, 1200);
        File other = new File(first.getParentFile(), "Other");
        other.mkdirs();
        File second = new File(other, "IMG_2.jpg");
        // The second photo is drawn at 1200x1600 and then moved to Other/IMG_2.jpg, so the names
        // match but the content differs. After resizing, the widths 800 and 600 show which output
        // came from which source.
        photo("IMG_3.jpg", 1200, 1600).renameTo(second);

        File firstOutput = new File(resize(first.getPath(), 800).getStringExtra("resizedFilename"));
        File secondOutput = new File(resize(second.getPath(), 800).getStringExtra("resizedFilename"));

        assertFalse(firstOutput.equals(secondOutput));
        assertEquals(800, BitmapFactory.decodeFile(firstOutput.getPath()).getWidth());
        assertEquals(600, BitmapFactory.decodeFile(secondOutput.getPath()).getWidth());
    }

    @Test
    public void missingPhotoGivesNoOutput() {
        File missing = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gone.jpg");

        Intent result = resize(missing.getPath(), 800);

        // The default of true makes this fail if the extra is missing, so the service must send an
        // explicit false.
        assertFalse(result.getBooleanExtra("imageResized", true));
        assertFalse(new File(result.getStringExtra("resizedFilename")).exists());
    }
}
