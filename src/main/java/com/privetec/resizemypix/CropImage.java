/*
 * Android activity that lets the user crop one photo from a list passed in by the caller, then
 * saves the result and hands the updated list back. onCreate reads the crop settings, file paths
 * and photo list from the intent extras and decodes the working image from the JPEG path. If that
 * works, it shows the image and starts a background job; otherwise it finishes at once. Choosing
 * the save item runs cropImage, which cuts the highlight rectangle out of the source bitmap, can
 * clip it to a circle and can resize it, then returns it inline or passes it to a background
 * runnable. saveResult overwrites the JPEG, writes a PNG undo copy, and on a first edit also
 * caches a downscaled PNG of the original in a hidden folder; setAspectRatio rebuilds the centred
 * crop window for the aspect menu items.
 */
package com.privetec.resizemypix;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.session.SessionTracker;
import com.privetec.resizemypix.filters.SharpenFilter;
import com.privetec.resizemypix.util.StorageUtils;
import com.reporting.crash.CrashReporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CropImage extends MonitoredActivity {
	/**
	 * MediaStore column names shared as public constants.
	 */
	public static final String idColumn = MediaStore.Images.Media._ID;
	public static final String dateTakenColumn = MediaStore.Images.Media.DATE_TAKEN;
	public static final String orientationColumn = MediaStore.Images.Media.ORIENTATION;
	public static final String dataColumn = MediaStore.Images.Media.DATA;
	public static final String sizeColumn = MediaStore.Images.Media.SIZE;
	public static final String widthColumn = MediaStore.Images.Media.WIDTH;
	public static final String heightColumn = MediaStore.Images.Media.HEIGHT;
	/**
	 * Bundle keys for the edited file; saveResult writes resizedUndoKey, resizedUndoFilenameKey,
	 * resizedSizeKey, resizedWidthKey and resizedHeightKey into the selected photo's Bundle.
	 */
	public static final String resizedFilenameKey = "resized_filename";
	public static final String resizedSizeKey = "resized_size";
	public static final String resizedWidthKey = "resized_width";
	public static final String resizedHeightKey = "resized_height";
	public static final String resizedUndoKey = "resized_undo";
	public static final String resizedUndoFilenameKey = "resized_undo_filename";
	public static final String resizedOrientationKey = "resized_orientation";
	/**
	 * Status values tested by showStorageMessage: noCardStatus selects a card message.
	 * availableSpaceMb returns unknownSpaceStatus when reading the stats throws, and being below 1
	 * it leads to the not-enough-space message.
	 */
	public static final int noCardStatus = -1;
	public static final int unknownSpaceStatus = -2;

	private static final String TAG = "CropImage";
    /**
     * Hidden folder under the app's storage directory that holds cached PNG copies of originals.
     */
    private static final String undoDirectoryName = ".resized-undo-images";

	/**
	 * Quality used when the intent has no compressionQuality extra; formatJpeg and formatPng are
	 * the codes read from the compressionFormat extra.
	 */
	private static final int defaultQuality = 95;
	private static final int formatJpeg = 0;
	private static final int formatPng  = 1;

	/**
	 * Filled from the intent; when outputX and outputY are both non-zero, cropImage produces an
	 * output of that size, and setAspectRatio overwrites aspectX and aspectY.
	 */
	int aspectX;
	int aspectY;
	int outputX;
	int outputY;
	
	private int compressionQuality;
	/**
	 * undoIndex comes from the intent and resizedUndoIndex is always one more, numbering the PNG
	 * undo file this edit writes; selectedItemIndex picks the Bundle in selectedPhotos that
	 * saveResult updates.
	 */
	private int undoIndex;
	private int resizedUndoIndex;
	private int selectedItemIndex;
	
	/**
	 * With an output size set, true scales the crop to fit it and false copies a centred outputX
	 * by outputY window instead.
	 */
	private boolean scaleEnabled;

	/**
	 * jpgPath is both the image loaded for cropping and the file overwritten on save; pngPath is
	 * only used to derive resizedPngPath.
	 */
	private String pngPath;
	private String jpgPath;
	private String resizedPngPath;
	
	/**
	 * Longest side of the cached original copy; zero or less turns caching off in
	 * cacheResizedImage.
	 */
	private int maxImageDimension;
	
	private CompressFormat compressFormat = CompressFormat.JPEG;
	
	private Uri outputUri = null;

	Bitmap sourceBitmap;
	
	boolean resized;
	CropImageView cropImageView;
	boolean cropping;
	private ContentResolver contentResolver;
	CropHighlight cropWindow;
	
	/**
	 * Values 0 to 2 show the crop-button menu and any other value shows the aspect-ratio menu;
	 * setAspectRatio stores the chosen action here.
	 */
	int aspectRatioPref = 3;
	
	boolean fixedAspect = false;
	
	boolean wallpaperCrop = false;
	
	boolean circleCrop = false;
	
	CropOverlay cropOverlay;
	
	final Handler handler = new Handler();
	
	private boolean scaleUpIfNeeded = true;
	
	/**
	 * Replaced in onCreate by the intent's list and cast back to ArrayList when put into the
	 * result intent.
	 */
	private List selectedPhotos = new ArrayList();
	
	private final MonitorListener monitorListener = new MonitorListener();
	Runnable FADE_OUT_TASK = new CropImageFadeOutRunnable(this);
	Runnable cropRunnable = new CropFaceDetectTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before loadBitmap runs below, since both loading and saving open streams
        // through it.
        contentResolver = getContentResolver();

        SessionTracker.startSession(this, "YOUR_API_KEY");

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.crop_image_activity_name);
        setContentView(R.layout.crop_image);
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        
        // Only shows a toast when storage is missing or low; creation continues either way.
        checkStorage(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// Any circleCrop string turns on circle clipping in cropImage.
        	String circleCropString = extras.getString("circleCrop"); 
        	if (circleCropString != null) {
        		circleCrop = true;
        		aspectX = 1;
        		aspectY = 1;
        	}
        	
        	selectedItemIndex = extras.getInt("currently_selected_item");
        	selectedPhotos = extras.getParcelableArrayList("mSelectedPhotosList");
        	undoIndex = extras.getInt("imageUndo");
        	// The new edit's undo file takes the next index, e.g. imageUndo 2 gives
        	// resizedUndoIndex 3.
        	resizedUndoIndex = undoIndex + 1;
        	
        	compressionQuality = extras.getInt("compressionQuality", defaultQuality);
        	// A null string leaves the flag false; other text goes through Boolean.parseBoolean,
        	// which is true only for "true" in any letter case.
        	String boolStr = extras.getString("wallpaperCrop");
        	if (boolStr != null)
        		if (boolStr != "")
        			wallpaperCrop = Boolean.parseBoolean(boolStr);
        		else
        			wallpaperCrop = false;
        	else
        		wallpaperCrop = false;
        	
        	pngPath = extras.getString("image-path-png");
        	maxImageDimension = extras.getInt("mMaxImageDimension");
        	
        	jpgPath = extras.getString("image-path-jpg");
        	// If the file cannot be opened or decoded, sourceBitmap stays null and the activity
        	// finishes at the end of onCreate.
        	sourceBitmap = loadBitmap(jpgPath);
        	try {
        		// Replaces everything from the last hyphen with the new index, e.g. /x/a-2.png
        		// with resizedUndoIndex 3 gives /x/a-3.png; a path without a hyphen makes
        		// substring throw and leaves an empty path.
        		resizedPngPath = pngPath.substring(0, pngPath.lastIndexOf("-"))
        				+ "-"
        				+ resizedUndoIndex
        				+ ".png";
        	} catch (IndexOutOfBoundsException e) {
        		resizedPngPath = "";
        	}
        	
        	// A missing extra or an unknown code falls back to JPEG.
        	switch (extras.getInt("compressionFormat", formatJpeg)) {
        	case formatJpeg:
        		compressFormat = CompressFormat.JPEG;
        		break;
        	case formatPng:
        		compressFormat = CompressFormat.PNG;
        		break;
        	default:
        		compressFormat = CompressFormat.JPEG;
        	}

        	aspectX = extras.getInt("aspectX");
        	aspectY = extras.getInt("aspectY");
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
			// scale and scaleUpIfNeeded default to true when absent, while a missing
			// aspectRatioPref extra gives 0, not the field's initial 3.
			scaleEnabled = extras.getBoolean("scale", true);
			scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
			aspectRatioPref = extras.getInt("aspectRatioPref");
			
			// Rebuilds the options menu now that aspectRatioPref is known.
			supportInvalidateOptionsMenu();
			
			cropImageView.invalidate();
        }
        // Without extras sourceBitmap is never loaded, so that path also finishes here.
        if (sourceBitmap == null) {
            Log.d(TAG, "finish!!!");
            finish();
        } else {
        	showPleaseWait();
        }
    }
    
    /**
     * Wraps a plain path as a file Uri so the ContentResolver streams can open it.
     */
    private Uri toUri(String path) {
    	return Uri.fromFile(new File(path));
    }

    /**
     * Returns null when the file cannot be opened or BitmapFactory cannot decode it; the stream is
     * closed in the finally block either way.
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bit = null;
        Uri uri = toUri(url);
        InputStream inputStream = null;

        try {
            inputStream = contentResolver.openInputStream(uri);
            bit = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException ignored) {
            Log.e(TAG, "file " + url + " not found");
        } finally {
            FileNameHelper.closeSilently(inputStream);
        }

        return bit;
    }

    private void showPleaseWait() {
        // Skipped once finishing has begun; the bitmap is placed in the view before the background
        // job starts with its wait message.
        if (!isFinishing()) {
            cropImageView.setBitmap(sourceBitmap, true);
            FileNameHelper.startBackgroundJob(this, null, "Please wait\u2026", new CropBitmapWaitRunnable(this), handler);
        }
    }
    private void cropImage() {
        // Blocks a second save while one is running and any save before the highlight exists;
        // nothing in this class sets cropping back to false.
        if (cropping || cropWindow == null) {
            return;
        }
        cropping = true;
        // r is used as the source rectangle in sourceBitmap, so its width and height set the size
        // of the cut-out.
        Rect r = cropWindow.getCropRect();

        int width = r.width();
        int height = r.height();

        Bitmap croppedImage = null;
        Bitmap.Config bitmapConfig = null;

        bitmapConfig = circleCrop ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_8888;
        
        // ARGB_8888 keeps an alpha channel, which the transparent corners of a circle crop need.
        croppedImage = Bitmap.createBitmap(width, height, bitmapConfig);
        Canvas canvas = new Canvas(croppedImage);
        Rect dstRect = new Rect(0, 0, width, height);
        canvas.drawBitmap(sourceBitmap, r, dstRect, null);
        
        if (circleCrop) {
            // Clear everything outside the inscribed circle
        	canvas = new Canvas(croppedImage);
        	Path path = new Path();
        	// Centre and radius come from the width, so on a non-square crop the circle spans the
        	// full width, e.g. 200x100 gives radius 100 centred at (100, 50).
        	path.addCircle((float) width / 2, (float) height / 2, (float) width / 2, Path.Direction.CW);
        	// DIFFERENCE limits drawing to the area outside the circle, and CLEAR then makes those
        	// pixels fully transparent.
        	canvas.clipPath(path, Region.Op.DIFFERENCE);
        	canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        }
        
        Bitmap resizedImage = null;
        // Resizing happens only when both output sizes are set; otherwise the crop is passed on as
        // is.
        if (outputX != 0 && outputY != 0) {
            if (scaleEnabled) {
                resizedImage = FileNameHelper.transform(new Matrix(), croppedImage, outputX, outputY, scaleUpIfNeeded);
                // transform can hand back its input; the crop is recycled only when a different
                // bitmap came back.
                if (croppedImage != resizedImage) {
                    croppedImage.recycle();
                }
            } else {

                resizedImage = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(resizedImage);

                Rect sourceRect = cropWindow.getCropRect();
                Rect targetRect = new Rect(0, 0, outputX, outputY);
                // A positive delta trims the source on both sides, and a negative one insets the
                // target and leaves a transparent border. E.g. crop width 300 with output 200
                // gives deltaX 50 and a 200-wide source; crop width 100 gives deltaX -50 and a
                // 100-wide target.
                int deltaX = (sourceRect.width() - targetRect.width()) / 2;
                int deltaY = (sourceRect.height() - targetRect.height()) / 2;
                sourceRect.inset(Math.max(0, deltaX), Math.max(0, deltaY));
                targetRect.inset(Math.max(0, -deltaX), Math.max(0, -deltaY));

                canvas.drawBitmap(sourceBitmap, sourceRect, targetRect, null);
                
                Bitmap.Config outputConfig = resizedImage.getConfig();
                
                Bitmap drawnImage = resizedImage;
                // Swaps the drawn bitmap for an immutable copy in the same config and recycles the
                // drawn one.
                resizedImage = drawnImage.copy(outputConfig, false);
                drawnImage.recycle();

            }
        } else {
        	resizedImage = croppedImage;
        }

        Bundle myExtras = getIntent().getExtras();

        // Callers that pass a data parcelable or set return-data get the bitmap inline in the
        // result intent, and no file is written.
        if (myExtras != null && (myExtras.getParcelable("data") != null || myExtras.getBoolean("return-data"))) {
            Bundle extras = new Bundle();
            extras.putParcelable("data", resizedImage);
            setResult(RESULT_OK, (new Intent()).setAction("inline-data").putExtras(extras));
            finish();
        } else if (wallpaperCrop) {
        	// Both branches run their runnable with the bitmap through FileNameHelper's background
        	// job helper, showing the given message meanwhile.
        	FileNameHelper.startBackgroundJob(this, null, "Updating wallpaper", new CropReloadRunnable(this, resizedImage), handler);
        } else {
        	FileNameHelper.startBackgroundJob(this, null, "Cropping image", new CropBitmapRefreshRunnable(this, resizedImage), handler);
        }
    }

    /**
     * Package-level entry to saveResult, which also recycles the bitmap and finishes the activity.
     */
    void applyBitmap(Bitmap croppedImage) {
    	saveResult(croppedImage);
    }

    private void saveResult(Bitmap croppedImage) {
    	boolean result = false;
    	boolean pngResult = false;
    	
    	// Only on a first edit, undo index 0, is the original cached and the undo path rebuilt by
    	// dropping the last four characters of the JPEG path, e.g. /x/img.jpg becomes
    	// /x/img-1.png.
    	if (undoIndex == 0) {
        	cacheResizedImage(getIntent().getExtras());
        	resizedPngPath = jpgPath.substring(0, jpgPath.length() - 4) + "-1.png";
    	}
        
        OutputStream pngOutputStream = null;
        long resultSizeOnDisk = 0;
        
        // Overwrites the JPEG file with the crop in the chosen format and quality; its size on
        // disk is read only after compress reports success.
        outputUri = toUri(jpgPath);

        if (outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = contentResolver.openOutputStream(outputUri);
                if (outputStream != null) {
                    result = croppedImage.compress(compressFormat, compressionQuality, outputStream);
                    if (result)
                    	resultSizeOnDisk = new File(jpgPath).length();

                }
            } catch (IOException ex) {
                Log.e(TAG, "Cannot open file: " + outputUri, ex);
            } finally {
                FileNameHelper.closeSilently(outputStream);
            }
        }

        // Writes a second, lossless copy as PNG to the undo path; PNG compression ignores the
        // quality value 0.
        outputUri = toUri(resizedPngPath);

		if (outputUri != null)
		{
			try {
				pngOutputStream = contentResolver.openOutputStream(outputUri);
				if (pngOutputStream != null)
				{
					pngResult = croppedImage.compress(Bitmap.CompressFormat.PNG, 0, pngOutputStream);
				}

			} catch (IOException ex) {
				Log.e(TAG, "Cannot open file: " + outputUri, ex);
			} finally {
				FileNameHelper.closeSilently(pngOutputStream);
			}

		}
        // The photo's Bundle changes only when both files were written; otherwise the result is
        // RESULT_CANCELED with the launching intent as it was.
        if (result && pngResult) {
        	// selectedItemIndex must be a valid index into selectedPhotos, or get throws.
        	Bundle originalPhoto = (Bundle) this.selectedPhotos.get(this.selectedItemIndex);
        	originalPhoto.putInt(resizedUndoKey, resizedUndoIndex);
        	originalPhoto.putString(resizedUndoFilenameKey, resizedPngPath);
        	originalPhoto.putLong(resizedSizeKey, resultSizeOnDisk);
        	originalPhoto.putInt(resizedWidthKey, croppedImage.getWidth());
        	originalPhoto.putInt(resizedHeightKey, croppedImage.getHeight());

        	this.selectedPhotos.set(this.selectedItemIndex, originalPhoto);

        	// The result is the launching intent itself with the updated list and index put back
        	// in.
        	getIntent().putExtra("currently_selected_item", this.selectedItemIndex);
        	getIntent().putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<Parcelable>) this.selectedPhotos);
            setResult(RESULT_OK, getIntent());
        } else {
        	setResult(RESULT_CANCELED, getIntent());
        }
        // Recycled whatever the outcome, so callers must not use the bitmap after this call.
        croppedImage.recycle();
        finish();
    }
    
	/**
	 * Writes a PNG copy of the original photo into the hidden undo folder, rotated by the
	 * orientation extra, scaled so its longer side is at most maxImageDimension and, by
	 * preference, sharpened. Out-of-memory errors are caught at each step; a failed decode leaves
	 * no file and nothing is reported to the caller.
	 */
	void cacheResizedImage(Bundle extras) {
		Bitmap transformedBitmap = null;
		boolean resized = false;
		boolean rotated = false;
		boolean saved = false;

    	int orientation = extras.getInt("orientation", 0);
    	String originalPath = extras.getString("originalImagePath");
    	
    	// Without a name from the original path, one is built from the current local time in
    	// yyyyMMdd_HHmmss form with an IMG_ prefix.
    	String bitmapFilename = FileNameHelper.getFileName(originalPath);
		if (bitmapFilename == null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
			bitmapFilename = "IMG_"+dateFormat.format(new Date())+".jpg";
		}

		// mkdir creates only the final folder, so the storage directory must already exist for the
		// cache to be written.
		String undoDirectoryPath = new File(StorageUtils.getStorageDirectory(this), undoDirectoryName).getPath();

		File undoDirectory = new File(undoDirectoryPath);
		if (!undoDirectory.exists())
			undoDirectory.mkdir();
		
		// The copy is cached per original name, path hash and maximum dimension, with suffix "-0".
		// When this file already exists, nothing is decoded or rewritten.
		File undoPicture = new File(undoDirectory, bitmapFilename + "-" + String.valueOf(originalPath).hashCode() + "-resized-" + maxImageDimension + "-0" + ".png");
		String undoPicturePath = undoPicture.getPath();
		int mode = 0;

		// Skipped when the cached file already exists or no maximum dimension was given.
		if (!undoPicture.exists() && maxImageDimension > 0) {
			Bitmap bitmap = null;

    		try {
    			// First tries the sample size from computeSampleSize; on OutOfMemoryError it
    			// retries one step coarser and records that as mode 1. A second failure leaves
    			// bitmap null and nothing is cached.
    			bitmap = decodeSampledLarger(originalPath, maxImageDimension, maxImageDimension);
    		} catch (java.lang.OutOfMemoryError e) {
    			System.gc();
    			try {
    				bitmap = decodeSampledSmaller(originalPath, maxImageDimension, maxImageDimension);
    				mode = 1;
    			} catch (java.lang.OutOfMemoryError e2) {
					System.gc();
				}
    		}
    		if (bitmap != null)
    		{
    			resized = false;
    			rotated = false;
    			
    			float scaleRatio = 0;
    			int width = bitmap.getWidth();
    			int height = bitmap.getHeight();

    			Matrix matrix = new Matrix();
    			// Scales against the longer side, e.g. a 4000x3000 decode with maxImageDimension
    			// 1600 gives 0.4.
    			if (width >= height) {
    				scaleRatio = (float) maxImageDimension / (float) width;
    			} else {
    				scaleRatio = (float) maxImageDimension / (float) height;
    			}
    			if (orientation > 0) {
    				// Rotation goes in before scaling; createBitmap below sizes its output to the
    				// rotated, scaled bounds.
    				matrix.postRotate(orientation);
    				rotated = true;
    			}

    			// Scaling is skipped when the decode already fits, except after the coarser
    			// fallback, where a ratio above 1 enlarges the image.
    			if (scaleRatio < 1 || mode != 0) {
    				matrix.postScale(scaleRatio, scaleRatio);
    				resized = true;
    			}
    			
            	if (resized || rotated) {
            		// Falls back to the decoded bitmap if the transform runs out of memory
            		transformedBitmap = bitmap;
            		try {
                		// filter set to true smooths pixels while rotating and scaling.
                		transformedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            		} catch (java.lang.OutOfMemoryError e) {
            			System.gc();
            		}
            		if (transformedBitmap != null) {
                    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this /* Activity context */);
                    	
                        // Sharpening runs unless the autoImageSharpeningOn preference is false; an
                        // out-of-memory error there keeps the unsharpened bitmap.
                        boolean autoSharpenOn = sp.getBoolean("autoImageSharpeningOn", true);
                        if (autoSharpenOn) {
                    		try {
                        		SharpenFilter sharpenFilter = new SharpenFilter();
                        		sharpenFilter.setRadius(1.0F);
                        		sharpenFilter.setThreshold(0);
                        		sharpenFilter.setAmount(0.3F);
                        		
                        		transformedBitmap = sharpenFilter.filter(transformedBitmap, null);
                    		} catch (java.lang.OutOfMemoryError e) {
                    			System.gc();
                    		}
                        }

						if (transformedBitmap == null)
						{
						}
						else
						{
							// The bitmap is recycled right after saving, whether or not the save
							// worked.
							saved = this.saveBitmap(transformedBitmap, undoPicturePath, undoPicture, 0, CompressFormat.PNG);
							transformedBitmap.recycle();
							System.gc();

							Log.i(TAG, "savedPngToCache: "+saved);
						}
                        
            		}
            	} else {
            		// Neither rotation nor scaling is needed, so the decoded bitmap is saved
            		// directly.
            		if (bitmap != null)
            		{
    					saved = this.saveBitmap(bitmap, undoPicturePath, undoPicture, 0, CompressFormat.PNG);
    					bitmap.recycle();
    					System.gc();

    					Log.i(TAG, "savedPngToCache: "+saved);
            		}
            	}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes this activity's monitor listener from the shared registry when it leaves the
		// foreground.
		ListenerRegistry.getInstance().removeListener(this.monitorListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionTracker.endSession(this);
		// Frees the working bitmap's pixels; nothing may draw it after this.
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		System.gc();
	}
    /**
     * Reads free space and shows a toast if needed; nothing else changes.
     */
    public static void checkStorage(Activity activity) {
        int result = availableSpaceMb();

        showStorageMessage(activity, result);
    }
    public static void showStorageMessage(Activity activity, int result) {
        String message = null;

        // noCardStatus tells a card still being checked apart from none at all; any other result
        // below 1, unknownSpaceStatus included, means not enough space.
        if (result == noCardStatus) {
            if (Environment.MEDIA_CHECKING.equals(Environment.getExternalStorageState())) {
                message = "Preparing card";
            } else {
                message = "No storage card";
            }
        } else {
            if (result < 1) {
                message = "Not enough space";
            }
        }

        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
    
	public static int availableSpaceMb() {
		String extStoragePath = null;
        int result = unknownSpaceStatus;
        try {
			extStoragePath = Environment.getExternalStorageDirectory().toString();
	        StatFs fs = new StatFs(extStoragePath);

	        // Multiplies in float so the block count times block size cannot overflow int, then
	        // divides by 400000 and truncates, e.g. 2,000,000,000 free bytes give 5000; any
	        // exception leaves unknownSpaceStatus.
	        result = (int) ((float) fs.getAvailableBlocks() * fs.getBlockSize() / 400000);
        } catch (Exception ignored) {}

        return result;
    }
	
	/**
	 * A bounds-only pass reads just the dimensions, then the real decode uses the computed sample
	 * size; BitmapFactory returns null if the file cannot be decoded.
	 */
	public static Bitmap decodeSampledLarger(String path, int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);

	    // Calculate inSampleSize
	    options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(path, options);
	}
	/**
	 * Same two passes as decodeSampledLarger but one sample step coarser, e.g. a computed size of
	 * 2 becomes 3, so less memory is needed.
	 */
	public static Bitmap decodeSampledSmaller(String path, int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);

	    // Calculate inSampleSize
	    options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight) + 1;

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(path, options);
	}
	/**
	 * Returns 1 when both sides fit. Otherwise it starts from the shorter side and grows while the
	 * sampled pixel count exceeds twice the requested area: 4000x3000 with 1600x1600 gives
	 * round(3000/1600) = 2, and 12,000,000/4 = 3,000,000 is under 5,120,000, so 2 stays.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
	        int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        if (width > height) {
	            inSampleSize = Math.round((float)height / (float)reqHeight);
	        } else {
	            inSampleSize = Math.round((float)width / (float)reqWidth);
	        }
	        // This offers some additional logic in case the image has a strange
	        // aspect ratio. For example, a panorama may have a much larger
	        // width than height. In these cases the total pixels might still
	        // end up being too large to fit into memory, so this helps
	        // limit the number of pixels that the sample size is chosen from
	        // up to 2x the desired requested dimensions.
	        final float totalPixels = width * height;
	        final float maximumPixelWindow = reqWidth * reqHeight * 2;
	        while (totalPixels / (inSampleSize * inSampleSize) > maximumPixelWindow) {
	            inSampleSize++;
	        }
	    }
	    return inSampleSize;
	}
	private boolean saveBitmap(Bitmap bitmap, String filename, File fileObject, int quality, CompressFormat imageFormat) {
		boolean result = false;
		OutputStream fos = null;
		
		// Returns false without writing when the bitmap or filename is null. The data goes to
		// fileObject at the given compress quality.
		if (bitmap != null && filename != null && filename != "") {
			try {
				// Opening the stream creates or truncates the file; a FileNotFoundException is
				// logged and passed to CrashReporter.logException, leaving the result false.
				fos = new FileOutputStream(fileObject);
				if (fos != null) {
					result = bitmap.compress(imageFormat, quality, fos);
				}
			} catch (FileNotFoundException e) {
				Log.e("TAG", "File Not Found Exception: When opening an output stream to the file: "+ filename);
				CrashReporter.logException(TAG, "File Not Found Exception when saving a new resized bitmap to file", e);
			} finally {
				// The stream is closed whether or not compress succeeded.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// aspectRatioPref 0, 1 or 2 shows only the crop button; any other value, such as 3, shows
		// the aspect-ratio menu.
		boolean isAspectOptionsVisible = this.aspectRatioPref == 0 | this.aspectRatioPref == 1 | this.aspectRatioPref == 2;
		if (isAspectOptionsVisible)
			getSupportMenuInflater().inflate(R.menu.crop_image_crop_button, menu);
		else
			getSupportMenuInflater().inflate(R.menu.crop_image_aspect_ratios_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared and inflated again on each prepare, so supportInvalidateOptionsMenu after a
		// change of aspectRatioPref swaps the menu.
		menu.clear();
		boolean isAspectOptionsVisible = this.aspectRatioPref == 0 | this.aspectRatioPref == 1 | this.aspectRatioPref == 2;
		if (isAspectOptionsVisible) {
			getSupportMenuInflater().inflate(R.menu.crop_image_crop_button, menu);
		} else {
			getSupportMenuInflater().inflate(R.menu.crop_image_aspect_ratios_menu, menu);
		}
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			// Up navigation cancels without saving.
			case android.R.id.home:
				setResult(RESULT_CANCELED);
				finish();
				break;

			// save runs cropImage; the four aspect items map to aspectRatioPref values 0 to 3.
			case R.id.save:
				this.cropImage();
				break;

			case R.id.free_aspect:
				this.setAspectRatio(0);
				break;
			case R.id.original_aspect:
				this.setAspectRatio(1);
				break;
			case R.id.square_aspect:
				this.setAspectRatio(2);
				break;
			case R.id.select_aspect:
				this.setAspectRatio(3);
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	

	/**
	 * Stores the menu choice, rebuilds the crop window centred on the image and installs it in the
	 * view; it reads sourceBitmap and cropWindow, so both must exist before a menu item calls it.
	 */
	private void setAspectRatio(int actionId) {
		aspectRatioPref = actionId;
		Log.i("aspectRatioMenu", "actioId/mAspectRatio: " + aspectRatioPref);
		
		int left, right, top, bottom, imgW, imgH, cropW, cropH;
		
		imgW = sourceBitmap.getWidth();
		imgH = sourceBitmap.getHeight();
		
		// Start from a centred crop of 4/5 of the shorter side
		cropW = Math.min(imgW, imgH) * 4 / 5;
		cropH = Math.min(imgW, imgH) * 4 / 5;
		
		switch (aspectRatioPref) {
	    	case 0:
				fixedAspect = false;
				cropWindow.setAspectMode(true);
				supportInvalidateOptionsMenu();
					break;
			// Shrinks one side of the starting square by the image's ratio, e.g. 4000x3000 starts
			// at 2400x2400 and, being wider, gets cropH = 2400*3000/4000 = 1800.
			case 1:
				aspectX = imgW;
				aspectY = imgH;
				if (aspectX != 0 & aspectY != 0) { 
					if (aspectX <= aspectY) {
						cropW = Math.min((cropH * aspectX / aspectY), imgW);
					} else {
						cropH = Math.min((cropW * aspectY / aspectX), imgH);
					}
				}
				fixedAspect = false;
				cropWindow.setAspectMode(true);
				supportInvalidateOptionsMenu();
					break;
			// The sides swap roles here: for 4000x3000 the width is larger, so cropW becomes
			// 2400*3000/4000 = 1800 while cropH stays 2400.
			case 2:
				aspectX = imgW;
				aspectY = imgH;
				if (aspectX != 0 & aspectY != 0) { 
					if (aspectX <= aspectY) {
						cropH = Math.min((cropW * aspectX / aspectY), imgH);
					} else {
						cropW = Math.min((cropH * aspectY / aspectX), imgW);
					}
				}
				fixedAspect = false;
				cropWindow.setAspectMode(true);
				supportInvalidateOptionsMenu();
					break;
			// Uses whatever aspectX and aspectY hold from the intent or an earlier choice, then
			// clears both to 0 and sets fixedAspect with aspect mode off.
			case 3:
				if (aspectX != 0 & aspectY != 0) {
					if (aspectX <= aspectY) {
						cropW = Math.min((cropH * aspectX / aspectY), imgW);
					} else {
						cropH = Math.min((cropW * aspectY / aspectX), imgH);
					}
				}
				if (aspectX != 0)
					aspectX = 0;
				if (aspectY != 0)
					aspectY = 0;
				fixedAspect = true;
				cropWindow.setAspectMode(false);
				supportInvalidateOptionsMenu();
					break;
			default:
				break;
		}
		// Centres the crop, e.g. a 4000x3000 image with a 2400x1800 crop gives left 800 and top
		// 600.
		left = (imgW- cropW)/2;
		top = (imgH- cropH)/2;
		
		right = cropW + left;
		bottom = cropH + top;
		cropWindow.cropRect.set(left, top, right, bottom);
	
		// The highlight takes the view's current image matrix before its draw rectangle is
		// recomputed.
		cropWindow.matrix.set(this.cropImageView.getImageMatrix());
		cropWindow.initialAspectRatio = cropWindow.cropRect.width() / cropWindow.cropRect.height();
		cropWindow.drawRect = cropWindow.computeLayout();
		cropWindow.invalidate();

		// Adds the highlight to the view with focus, then re-centres the image and redraws.
		this.cropImageView.addHighlight(cropWindow);
		this.cropWindow.setFocus(true);
		
		this.cropImageView.center(true, true);
		
		cropImageView.invalidate();

	}

}
