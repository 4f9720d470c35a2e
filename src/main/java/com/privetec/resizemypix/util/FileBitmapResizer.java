/*
 * Produces a resized, sharpened JPEG copy of a photo on storage and returns a centered square
 * thumbnail cut from that copy. decode subsamples the file with decodeFileScaled, rotates it by
 * the bundle's orientation, and shrinks it so the longer side is at most maxSize. It then sharpens
 * the result, writes it under the resized-images directory through saveBitmap, and crops and
 * scales the thumbnail toward sizeLimit. A failed decode, resize, sharpen or save makes decode
 * return null rather than a placeholder. The static decode helpers and calculateInSampleSize
 * follow the same logic as in BitmapResizer.
 */
package com.privetec.resizemypix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.privetec.resizemypix.FileNameHelper;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.filters.SharpenFilter;
import com.reporting.crash.CrashReporter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileBitmapResizer extends BaseBitmapLoader
{

    private static final String TAG = "ImageResizerAndSharpener";
    private static final String RESIZED_DIR_NAME = "resized-images";
    
    /**
     * sizeLimit sets the thumbnail size and maxSize sets the longest side of the saved copy. Each
     * has a float twin so the scale divisions are done in float.
     */
    protected int sizeLimit;
    protected float sizeLimitF;
    protected int maxSize;
    protected float maxSizeF;
    protected final ContentResolver contentResolver;
    /**
     * Directory under StorageUtils.getStorageDir that holds the saved copies; the constructor
     * creates it if it is absent.
     */
    protected final File resizedDir;

    /**
     * The argument order is maxSize first, then sizeLimit.
     */
    public FileBitmapResizer(Context context, int maxSize, int sizeLimit)
    {
        super(context);
        this.sizeLimit = sizeLimit;
        sizeLimitF = sizeLimit;
        this.maxSize = maxSize;
        maxSizeF = maxSize;
        contentResolver = context.getContentResolver();
        resizedDir = new File(StorageUtils.getStorageDir(context), RESIZED_DIR_NAME);
        if(!resizedDir.exists())
        	resizedDir.mkdir();
    }

    /**
     * Updates both the int and float copies, so createPlaceholder and the crop in decode see the
     * new limit.
     */
    public void setSizeLimit(int sizeLimit)
    {
        this.sizeLimit = sizeLimit;
        sizeLimitF = sizeLimit;
    }

    @Override
    protected Bitmap decode(Bundle b)
    {
        String filePath = b.getString("_data");
        String fileName = FileNameHelper.getFileName(filePath);
        int orientation = b.getInt("orientation");
        Bitmap decodedBitmap = null;
        try {
            // Both requested dimensions are maxSize; an out-of-memory error leaves decodedBitmap
            // null, and decode then returns null.
            decodedBitmap = decodeFileScaled(filePath, maxSize, maxSize);
        } catch(OutOfMemoryError e) {
            System.gc();
        }
        if(decodedBitmap == null)
        	return null;
        int width = decodedBitmap.getWidth();
        int height = decodedBitmap.getHeight();
        Matrix m = new Matrix();
        float scale;
        // For example, a 2048x1536 decode with maxSize 1024 gives scale 0.5 and a 1024x768 copy; a
        // decode smaller than maxSize gives a scale above 1.
        if(width >= height)
            scale = maxSizeF / (float)width;
        else
            scale = maxSizeF / (float)height;
        // Rotation goes into the same matrix before any scale, so one createBitmap call does both.
        if(orientation > 0)
            m.postRotate(orientation);
        // Only ever scale down
        if(scale < 1f)
        	m.postScale(scale, scale);
        Bitmap resizedBitmap;
        try {
            resizedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, width, height, m, true);
            if (resizedBitmap == null) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
        // The filter is set to radius 1, threshold 0 and amount 0.3; a null result stops decode
        // before anything is written.
        SharpenFilter sharpener = new SharpenFilter();
        sharpener.setRadius(1f);
        sharpener.setThreshold(0);
        sharpener.setAmount(0.3f);
        Bitmap sharpenedBitmap = sharpener.filter(resizedBitmap, null);
        if (sharpenedBitmap == null) {
            return null;
        }
        // The name includes the path's hash and maxSize, so each photo and max size gets its own
        // file. An existing non-empty file is kept as is, not replaced by this bitmap.
        File resizedFile = new File(resizedDir, fileName + "-" + filePath.hashCode() + "-resized-" + maxSize + ".jpg");
        // saveBitmap gets both the path string and the File; the string is only checked for null
        // and used in log text.
        if(!saveBitmap(sharpenedBitmap, resizedFile.getPath(), resizedFile)) {
        	return null;
        }

        // Build a centered square thumbnail from the saved bitmap
        int sharpenedWidth = sharpenedBitmap.getWidth();
        int sharpenedHeight = sharpenedBitmap.getHeight();
        Bitmap croppedBitmap = null;
        // m is reused, so reset drops the earlier rotation and scale before the crop scale is
        // added.
        m.reset();
        if(sharpenedWidth >= sharpenedHeight)
        {
            // For landscape, the centre sharpenedHeight square is scaled to 1.2 times sizeLimit. For
            // example, 1024x768 with sizeLimit 100 crops from x = 128 and yields 120x120.
            scale = (sizeLimitF / (float)sharpenedHeight) * 1.2f;
            m.postScale(scale, scale);
            // leftSpace >> 1 halves the extra width to centre the crop; the else branch covers an
            // exactly square image.
            int leftSpace = sharpenedWidth - sharpenedHeight;
            if(leftSpace != 0) {
            	croppedBitmap = Bitmap.createBitmap(sharpenedBitmap, leftSpace >> 1, 0, sharpenedHeight, sharpenedHeight, m, true);
            } else {
            	croppedBitmap = Bitmap.createBitmap(sharpenedBitmap, 0, 0, sharpenedHeight, sharpenedHeight, m, true);
            }
        } else
        {
            // For portrait, the centre sharpenedWidth square is scaled to exactly sizeLimit.
            scale = sizeLimitF / (float)sharpenedWidth;
            m.postScale(scale, scale);
            // In this branch height exceeds width, so leftSpace is always positive and the crop
            // always runs. For example, 768x1024 with sizeLimit 100 crops from y = 128 and yields
            // 100x100.
            int leftSpace = sharpenedHeight - sharpenedWidth;
            if(leftSpace >= 0) {
            	croppedBitmap = Bitmap.createBitmap(sharpenedBitmap, 0, leftSpace >> 1, sharpenedWidth, sharpenedWidth, m, true);
            }
        }
        // The saved file keeps the full resized image; only the returned bitmap is the square
        // crop.
        return croppedBitmap;
    }

    // An existing non-empty file is reused instead of being written again
    private boolean saveBitmap(Bitmap bitmap, String filePath, File resizedFile) {
        // Returns false for a null bitmap or path, and true without writing when the file already
        // has content. Otherwise it returns the result of compress at JPEG quality 90.
        boolean savedToFile = false;
        if(bitmap == null || filePath == null || filePath == "") {
        	return savedToFile;
        } else if(resizedFile.exists() && resizedFile.length() != 0) {
        	return true;
        }
        FileOutputStream fos = null;
        // A FileNotFoundException is logged and reported, leaving the result false; the finally
        // block closes the stream either way.
        try {
        	fos = new FileOutputStream(resizedFile);
        	savedToFile = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (FileNotFoundException e) {
            Log.e("TAG", "File Not Found Exception: When opening an output stream to the file: " + filePath);
            CrashReporter.logException(TAG, "File Not Found Exception when saving a new resized bitmap to file", e);
        } finally {
        	 // A close failure is only printed, so it never changes the returned value.
        	 if(fos != null) {
        		 try {
        			 fos.close();
        		 } catch(IOException e) {
        			 e.printStackTrace();
        		 }
        	 }
        }
        return savedToFile;
	}

	/**
	 * Scales the gallery_thumb drawable to sizeLimit wide and copies a square of side equal to its
	 * width from the top left. For example, a 200-wide drawable with sizeLimit 100 gives scale 0.5
	 * and 100x100. decode in this class never calls it and returns null on failure instead.
	 */
	public Bitmap createPlaceholder()
    {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.gallery_thumb);
        } catch(OutOfMemoryError e) {
            System.gc();
        }
        Bitmap placeholder = null;
        if(bitmap != null)
        {
            int width = bitmap.getWidth();
            Matrix m = new Matrix();
            float scale = sizeLimitF / (float)width;
            m.postScale(scale, scale);
            try {
            	placeholder = Bitmap.createBitmap(bitmap, 0, 0, width, width, m, true);
            } catch(OutOfMemoryError oome) {
            	bitmap.recycle();
            	System.gc();
            }
        }
        return placeholder;
    }

    /**
     * Two-pass decode: bounds first via inJustDecodeBounds, then the pixels at the sample size
     * from calculateInSampleSize.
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
     * Same two-pass decode from a file path; decode calls it with maxSize for both dimensions.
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

        // An image within both requested bounds keeps a sample size of 1.
        if(orig_height > reqHeight || orig_width > reqWidth) {
            float ratio;
            if(orig_width > orig_height)
                inSampleSize = Math.round((float)orig_height / (float)reqHeight);
            else
                inSampleSize = Math.round((float)orig_width / (float)reqWidth);
            // For example, 4000x100 with 100x100 starts at round(100/100) = 1. It steps up while
            // 400,000 / n² exceeds 20,000 and stops at 5, where the value is 16,000.
            for(ratio = orig_height * orig_width; (ratio / (float)(inSampleSize * inSampleSize)) > (float)(reqWidth * reqHeight * 2); inSampleSize++);
        }
        return inSampleSize;
    }
}
