/*
 * Checks three colour filters on a fixed random 24x16 opaque bitmap. Neutral brightness, contrast
 * and gamma settings must reproduce the input, greyscale must give equal channels, and three-level
 * posterize must give only 0, 127 or 255. Every result passes through pixelsOf, which also asserts
 * that the filter returned a new mutable ARGB_8888 bitmap and left the source pixels as they were.
 */
package com.privetec.resizemypix.filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the colour edits rest on; each filter leaves its source alone. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    private final Bitmap src = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
    private final int[] before = new int[24 * 16];

    public FiltersTest() {
        // Seed 3 gives the same pixels on every run, so a failure can be repeated.
        Random random = new Random(3);
        for (int i = 0; i < before.length; i++) {
            // Alpha is forced to 255 so the premultiplied ARGB_8888 bitmap returns exactly the
            // values stored; a translucent pixel could come back rounded and break the exact array
            // comparisons.
            before[i] = random.nextInt() | 0xff000000;
        }
        src.setPixels(before, 0, 24, 0, 0, 24, 16);
    }

    /**
     * The source is read back first, into the same array, so a filter that wrote into its input
     * fails here before its output is read.
     */
    private int[] pixelsOf(Bitmap out) {
        assertNotSame(src, out);
        assertTrue(out.isMutable());
        assertEquals(Bitmap.Config.ARGB_8888, out.getConfig());
        int[] pixels = new int[before.length];
        src.getPixels(pixels, 0, 24, 0, 0, 24, 16);
        assertArrayEquals(before, pixels);
        out.getPixels(pixels, 0, 24, 0, 0, 24, 16);
        return pixels;
    }

    @Test
    public void brightnessAndContrastOfOneAndGammaOfOneChangeNothing() {
        BrightnessContrastFilter brightnessContrast = new BrightnessContrastFilter();
        brightnessContrast.setBrightness(1f);
        brightnessContrast.setContrast(1f);
        assertArrayEquals(before, pixelsOf(brightnessContrast.filter(src, null)));

        GammaFilter gamma = new GammaFilter();
        gamma.setGamma(1f);
        assertArrayEquals(before, pixelsOf(gamma.filter(src, null)));
    }

    @Test
    public void greyscaleGivesEqualChannels() {
        for (int p : pixelsOf(new GrayscaleFilter().filter(src))) {
            assertEquals(Color.red(p), Color.green(p));
            assertEquals(Color.green(p), Color.blue(p));
        }
    }

    @Test
    public void posterizeGivesOnlyTheLevels() {
        for (int p : pixelsOf(new PosterizeFilter(3).filter(src, null))) {
            for (int c : new int[] { Color.red(p), Color.green(p), Color.blue(p) }) {
                assertTrue(c == 0 || c == 127 || c == 255);
            }
        }
    }
}
