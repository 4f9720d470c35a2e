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
    protected float scaledWidth;
    protected float scaledHeight;
    protected final ContentResolver contentResolver;

    public BitmapResizer(Context context, int i, int j)
    {
        super(context);
        setSize(i, j);
        contentResolver = this.context.getContentResolver();
    }

    public BitmapResizer(Context context, int i)
    {
        super(context);
        setSize(i);
        contentResolver = this.context.getContentResolver();
    }

    public void setSize(int i, int j)
    {
        width = i;
        height = j;
        scaledWidth = i;
        scaledHeight = j;
    }

    public void setSize(int i)
    {
        setSize(i, i);
    }

    @Override
    protected Bitmap decode(Bundle bundle)
    {
        // The path and a rotation in degrees come from the bundle. A rotation of zero or below is
        // not applied.
        String s = bundle.getString("_data");
        int i = bundle.getInt("orientation");
        Bitmap bitmap = null;
        try {
            bitmap = decodeFileScaled(s, width, height);
        } catch(OutOfMemoryError e) {
            System.gc();
        }
        if(bitmap != null)
        {
            Bitmap bitmap1;
            int j = bitmap.getWidth();
            int k = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // The longer side is scaled to the target. For example, a 1000x750 decode with
            // scaledWidth 200 gives f = 0.2 and a 200x150 result.
            float f;
            if(j >= k)
                f = scaledWidth / (float)j;
            else
                f = scaledHeight / (float)k;
            if(i > 0)
                matrix.postRotate(i);
            matrix.postScale(f, f);
            try {
                bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, j, k, matrix, true);
            } catch(OutOfMemoryError outofmemoryerror1) {
                // The source is recycled first to free memory for the placeholder.
                bitmap.recycle();
                bitmap1 = createPlaceholder();
            }
            return bitmap1;
        } else {
            return createPlaceholder();
        }
    }

    /**
     * Returns a square of the placeholder resource, cut width by width from its top-left and
     * scaled to scaledWidth. Returns null if decoding or scaling runs out of memory.
     */
    public Bitmap createPlaceholder() {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.gallery_thumb);
        } catch(OutOfMemoryError outofmemoryerror) {
            System.gc();
        }
        Bitmap obj = null;
        if(bitmap != null)
        {
            int j = bitmap.getWidth();
            Matrix matrix = new Matrix();
            float f = scaledWidth / (float)j;
            matrix.postScale(f, f);
            try {
                obj = Bitmap.createBitmap(bitmap, 0, 0, j, j, matrix, true);
            } catch(OutOfMemoryError outofmemoryerror1) {
                bitmap.recycle();
                System.gc();
            }
        }
        return obj;
    }

    public static Bitmap decodeResourceScaled(Resources resources, int i, int j, int k)
    {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. The second
        // pass decodes with the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, i, options);
        options.inSampleSize = calculateInSampleSize(options, j, k);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, i, options);
    }

    public static Bitmap decodeFileScaled(String s, int i, int j)
    {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(s, options);
        options.inSampleSize = calculateInSampleSize(options, i, j);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(s, options);
    }

    public static Bitmap decodeDescriptorScaled(FileDescriptor filedescriptor, int i, int j)
    {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(filedescriptor, null, options);
        options.inSampleSize = calculateInSampleSize(options, i, j);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(filedescriptor, null, options);
    }

    // Grows the sample size until the decoded pixel count is at most twice the requested area
    public static int calculateInSampleSize(android.graphics.BitmapFactory.Options options, int i, int j) {
        int orig_height = options.outHeight;
        int orig_width = options.outWidth;
        int i1 = 1;

        // The sample size starts from the short side's ratio to the request and only grows. For
        // example, 4000x3000 with 500x500 starts at 6; 12,000,000 / 36 is under 500,000, so 6 is
        // returned.
        if(orig_height > j || orig_width > i) {
            float ratio;
            if(orig_width > orig_height)
                i1 = Math.round((float)orig_height / (float)j);
            else
                i1 = Math.round((float)orig_width / (float)i);
            // A rounded start of 0 gives an infinite quotient, so the loop raises it to at least
            // 1.
            for(ratio = orig_height * orig_width; (ratio / (float)(i1 * i1)) > (float)(i * j * 2); i1++);
        }
        return i1;
    }
}
