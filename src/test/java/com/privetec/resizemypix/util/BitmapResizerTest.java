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
        for (int i = 0; i < 200 && view.getDrawable() instanceof AsyncDrawable; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Fade-in is on by default: the photo is the top layer of a transition.
        Drawable shown = ((TransitionDrawable) view.getDrawable()).getDrawable(1);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        assertEquals(200, bitmap.getWidth());
        assertEquals(150, bitmap.getHeight());
    }
}
