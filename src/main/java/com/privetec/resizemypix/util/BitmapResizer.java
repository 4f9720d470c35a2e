/*
 * Turns a bundle holding an image path and an orientation into a bitmap whose longer side matches
 * the configured size, and falls back to a scaled resource placeholder when decoding fails. decode
 * first gets a subsampled bitmap from decodeFileScaled, which reads only the bounds, picks a
 * sample size with calculateInSampleSize, then decodes the pixels. It then rotates and scales that
 * bitmap in one matrix pass. Both constructors call setSize before the first decode, and the
 * static decode helpers need no instance.
 */
package com.privetec.resizemypix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;

import com.privetec.resizemypix.R;

import java.io.FileDescriptor;

public class BitmapResizer
    extends BaseBitmapLoader
{

    protected static final int DEFAULT_SAMPLE_SIZE = 1;
    protected static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    protected int width;
    protected int height;
    /**
     * Float copies of the target size, so the scale ratios in decode and createPlaceholder use
     * float division; setSize keeps them equal to width and height.
     */
    protected float scaledWidth;
    protected float scaledHeight;
    protected final ContentResolver contentResolver;

    public BitmapResizer(Context context, int width, int height)
    {
        super(context);
        setSize(width, height);
        contentResolver = this.context.getContentResolver();
    }

    public BitmapResizer(Context context, int size)
    {
        super(context);
        setSize(size);
        contentResolver = this.context.getContentResolver();
    }

    /**
     * Overwrites both the requested decode size and the float targets, so the next decode uses the
     * new size.
     */
    public void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        scaledWidth = width;
        scaledHeight = height;
    }

    public void setSize(int size)
    {
        setSize(size, size);
    }

    @Override
    protected Bitmap decode(Bundle bundle)
    {
        String path = bundle.getString("_data");
        // A bundle with no orientation gives 0, which leaves the image unrotated.
        int orientation = bundle.getInt("orientation");
        Bitmap bitmap = null;
        // An out-of-memory error here leaves bitmap null, so the placeholder is returned instead.
        try {
            bitmap = decodeFileScaled(path, width, height);
        } catch(OutOfMemoryError e) {
            System.gc();
        }
        if(bitmap != null)
        {
            Bitmap scaled;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // The longer side is scaled to the target. For example, a 1000x750 decode with
            // scaledWidth 200 gives scale = 0.2 and a 200x150 result.
            float scale;
            // A square image takes the width branch.
            if(bitmapWidth >= bitmapHeight)
                scale = scaledWidth / (float)bitmapWidth;
            else
                scale = scaledHeight / (float)bitmapHeight;
            // Rotation is added before the scale; the scale is uniform, so the order does not
            // change the size, but a 90 degree turn swaps the output width and height.
            if(orientation > 0)
                matrix.postRotate(orientation);
            matrix.postScale(scale, scale);
            try {
                // Filtering is on to smooth the downscale; on failure the decoded source is
                // recycled before the fallback.
                scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            } catch(OutOfMemoryError e) {
                bitmap.recycle();
                scaled = createPlaceholder();
            }
            return scaled;
        } else {
            return createPlaceholder();
        }
    }

    /**
     * Scales the gallery_thumb drawable so its width equals scaledWidth and copies a square of
     * side equal to its width from the top left. For example, a 256-wide drawable with scaledWidth
     * 128 gives scale 0.5 and a 128x128 result. Returns null if the resource cannot be decoded or
     * scaled.
     */
    public Bitmap createPlaceholder() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.gallery_thumb);
        } catch(OutOfMemoryError e) {
            System.gc();
        }
        Bitmap placeholder = null;
        if(bitmap != null)
        {
            int bitmapWidth = bitmap.getWidth();
            Matrix matrix = new Matrix();
            float scale = scaledWidth / (float)bitmapWidth;
            matrix.postScale(scale, scale);
            try {
                placeholder = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapWidth, matrix, true);
            } catch(OutOfMemoryError e) {
                bitmap.recycle();
                System.gc();
            }
        }
        return placeholder;
    }

    /**
     * Two-pass decode: the first call with inJustDecodeBounds fills only outWidth and outHeight,
     * which calculateInSampleSize needs, and the second decodes the pixels at that sample size.
     */
    public static Bitmap decodeResourceScaled(Resources resources, int resId, int reqWidth, int reqHeight)
    {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Same two-pass decode, reading from a file path.
     */
    public static Bitmap decodeFileScaled(String path, int reqWidth, int reqHeight)
    {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same two-pass decode, reading from a file descriptor.
     */
    public static Bitmap decodeDescriptorScaled(FileDescriptor filedescriptor, int reqWidth, int reqHeight)
    {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(filedescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(filedescriptor, null, options);
    }

    // Grows the sample size until the decoded pixel count is at most twice the requested area
    public static int calculateInSampleSize(android.graphics.BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int orig_height = options.outHeight;
        int orig_width = options.outWidth;
        int inSampleSize = 1;

        // An image that already fits in both dimensions keeps a sample size of 1.
        if(orig_height > reqHeight || orig_width > reqWidth) {
            float ratio;
            // The first guess divides the shorter side by its requested length. For example,
            // 4000x3000 with 200x200 gives round(3000/200) = 15, and since 12,000,000 / 225 =
            // 53,333 is under 80,000 the loop leaves it at 15.
            if(orig_width > orig_height)
                inSampleSize = Math.round((float)orig_height / (float)reqHeight);
            else
                inSampleSize = Math.round((float)orig_width / (float)reqWidth);
            // ratio holds the full pixel count as a float, and the empty loop body only increments
            // inSampleSize.
            for(ratio = orig_height * orig_width; (ratio / (float)(inSampleSize * inSampleSize)) > (float)(reqWidth * reqHeight * 2); inSampleSize++);
        }
        return inSampleSize;
    }
}
