/*
 * Exercises two loaders with photos made by ResizerServiceTest.photo. BitmapResizer takes a Bundle
 * holding the "_data" path and "orientation", decodes the photo in the background and places it in
 * an ImageView scaled to fit its bounds. FileBitmapResizer decodes photos into files in its
 * resizedDir, and two sources that share a file name in different folders must produce two
 * separate files.
 */
package com.privetec.resizemypix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapResizerTest {

    @Test
    public void loadImagePutsBitmapOfAskedSizeIntoView() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String path = ResizerServiceTest.photo("IMG_3.jpg", 1600, 1200).getPath();
        BitmapResizer loader = new BitmapResizer(RuntimeEnvironment.getApplication(), 200, 200);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bundle photo = new Bundle();
        photo.putString("_data", path);
        photo.putInt("orientation", 0);

        loader.loadImage(photo, view);
        // The view shows an AsyncDrawable placeholder until the background decode posts its
        // result; each pass sleeps 20 ms and idles the main looper, giving up after 200 passes,
        // about 4 seconds.
        for (int i = 0; i < 200 && view.getDrawable() instanceof AsyncDrawable; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Fade-in is on by default: the photo is the top layer of a transition.
        Drawable shown = ((TransitionDrawable) view.getDrawable()).getDrawable(1);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // A 1600x1200 photo fitted into 200x200 keeps its 4:3 shape: width 200, height 200 * 1200
        // / 1600 = 150.
        assertEquals(200, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
    }

    @Test
    public void fileResizerSavesTwoPhotosOfOneNameInTwoFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = ResizerServiceTest.photo("IMG_5.jpg", 800, 600);
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_5.jpg");
        dcim.getParentFile().mkdirs();
        // The second photo is made under another name and then moved, so Pictures and DCIM each
        // hold a different IMG_5.jpg.
        ResizerServiceTest.photo("IMG_6.jpg", 600, 800).renameTo(dcim);
        FileBitmapResizer resizer = new FileBitmapResizer(RuntimeEnvironment.getApplication(), 200, 100);
        for (File file : new File[] {pictures, dcim}) {
            Bundle photo = new Bundle();
            photo.putString("_data", file.getPath());
            resizer.decode(photo);
        }

        // If the second photo had replaced the first, the directory would list only one file.
        assertEquals(2, resizer.resizedDir.list().length);
    }
}
