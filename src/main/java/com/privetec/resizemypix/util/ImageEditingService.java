package com.privetec.resizemypix.util;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.analytics.session.SessionTracker;
import com.privetec.resizemypix.FileNameHelper;
import com.privetec.resizemypix.filters.BlurFilter;
import com.privetec.resizemypix.filters.BrightnessContrastFilter;
import com.privetec.resizemypix.filters.GammaFilter;
import com.privetec.resizemypix.filters.GrayscaleFilter;
import com.privetec.resizemypix.filters.PosterizeFilter;
import com.privetec.resizemypix.filters.SepiaFilter;
import com.privetec.resizemypix.filters.SharpenFilter;
import com.reporting.crash.CrashReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageEditingService extends IntentService {
	private static final String LOG_TAG = "ImageEditingService";
	private static final int DEFAULT_QUALITY = 95;
	private static final String UNDO_DIRECTORY_NAME = ".resized-undo-images";
	private static File undoDirectory;
	public static final String IMAGE_EDITED_EXTRA = "imageEdited";
	public static final String EDITED_IMAGE_ID_EXTRA = "editedImageId";
	public static final String EDITED_FILESIZE_EXTRA = "editedFilesize";
	public static final String EDITED_FILENAME_EXTRA = "editedFilename";
	public static final String EDITED_BITMAP_WIDTH_EXTRA = "editedBitmapWidth";
	public static final String EDITED_BITMAP_HEIGHT_EXTRA = "editedBitmapHeight";
	public static final String EDITED_UNDO_EXTRA = "editedUndo";
	public static final String ACTION_EXTRA = "action";
	public static final int ACTION_ROTATE_90 = 1;
	public static final int ACTION_ROTATE_180 = 2;
	public static final int ACTION_ROTATE_270 = 3;
	public static final int ACTION_FLIP_HORIZONTAL = 4;
	public static final int ACTION_FLIP_VERTICAL = 5;
	public static final int ACTION_FLIP_BOTH = 6;
	public static final int ACTION_BRIGHTNESS_CONTRAST = 7;
	public static final int ACTION_SATURATION = 8;
	public static final int ACTION_GAMMA = 9;
	public static final int ACTION_HUE = 10;
	public static final int ACTION_BRIGHTNESS_CONTRAST_GRAYSCALE = 11;
	public static final int ACTION_BLUR = 12;
	public static final int ACTION_SHARPEN = 13;
	public static final int ACTION_POSTERIZE = 14;
	public static final int ACTION_SEPIA = 15;
	private CompressFormat compressFormat;
	private static final int FORMAT_JPEG_INDEX = 0;
	private static final int FORMAT_PNG_INDEX = 1;
	private static final Intent broadcastIntent = new Intent();
	private float brightness = 0.0f;
	private float contrast = 0.0f;
	private float gamma = 0.0f;
	private float hue = 0.0f;
	private float saturation = 0.0f;
	private float blurStrength = 0.0f;
	private float blurRadius = 0.0f;
	private float sharpenRadius = 0.0f;
	private float sharpenScale = 0.0f;
	private int posterizeLevels = 0;
	private int sepiaDepth = 0;

	public ImageEditingService() {
		super("ImageEditingService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// undoDirectory is static and set on every create. mkdir makes only the last level, so the
		// app directory must already exist.
		undoDirectory = new File(StorageUtils.getAppDirectory(this),
				UNDO_DIRECTORY_NAME);
		if (!undoDirectory.exists()) {
			undoDirectory.mkdir();
		}
		SessionTracker.startSession(this, "YOUR_API_KEY");
	}

	@Override
	public void onDestroy() {
		SessionTracker.endSession(this);
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// IntentService handles one intent at a time on a worker thread, so the filter fields set
		// below are read by applyFilter before the next intent can change them. An unknown action
		// sends no broadcast. The intent must carry extras.
		int action = extras.getInt(ACTION_EXTRA, 0);
		int compressionFormatIndex = extras.getInt("compressionFormat", 0);
		// Index 0 selects JPEG, 1 selects PNG, and any other value falls back to JPEG. The chosen
		// format is used for the output file whatever its extension.
		switch (compressionFormatIndex) {
		case FORMAT_JPEG_INDEX:
			compressFormat = CompressFormat.JPEG;
			break;
		case FORMAT_PNG_INDEX:
			compressFormat = CompressFormat.PNG;
			break;
		default:
			compressFormat = CompressFormat.JPEG;
			break;
		}
		switch (action) {
		case ACTION_ROTATE_90:
			rotateImage(action, 90, extras);
			break;
		case ACTION_ROTATE_180:
			rotateImage(action, 180, extras);
			break;
		case ACTION_ROTATE_270:
			rotateImage(action, 270, extras);
			break;
		case ACTION_FLIP_HORIZONTAL:
			flipImage(ACTION_FLIP_HORIZONTAL, extras);
			break;
		case ACTION_FLIP_VERTICAL:
			flipImage(ACTION_FLIP_VERTICAL, extras);
			break;
		case ACTION_FLIP_BOTH:
			flipImage(ACTION_FLIP_BOTH, extras);
			break;
		case ACTION_BRIGHTNESS_CONTRAST:
			// applyFilter reads these from fields, so they must be set before applyColourFilter
			// runs.
			brightness = extras.getFloat("brightnessContrastFilterBrightness");
			contrast = extras.getFloat("brightnessContrastFilterContrast");
			applyColourFilter(ACTION_BRIGHTNESS_CONTRAST, extras);
			break;
		case ACTION_SATURATION:
			saturation = extras.getFloat("saturationProgress");
			applyColourFilter(ACTION_SATURATION, extras);
			break;
		case ACTION_GAMMA:
			gamma = extras.getFloat("gammaProgress");
			applyColourFilter(ACTION_GAMMA, extras);
			break;
		case ACTION_HUE:
			hue = extras.getFloat("hueProgress");
			applyColourFilter(ACTION_HUE, extras);
			break;
		case ACTION_BRIGHTNESS_CONTRAST_GRAYSCALE:
			brightness = extras.getFloat("brightnessContrastFilterBrightness");
			contrast = extras.getFloat("brightnessContrastFilterContrast");
			applyColourFilter(ACTION_BRIGHTNESS_CONTRAST_GRAYSCALE, extras);
			break;
		case ACTION_BLUR:
			blurStrength = extras.getFloat("blurStrength");
			blurRadius = extras.getFloat("blurRadius");
			applyColourFilter(ACTION_BLUR, extras);
			break;
		case ACTION_SHARPEN:
			sharpenRadius = extras.getFloat("sharpenRadius");
			sharpenScale = extras.getFloat("sharpenScale");
			applyColourFilter(ACTION_SHARPEN, extras);
			break;
		case ACTION_POSTERIZE:
			posterizeLevels = extras.getInt("posterizeLevels");
			applyColourFilter(ACTION_POSTERIZE, extras);
			break;
		case ACTION_SEPIA:
			sepiaDepth = extras.getInt("sepiaDepth");
			applyColourFilter(ACTION_SEPIA, extras);
			break;
		default:
			break;
		}
	}

	/**
	 * Rotates an image by the required number of degrees clockwise.
	 * 
	 * @param degrees
	 *            number of degrees clockwise to rotate the image
	 */
	void rotateImage(int action, int degrees, Bundle extras) {
		// All three edit methods share this flow. Level 0 is the PNG undo copy written by
		// createResizedUndoImage; each edit decodes the current level's PNG, writes level
		// imageUndo+1 next to it, then overwrites the output file.
		String jpgImagePath = extras.getString("jpgImagePath");
		String pngImagePath = extras.getString("pngImagePath");
		String pngFilePath = "";
		int imageUndo = extras.getInt("imageUndo");
		// If this is a new image that hasn't yet been edited
		if (imageUndo == 0) {
			// Create the initial undo image
			createResizedUndoImage(extras);
			// This assumes a four-character extension, so "/x/pic.jpg" becomes "/x/pic-0.png".
			pngImagePath = jpgImagePath
					.substring(0, jpgImagePath.length() - 4) + "-0.png";
		}
		// Increment the undo level
		imageUndo++;
		Long imageId = extras.getLong("editedImageId");
		File pngFile = new File(pngImagePath);
		// Do the actual rotation if the cached resized undo image exists
		boolean savedPngToCache = false;
		boolean savedJpegToSd = false;
		long editedFileSize = 0;
		int width = 0;
		int height = 0;
		if (pngFile.exists()) {
			Bitmap rotatedBitmap = null;
			try {
				rotatedBitmap = rotateBitmap(
						BitmapFactory.decodeFile(pngImagePath), degrees);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			if (rotatedBitmap != null) {
				width = rotatedBitmap.getWidth();
				height = rotatedBitmap.getHeight();
				// The suffix after the last '-' is replaced by the new level, so "/x/pic-0.png" at
				// level 1 becomes "/x/pic-1.png". The path must contain a '-'.
				pngFilePath = pngImagePath
						.substring(0, pngImagePath.lastIndexOf("-"))
						+ "-"
						+ String.valueOf(imageUndo) + ".png";
				// Save to cache directory
				savedPngToCache = saveBitmap(rotatedBitmap, pngFilePath, new File(pngFilePath), 0, CompressFormat.PNG);
				if (savedPngToCache) {
					// Save to the external storage
					File editedJpegImage = new File(jpgImagePath);
					savedJpegToSd = saveBitmap(rotatedBitmap, jpgImagePath,
							editedJpegImage,
							extras.getInt("compressionQuality", DEFAULT_QUALITY), compressFormat);
					editedFileSize = editedJpegImage.length();
				}
			}
		}
		boolean imageEdited;
		if (savedPngToCache && savedJpegToSd) {
			imageEdited = true;
		} else {
			imageEdited = false;
		}
		// A broadcast is always sent. On failure IMAGE_EDITED is false, and the width, height,
		// size and filename stay 0, 0, 0 and "".
		broadcastIntent
				.setAction("com.privetec.resizemypix.intent.action.PROCESS_ROTATE_BROADCAST");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// The intent is static and shared, so every key is rewritten on each call to keep values
		// from a previous broadcast from leaking through.
		broadcastIntent.putExtra(ACTION_EXTRA, action);
		broadcastIntent.putExtra(IMAGE_EDITED_EXTRA, imageEdited);
		broadcastIntent.putExtra(EDITED_FILESIZE_EXTRA, editedFileSize);
		broadcastIntent.putExtra(EDITED_IMAGE_ID_EXTRA, imageId);
		broadcastIntent.putExtra(EDITED_FILENAME_EXTRA, pngFilePath);
		broadcastIntent.putExtra(EDITED_BITMAP_WIDTH_EXTRA, width);
		broadcastIntent.putExtra(EDITED_BITMAP_HEIGHT_EXTRA, height);
		broadcastIntent.putExtra(EDITED_UNDO_EXTRA, imageUndo);
		this.sendBroadcast(broadcastIntent);
	}

	/**
	 * Saves a copy of the original image, resized using the maximum image
	 * dimension. This copy is the "0" undo level image. If the original image
	 * needs neither scaling nor rotation, it is saved as is. Otherwise a
	 * sampled decode is used to provide a size just larger than the target
	 * size and then the matrix scales to the exact required size. The image
	 * is saved as PNG.
	 */
	void createResizedUndoImage(Bundle extras) {
		int orientation = extras.getInt("orientation", 0);
		int targetSize = extras.getInt("mMaxImageDimension", 0);
		String imagePath = extras.getString("imagePath");
		int compressionQuality = extras.getInt("compressionQuality",
				DEFAULT_QUALITY);
		String imageFilename = FileNameHelper.getFileName(imagePath);
		// The timestamp fallback gives a different name on each call, so such an undo image is
		// never found again by this check.
		if (imageFilename == null) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
					Locale.US).format(new Date());
			imageFilename = "IMG_" + timeStamp + ".jpg";
		}
		File undoInitialImage = new File(undoDirectory, imageFilename
				+ "-" + String.valueOf(imagePath).hashCode() + "-resized-" + String.valueOf(targetSize) + "-0" + ".png");
		String undoInitialImagePath = undoInitialImage.getPath();
		// Nothing is created when the level-0 file already exists or targetSize is 0 or less. The
		// caller then edits only if the expected PNG exists.
		if (!undoInitialImage.exists() && targetSize > 0) {
			// Use sampled decoder then matrix scaling
			Bitmap bitmap = null;
			boolean isFallback = false;
			try {
				bitmap = decodeSampled(imagePath,
						targetSize, targetSize);
			} catch (OutOfMemoryError e) {
				System.gc();
                // Try smaller sampling size before failing
                try {
                    bitmap = decodeSampledFallback(imagePath, targetSize, targetSize);
                    isFallback = true;
                } catch (OutOfMemoryError e1) {
                    System.gc();
                }
			}
			if (bitmap != null) {
				Boolean resized = false;
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				float ratio;

				// Initialize a new Matrix
				Matrix matrix = new Matrix();

				// Determine the longest edge
				if (width < height) {
					ratio = (float) targetSize / height;
				} else { // width >= height
					ratio = (float) targetSize / width;
				}

				// If image is rotated use matrix rotation
				boolean isRotated = false;
				if (orientation > 0) {
					// Rotate the bitmap
					matrix.postRotate(orientation);
					isRotated = true;
				}

				// Scale if shrinking or if decoded with the coarser sample size
				if (ratio < 1 || isFallback) {
					// Add the scaling to the matrix
					matrix.postScale(ratio, ratio);
					resized = true;
				}
				// Only an image needing neither rotation nor scaling is saved as decoded.
				// Sharpening runs only after a matrix resample.
				if (!resized && !isRotated) {
					// Save as a PNG to the internal cache
					if (bitmap != null) {
						Boolean savedPngToCache = saveBitmap(bitmap, undoInitialImagePath,
								undoInitialImage, compressionQuality, CompressFormat.PNG);
						bitmap.recycle();
						System.gc();
                        Log.i(LOG_TAG, "savedPngToCache: " + savedPngToCache);
					}
				} else {
					// Re-create the bitmap
					try {
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
								height, matrix, true);
					} catch (OutOfMemoryError e) {
						System.gc();
					}
					if (bitmap != null) {
						// Apply sharpening filter after scaling
						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(this);
						// Sharpening is on when the preference has never been set.
						if (prefs.getBoolean("autoImageSharpeningOn", true)) {
							try {
								SharpenFilter mSharpenFilter = new SharpenFilter();
								mSharpenFilter.setRadius(1.0f);
								mSharpenFilter.setThreshold(0);
								mSharpenFilter.setAmount(0.3f);
								bitmap = mSharpenFilter
										.filter(bitmap, null);
							} catch (OutOfMemoryError e) {
								System.gc();
							}
						}
						if (bitmap != null) {
							// Save as a PNG to the internal cache
							Boolean savedPngToCache = saveBitmap(bitmap, undoInitialImagePath,
									undoInitialImage, compressionQuality, CompressFormat.PNG);
							bitmap.recycle();
							System.gc();
                            Log.i(LOG_TAG, "savedPngToCache: " + savedPngToCache);
                        }
					}
				}
			}
		}
	}
	
	/**
	 * Applies a colour filter to an image
	 */
	void applyColourFilter(int action, Bundle extras) {
		String jpgImagePath = extras.getString("jpgImagePath");
		String pngImagePath = extras.getString("pngImagePath");
		String pngFilePath = "";
		int imageUndo = extras.getInt("imageUndo");
		// If this is a new image that hasn't yet been edited
		if (imageUndo == 0) {
			// Create the initial undo image
			createResizedUndoImage(extras);
			pngImagePath = jpgImagePath
					.substring(0, jpgImagePath.length() - 4) + "-0.png";
		}
		// Increment the undo level
		imageUndo++;
		Long imageId = extras.getLong("editedImageId");
		File pngFile = new File(pngImagePath);
		// Do the actual filtering if the cached resized undo image exists
		boolean savedPngToCache = false;
		boolean savedJpegToSd = false;
		long editedFileSize = 0;
		int width = 0;
		int height = 0;
		if (pngFile.exists()) {
			Bitmap filteredBitmap = null;
			try {
				filteredBitmap = applyFilter(BitmapFactory.decodeFile(pngImagePath),
						action);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			if (filteredBitmap != null) {
				width = filteredBitmap.getWidth();
				height = filteredBitmap.getHeight();
				pngFilePath = pngImagePath
						.substring(0, pngImagePath.lastIndexOf("-"))
						+ "-"
						+ String.valueOf(imageUndo) + ".png";
				// Save to cache directory
				savedPngToCache = saveBitmap(filteredBitmap, pngFilePath, new File(pngFilePath), 0, CompressFormat.PNG);
				if (savedPngToCache) {
					// Save to the external storage
					File editedJpegImage = new File(jpgImagePath);
					savedJpegToSd = saveBitmap(filteredBitmap, jpgImagePath,
							editedJpegImage,
							extras.getInt("compressionQuality", DEFAULT_QUALITY),
							this.compressFormat);
					editedFileSize = editedJpegImage.length();
				}
			}
		}
		boolean imageEdited;
		if (savedPngToCache && savedJpegToSd) {
			imageEdited = true;
		} else {
			imageEdited = false;
		}
		broadcastIntent
				.setAction("com.privetec.resizemypix.intent.action.PROCESS_COLOUR_MENU_BROADCAST");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(ACTION_EXTRA, action);
		broadcastIntent.putExtra(IMAGE_EDITED_EXTRA, imageEdited);
		broadcastIntent.putExtra(EDITED_FILESIZE_EXTRA, editedFileSize);
		broadcastIntent.putExtra(EDITED_IMAGE_ID_EXTRA, imageId);
		broadcastIntent.putExtra(EDITED_FILENAME_EXTRA, pngFilePath);
		broadcastIntent.putExtra(EDITED_BITMAP_WIDTH_EXTRA, width);
		broadcastIntent.putExtra(EDITED_BITMAP_HEIGHT_EXTRA, height);
		broadcastIntent.putExtra(EDITED_UNDO_EXTRA, imageUndo);
		this.sendBroadcast(broadcastIntent);
		
	}

	/**
	 * Flips an image about the appropriate axis.
	 * 
	 * @param action
	 *            the flip action, which selects the axis
	 */
	void flipImage(int action, Bundle extras) {
		String jpgImagePath = extras.getString("jpgImagePath");
		String pngImagePath = extras.getString("pngImagePath");
		String pngFilePath = "";
		int imageUndo = extras.getInt("imageUndo");
		// If this is a new image that hasn't yet been edited
		if (imageUndo == 0) {
			// Create the initial undo image
			createResizedUndoImage(extras);
			pngImagePath = jpgImagePath
					.substring(0, jpgImagePath.length() - 4) + "-0.png";
		}
		// Increment the undo level
		imageUndo++;
		Long imageId = extras.getLong("editedImageId");
		File pngFile = new File(pngImagePath);
		// Do the actual flipping if the cached resized undo image exists
		boolean savedPngToCache = false;
		boolean savedJpegToSd = false;
		long editedFileSize = 0;
		int width = 0;
		int height = 0;
		if (pngFile.exists()) {
			Bitmap flippedBitmap = null;
			try {
				flippedBitmap = flipBitmap(BitmapFactory.decodeFile(pngImagePath),
						action);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			if (flippedBitmap != null) {
				width = flippedBitmap.getWidth();
				height = flippedBitmap.getHeight();
				pngFilePath = pngImagePath
						.substring(0, pngImagePath.lastIndexOf("-"))
						+ "-"
						+ String.valueOf(imageUndo) + ".png";
				// Save to cache directory
				savedPngToCache = saveBitmap(flippedBitmap, pngFilePath, new File(pngFilePath), 0, CompressFormat.PNG);
				if (savedPngToCache) {
					// Save to the external storage
					File editedJpegImage = new File(jpgImagePath);
					savedJpegToSd = saveBitmap(flippedBitmap, jpgImagePath,
							editedJpegImage,
							extras.getInt("compressionQuality", DEFAULT_QUALITY),
							this.compressFormat);
					editedFileSize = editedJpegImage.length();
				}
			}
		}
		boolean imageEdited;
		if (savedPngToCache && savedJpegToSd) {
			imageEdited = true;
		} else {
			imageEdited = false;
		}
		broadcastIntent
				.setAction("com.privetec.resizemypix.intent.action.PROCESS_FLIP_BROADCAST");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(ACTION_EXTRA, action);
		broadcastIntent.putExtra(IMAGE_EDITED_EXTRA, imageEdited);
		broadcastIntent.putExtra(EDITED_FILESIZE_EXTRA, editedFileSize);
		broadcastIntent.putExtra(EDITED_IMAGE_ID_EXTRA, imageId);
		broadcastIntent.putExtra(EDITED_FILENAME_EXTRA, pngFilePath);
		broadcastIntent.putExtra(EDITED_BITMAP_WIDTH_EXTRA, width);
		broadcastIntent.putExtra(EDITED_BITMAP_HEIGHT_EXTRA, height);
		broadcastIntent.putExtra(EDITED_UNDO_EXTRA, imageUndo);
		this.sendBroadcast(broadcastIntent);
	}

	/**
	 * Decode a resized version of a bitmap, subsampled so that it is still
	 * around the required image dimensions.
	 * 
	 * @param pathName
	 *            The path of the image file to be decoded.
	 * 
	 * @param reqWidth
	 *            The required width of the image.
	 * 
	 * @param reqHeight
	 *            The required height of the image.
	 * 
	 * @return the decoded Bitmap.
	 */
	public static Bitmap decodeSampled(String pathName, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// Calculate inSampleSize
		options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * Computes the sample size for decoding an image of the given bounds at
	 * the required dimensions.
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images already within both bounds are decoded at full size (sample 1).
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory, so this can be helpful.
			final float totalPixels = width * height;
			// Anything more than 2x the requested pixels we'll sample down
			// further.
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	/**
	 * Saves a Bitmap to a file
	 * 
	 * @param destinationFile
	 *            Destination file
	 * @return TRUE if the saving operation was successful, otherwise FALSE.
	 */
	private boolean saveBitmap(Bitmap bitmap, String filePath, File destinationFile, int quality, CompressFormat format) {
		// Returns false for a null bitmap, a null path, or a file that cannot be opened. The
		// stream is closed even if compress throws.
		boolean success = false;
		if (bitmap != null) {
			if (filePath != null && filePath != "") {
				OutputStream fos = null;
				try {
					fos = new FileOutputStream(destinationFile);
				} catch (FileNotFoundException e) {
					Log.e("TAG",
							"File Not Found Exception: When opening an output stream to the file: "
									+ filePath);
					CrashReporter.logException(LOG_TAG, "File Not Found Exception when saving a new resized bitmap to file", e);
				}
				if (fos != null) {
					try {
						success = bitmap.compress(format, quality, fos);
					} finally {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return success;
	}

	/**
	 * Copy a file from source to destination.
	 * 
	 * @param sourceFile
	 *            the source to copy.
	 * @param destinationFile
	 *            destination to copy the file.
	 */
	public Boolean copyFile(File sourceFile, File destinationFile) {
		// Returns false when the source is missing or the copy throws. Otherwise src.size() bytes
		// are copied to the start of the destination.
		Boolean copySuccessful = true;
		FileInputStream inputS = null;
		FileOutputStream outputS = null;
		try {
			if (sourceFile.exists()) {
				inputS = new FileInputStream(sourceFile);
				FileChannel src = inputS.getChannel();
				outputS = new FileOutputStream(destinationFile);
				FileChannel dst = outputS.getChannel();
				dst.transferFrom(src, 0, src.size());

				if (src != null) {
					src.close();
				}
				if (dst != null) {
					dst.close();
				}
				if (inputS != null) {
					inputS.close();
				}
				if (outputS != null) {
					outputS.close();
				}
			} else {
				copySuccessful = false;
			}

		} catch (IOException e) {
			Log.w("CopyImage File",
					"Error writing: Source" + sourceFile.toString(), e);
			Log.w("CopyImage File", "Error writing: Destination"
					+ destinationFile.toString(), e);
			CrashReporter.logException(LOG_TAG, "Copy Image File Function: IO exception", e);
			copySuccessful = false;
		} finally {
			FileNameHelper.closeSilently(inputS);
			FileNameHelper.closeSilently(outputS);
		}
		return copySuccessful;
	}

	/**
	 * Creates a new bitmap rotated by the required number of degrees clockwise.
	 * 
	 * @param bmp
	 *            bitmap to be rotated
	 * 
	 * @param rotation
	 *            number of degrees clockwise to rotate the image
	 * 
	 * @return the rotated bitmap
	 */
	private Bitmap rotateBitmap(Bitmap bmp, int rotation) {
		// On OutOfMemoryError the input is returned unrotated and not recycled. Otherwise the
		// input is recycled and only the new bitmap may be used.
		Bitmap bmpRotated = bmp;
		if (bmpRotated != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			try {
				bmpRotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				Log.e(LOG_TAG, "Out of memory rotating the image.");
				return bmp;
			}
			bmp.recycle();
		}
		return bmpRotated;
	}

	/**
	 * Flips a bitmap about the appropriate axis.
	 * 
	 * @param bitmap
	 *            bitmap to be flipped
	 * 
	 * @param action
	 *            the flip action, which selects the axis
	 * 
	 * @return the flipped bitmap
	 */
	private Bitmap flipBitmap(Bitmap bitmap, int action) {
		Bitmap bmpFlipped = bitmap;
		if (bmpFlipped != null) {
			Matrix matrix = new Matrix();
			switch (action) {
			case ACTION_FLIP_HORIZONTAL:
				// A -1 scale mirrors along that axis. createBitmap shifts the mirrored result back
				// to start at (0, 0).
				matrix.postScale(1, -1);
				break;
			case ACTION_FLIP_VERTICAL:
				matrix.postScale(-1, 1);
				break;
			case ACTION_FLIP_BOTH:
				matrix.postScale(-1, -1);
				break;
			default:
				break;
			}
			try {
				bmpFlipped = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				Log.e(LOG_TAG, "Out of memory rotating the image.");
				return bitmap;
			}
			bitmap.recycle();
		}
		return bmpFlipped;
	}

	/**
	 * Apply the appropriate filter to the image.
	 */
	private Bitmap applyFilter(Bitmap bitmap, int action) {
		Bitmap bmpFiltered = null;
		switch (action) {
		case ACTION_BRIGHTNESS_CONTRAST: {
			BrightnessContrastFilter brightnessContrastFilter = new BrightnessContrastFilter();
			brightnessContrastFilter.setBrightness(brightness);
			brightnessContrastFilter.setContrast(contrast);
			bmpFiltered = brightnessContrastFilter.filter(bitmap, null);
		}
			break;
		case ACTION_SATURATION: {
			// Create a mutable bitmap
			bmpFiltered = bitmap.copy(Bitmap.Config.ARGB_8888,
					true);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bmpFiltered);
			// Drawing through the canvas requires a mutable bitmap
			ColorMatrix cm = new ColorMatrix();
			// A saturation of 0 gives grey, and 1 leaves colours unchanged.
			cm.setSaturation(saturation);
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
			canvas.drawBitmap(bmpFiltered, 0, 0, paint);
		}
			break;
		case ACTION_GAMMA: {
			GammaFilter gammaFilter = new GammaFilter();
			gammaFilter.setGamma(gamma);
			bmpFiltered = gammaFilter.filter(bitmap, null);
		}
			break;
		case ACTION_HUE: {
			// Create a mutable bitmap
			bmpFiltered = bitmap.copy(Bitmap.Config.ARGB_8888,
					true);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bmpFiltered);
			// Drawing through the canvas requires a mutable bitmap
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(hueMatrix(hue)));
			canvas.drawBitmap(bmpFiltered, 0, 0, paint);
		}
			break;
		case ACTION_BRIGHTNESS_CONTRAST_GRAYSCALE: {
			GrayscaleFilter mGrayscaleFilter = new GrayscaleFilter();
			BrightnessContrastFilter mBrightnessContrastFilter = new BrightnessContrastFilter();
			mBrightnessContrastFilter.setBrightness(brightness);
			mBrightnessContrastFilter.setContrast(contrast);
			// Grayscale runs first, then brightness and contrast are applied to the grey result.
			bmpFiltered = mGrayscaleFilter.filter(bitmap);
			bmpFiltered = mBrightnessContrastFilter.filter(bmpFiltered, null);
		}
			break;
		case ACTION_BLUR: {
			BlurFilter blurFilter = new BlurFilter();
			blurFilter.setStrength(blurStrength);
			blurFilter.setRadius(blurRadius);
			bmpFiltered = blurFilter.filter(bitmap, null);
		}
			break;
		case ACTION_SHARPEN: {
			SharpenFilter sharpenFilter = new SharpenFilter();
			sharpenFilter.setRadius(sharpenRadius);
			sharpenFilter.setScale(sharpenScale);
			bmpFiltered = sharpenFilter.filter(bitmap, null);
		}
			break;
		case ACTION_POSTERIZE:
			bmpFiltered = new PosterizeFilter(posterizeLevels).filter(bitmap, null);
			break;
		case ACTION_SEPIA: {
			SepiaFilter sepiaFilter = new SepiaFilter();
			sepiaFilter.setDepth(sepiaDepth);
			bmpFiltered = sepiaFilter.filter(bitmap, null);
		}
			break;
		default:
			break;
		}
		return bmpFiltered;
	}

	/*
	 * Builds a colour matrix that rotates the hue by the given number of
	 * degrees, clamped to [-180, 180].
	 */
	public ColorMatrix hueMatrix(float hue) {
		// Hue is in degrees, clamped to [-180, 180], then converted to radians. For example, 90
		// gives π/2 and 270 clamps to π.
		float angle = clamp(hue, 180.0f) / 180.0f * (float) Math.PI;
		ColorMatrix outputMatrix;

		// A zero angle returns the identity matrix, leaving colours unchanged.
		if (angle == 0) {
			outputMatrix = new ColorMatrix();
		} else {
			final float cosVal = (float) Math.cos(angle);
			final float sinVal = (float) Math.sin(angle);
			final float lumR = 0.213f;
			final float lumG = 0.715f;
			final float lumB = 0.072f;
			// A 4x5 colour matrix. Each colour row sums to 1 for any angle (the luminance weights
			// sum to 1, and the sine terms of each row cancel), so grey pixels keep their value.
			// The alpha row passes alpha through.
			float[] mat = new float[] {
					lumR + cosVal * (1 - lumR) + sinVal * (-lumR),
					lumG + cosVal * (-lumG) + sinVal * (-lumG),
					lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
					lumR + cosVal * (-lumR) + sinVal * (0.143f),
					lumG + cosVal * (1 - lumG) + sinVal * (0.140f),
					lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
					lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),
					lumG + cosVal * (-lumG) + sinVal * (lumG),
					lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0, 0, 0,
					0, 1, 0, 0, 0, 0, 0, 1 };
			outputMatrix = new ColorMatrix(mat);
		}

		return outputMatrix;
	}

	/*
	 * Clamps float input (if needed)
	 */
	protected float clamp(float value, float max) {
		// Limits value to [-max, max], so clamp(250, 180) is 180 and clamp(-250, 180) is -180.
		return Math.min(max, Math.max(-max, value));
	}

	/**
	 * Decode a resized version of a bitmap using a sample size one step
	 * coarser than {@link #computeSampleSize}.
	 * 
	 * @return Bitmap that is smaller than the one from decodeSampled.
	 */
	public static Bitmap decodeSampledFallback(String pathName, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// Calculate inSampleSize
		options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight) + 1;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}
}
