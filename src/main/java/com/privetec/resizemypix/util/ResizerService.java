package com.privetec.resizemypix.util;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.analytics.session.SessionTracker;
import com.privetec.resizemypix.FileNameHelper;
import com.privetec.resizemypix.filters.SharpenFilter;
import com.reporting.crash.CrashReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * IntentService handles queued intents one at a time on a single worker thread, so two
 * onHandleIntent calls never overlap within one service instance.
 */
public class ResizerService extends IntentService {
	/** 
	 * ResizerService
	 * This IntentService performs the actual resizing of the image files in the background based on jobs on the queue.
	 */

	// Broadcast extra keys
	public static final String EXTRA_IMAGE_RESIZED = "imageResized";
	public static final String EXTRA_SELECTED_IMAGE_IDS = "extra_selected_image_ids";	
	public static final String EXTRA_RESIZED_FILESIZE = "resizedFilesize";
	public static final String EXTRA_RESIZED_FILENAME = "resizedFilename";
	public static final String EXTRA_RESIZED_UNDO_FILENAME = "resizedUndoFilename";
	public static final String EXTRA_RESIZED_BITMAP_WIDTH = "resizedBitmapWidth";
	public static final String EXTRA_RESIZED_BITMAP_HEIGHT = "resizedBitmapHeight";

	// Debugging tag
	private static final String TAG = "ResizerService";

	// Constants
	private static final int DEFAULT_JPEG_QUALITY = 95; // Default value for JPEG image compression

	// Fields
	protected static final int SAMPLE_FLAG = 1;
	protected static final Bitmap.Config DECODE_CONFIG = Bitmap.Config.ARGB_8888;
	private static final String UNDO_DIR_NAME = ".resized-undo-images";

	/**
	 * Every resized output is written here; onCreate sets it before any intent is handled.
	 */
	File undoDir;
	private boolean autoSharpen;


	/**
	 * Constructor
	 */
	public ResizerService() {
		// The worker thread takes its name from the log tag.
		super(TAG);
	}


	/**
	 * onCreate() method
	 * - Creates the directory to store a copy of original images in to allow the user to undo their changes
	 * - Get the default value of the user preference for Auto Sharpening
	 */
	@Override 
	public void onCreate() {
		super.onCreate();

		// Get the directory for storing undo images
		undoDir = new File(StorageUtils.getStorageDirectory(this),UNDO_DIR_NAME);
		// The result of mkdir is not checked; if the folder is missing, the later write fails and
		// the job broadcasts imageResized as false.
		if (!undoDir.exists()) {
			// Create the folder if it doesn't already exist
			undoDir.mkdir();		
		}	

		// Get the User Auto Sharpening Preference
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference is read once per service creation, so a change only applies to jobs
		// handled after the service is created again.
		autoSharpen = prefs.getBoolean("autoImageSharpeningOn", true);

		// Start the error reporting session
		String appID = "YOUR_APP_ID";
		SessionTracker.startSession(this, appID);
	}

	/**
	 * onDestroy() method
	 * - Ends the error reporting session
	 */
	@Override
	public void onDestroy() {
		SessionTracker.endSession(this);
		super.onDestroy();
	}

	/**
	 * onHandleIntent() method.
	 * Gets data from the incoming Intent, resizes the image and then broadcasts a status update
	 *    when finished.
	 * @param Intent intent: Contains data containing the file name of the image and size to resize to.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Gets data from the incoming Intent

		// Get all the extras out of the bundle
		Bundle intentExtras = intent.getExtras();		
		// A rotation in degrees for Matrix.postRotate; only values above 0 rotate.
		int orientation = intentExtras.getInt("orientation", 0); // Default = 0
		// 0, the default, means no resize: nothing is written unless a cached output already
		// exists, and imageResized stays false.
		int maxImageDimension = intentExtras.getInt("maxImageDimension", 0);
		String imageFileNamePath = intentExtras.getString("imagePath");
		// A missing key gives 0, which is autoboxed and sent back unchanged in the broadcast.
		Long imageId = intentExtras.getLong(EXTRA_SELECTED_IMAGE_IDS); // ID of the selected image
		int compressionQuality = intentExtras.getInt("compressionQuality", DEFAULT_JPEG_QUALITY); // JPEG Compression Quality	
		String compressionFormatString = intentExtras.getString("compressionFormat");
		// Any value other than exactly "PNG", including null, selects JPEG.
		Bitmap.CompressFormat compressionFormat = "PNG".equals(compressionFormatString) 
				? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG;

				// Set default broadcast values
				long resizedFilesize = 0;
				// These defaults are what gets broadcast on every failure path.
				boolean imageResized = false;
				int returnedImageWidth = 0;
				int returnedImageHeight = 0;

				// Generate new file name
				String outputFilePathName;
				// If no name can be taken from the path, a timestamp name is used instead.
				String outputFileName = FileNameHelper.getFileName(imageFileNamePath); 
				if (outputFileName == null) {
					// If the image filename cannot be found in ths file path name, just call it something unique to prevent duplicates
					DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
					String formattedTimestamp = dateFormat.format(new Date()); // Get the current date/time
					outputFileName = "IMG_" + formattedTimestamp + ".jpg";
				}				
				// The output name combines the file name, a hash of the photo's path, the target size
				// and the format, e.g. "<name>-<hash>-resized-1024.jpg", so a repeat request for the
				// same photo, size and format reuses this file, and a photo of the same name in
				// another folder gets its own.
				File outputFile = new File(undoDir, outputFileName + "-" + String.valueOf(imageFileNamePath).hashCode() + "-resized-" + String.valueOf(maxImageDimension) + (compressionFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
				outputFilePathName = outputFile.getPath();

				// If there has already been an undo image saved, just use the old resized image;
				// an empty one left by a failed save is made again
				if (outputFile.exists() && outputFile.length() > 0) {
					// Image already exists so let's not create it
					// Set 'resized' flag, filesize variable, and get the bitmap height and width
					imageResized = true;
					// For a cached output, only the header is read to report its size and
					// dimensions.
					resizedFilesize = outputFile.length();
					// + Get the resized bitmap height and width
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options(); 
					// Reads only the dimensions, without allocating any pixels.
					bitmapOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(outputFile.toString(), bitmapOptions);
					returnedImageWidth = bitmapOptions.outWidth;
					returnedImageHeight = bitmapOptions.outHeight;
				} else {				
					// Only need to resize and sharpen if the desired dimension is greater than 0
					if (maxImageDimension > 0) {
						// Resize the image

						// Load and decode the image with inSampleSize, use fallback size if necessary
						Bitmap returnedBitmap = null;
						// A fallback decode forces a scale pass even when the scale is 1 or more;
						// this enlarges the smaller decode back toward maxImageDimension.
						boolean isFallback = false;
						// OutOfMemoryError is caught so that a retry with a larger sample size can
						// run. If both attempts fail, returnedBitmap stays null and the job
						// reports failure.
						try {
							returnedBitmap = decodeSampled(imageFileNamePath, maxImageDimension, maxImageDimension);
						} catch (OutOfMemoryError e) {
							System.gc();
							try {
								returnedBitmap = decodeSampledFallback(imageFileNamePath, maxImageDimension, maxImageDimension);
								isFallback = true;
							} catch (OutOfMemoryError e0) {
								System.gc();
							}
						}

						// Also null when BitmapFactory cannot decode the file at all.
						if (returnedBitmap!=null) {

							// Flag if the bitmap needed to be rotated or resized
							Boolean resizeNeeded = false;

							// Prepare a new Matrix object to accompany the Bitmap object to assist with resizing/rotating
							Matrix matrix = new Matrix();

							// Get current dimensions AND the desired bounding box
							// This will allow for landscape and portrait orientations
							int width = returnedBitmap.getWidth();
							int height = returnedBitmap.getHeight();

							// Scale down the image if necessary
							float scaleWidth;
							float scaleHeight;
							// The longer side is scaled to maxImageDimension and the aspect ratio
							// is kept, e.g. 2000x1500 with a max of 1000 gives 0.5 and 1000x750.
							if (width >= height) {
								scaleWidth = ((float) maxImageDimension) / width;
								scaleHeight = scaleWidth;
							} else {
								scaleHeight  = ((float) maxImageDimension) / height;
								scaleWidth = scaleHeight;
							}

							// Rotate the bitmap if necessary
							if (orientation > 0) {
								// Any positive rotation forces a re-encode, even when no scaling
								// is needed.
								matrix.postRotate(orientation);

								// Flag we need to to resize	
								resizeNeeded = true;
							}

							// Resize if the scale factor is less than 100%, if we're using the fallback decoding option,
							// or if the sampled decode is already smaller than the original, so a copy would keep its size
							BitmapFactory.Options originalBounds = new BitmapFactory.Options();
							originalBounds.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imageFileNamePath, originalBounds);
							if (scaleWidth<1 || isFallback || originalBounds.outWidth != width) {
								// Below 1 this shrinks the image; after a fallback decode it can
								// also be above 1.
								matrix.postScale(scaleWidth, scaleHeight);	

								// Flag we need to to resize	
								resizeNeeded = true;
							}	

							// With no rotation and no scaling, the source bytes are copied
							// unchanged. Quality, format and sharpening are not applied on this
							// path.
							if (!resizeNeeded) {
								// Neither rotating nor scaling is needed, so copy the original image as-is
								Boolean copyResult = false;
								try {
									File imageFile = new File(imageFileNamePath);
									copyResult = copyFile(imageFile, outputFile);
									if (copyResult) {
										if (outputFile.exists()) {
											imageResized = true;
											resizedFilesize = outputFile.length();
										}

										// Get the bitmap height and width
										returnedImageWidth = returnedBitmap.getWidth();
										returnedImageHeight = returnedBitmap.getHeight();
									} else {
										Log.e(TAG, "File copy error.");
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
							} else {
								// "RECREATE" THE NEW BITMAP
								try {
									// filter=true smooths the scaled result. On OutOfMemoryError,
									// the untransformed decode is kept and saved instead.
									returnedBitmap = Bitmap.createBitmap(returnedBitmap, 0, 0, width, height, matrix, true);

								} catch (OutOfMemoryError e) {
									// Couldn't create the transformed bitmap, carry on with the decoded one
									System.gc();
								}

								// IF THE RESIZED BITMAP CREATED SUCCESSFULLY
								if (returnedBitmap!=null) {
									// Sharpen the resized image
									// Only attempt if the user has this preference set
									if (autoSharpen) {
										// Sharpening only runs on re-encoded bitmaps, never on the
										// plain copy path. On OutOfMemoryError, the unsharpened
										// bitmap is saved.
										try {
											SharpenFilter sharpenFilter = new SharpenFilter();
											sharpenFilter.setRadius(1.0f);
											sharpenFilter.setThreshold(0);	
											sharpenFilter.setAmount(0.3f);
											returnedBitmap = sharpenFilter.filter(returnedBitmap, null); // Return a mutable bitmap so can save to file
										} catch (OutOfMemoryError e) {
											System.gc();
										}
									}
									if (returnedBitmap != null) {
										// Save the new resized Bitmap image to the undo folder under a new file name
										Boolean saveResult = saveBitmap(returnedBitmap, outputFilePathName, outputFile, compressionQuality, compressionFormat); 

										// Update the size variables	
										returnedImageWidth = returnedBitmap.getWidth();
										// Dimensions are read before recycle(), because the bitmap
										// cannot be used after that call.
										returnedImageHeight = returnedBitmap.getHeight();

										// Recycle the Bitmap
										returnedBitmap.recycle();
										System.gc();

										// Success requires both a true result from compress and an
										// existing output file.
										if (saveResult && outputFile.exists()) {
											imageResized = true;
											resizedFilesize = outputFile.length();
										}
									}								
								} else {
									// Bitmap is null so something went wrong
									imageResized = false;
								}
							}

						} else {
							// The bitmap could not be decoded
							imageResized = false;
						}
					}
				} // END OF IF UNDO IMAGE ALREADY EXISTS...ELSE CREATE RESIZED AND SHARPENED IMAGE

				// Broadcast that the resized file has been saved
				Intent broadcastIntent = new Intent();
				// The broadcast is always sent, even on failure, carrying the defaults set above.
				broadcastIntent.setAction("com.privetec.resizemypix.intent.action.PROCESS_RESIZER_BROADCAST");
				broadcastIntent.putExtra(EXTRA_IMAGE_RESIZED, imageResized);
				broadcastIntent.putExtra(EXTRA_RESIZED_FILESIZE, resizedFilesize);
				broadcastIntent.putExtra(EXTRA_SELECTED_IMAGE_IDS, imageId);
				broadcastIntent.putExtra(EXTRA_RESIZED_FILENAME, outputFilePathName);
				// The undo filename is always sent as an empty string.
				broadcastIntent.putExtra(EXTRA_RESIZED_UNDO_FILENAME, "");	
				broadcastIntent.putExtra(EXTRA_RESIZED_BITMAP_WIDTH, returnedImageWidth);
				broadcastIntent.putExtra(EXTRA_RESIZED_BITMAP_HEIGHT, returnedImageHeight);

				sendBroadcast(broadcastIntent);
	}

	
	/**
	 * decodeSampled() method
	 * Decodes an image and scales it to reduce memory consumption
	 * @param String path: Path to the image on external storage
	 * @param int reqWidth: Width to scale the image to
	 * @param int reqHeight: Height to scale the image to
	 * @return Bitmap: The scaled Bitmap object
	 */
	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		// Decode dimensions only on first pass 
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight; it allocates no pixels.
		options.inJustDecodeBounds = true;
		// Decodes image to extract dimensions
		BitmapFactory.decodeFile(path, options);

		// Calculate the downscale factor
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Second pass
		options.inJustDecodeBounds = false;
		// Decodes at 1/inSampleSize per side, e.g. 4000x3000 with a sample size of 2 gives
		// 2000x1500.
		return BitmapFactory.decodeFile(path, options);

	}

	/**
	 * decodeSampledFallback() method
	 * Decodes an image with a larger downscale factor than decodeSampled() to reduce memory consumption further
	 * @param String path: Path to the image on external storage
	 * @param int reqWidth: Width to scale the image to
	 * @param int reqHeight: Height to scale the image to
	 * @return Bitmap: The scaled Bitmap object
	 */
	public static Bitmap decodeSampledFallback(String path, int reqWidth, int reqHeight) {
		// Decode dimensions only on first pass 
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Same steps as decodeSampled, but the sample size is one larger (e.g. 2 becomes 3), which
		// lowers peak memory.
		options.inJustDecodeBounds = true;
		// Decodes image to extract dimensions
		BitmapFactory.decodeFile(path, options);

		// Calculate the downscale factor using fallback size
		options.inSampleSize = (calculateInSampleSize(options, reqWidth, reqHeight) + 1);

		// Second pass
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);

	}


	/**
	 * calculateInSampleSize() method
	 * Helper method to determine the scale factor to use for determining whether the image needs scaled down
	 * @param BitmapFactory.Options options: A BitmapFactory.Options object containing the initial dimensions of the image
	 * @param int reqWidth: Required width of the bitmap to be trialed
	 * @param int reqHeight: Required height of the bitmap to be trialed
	 * @return int inSampleSize: Returns the scaling factor to go from current dimensions to the required width and height
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Stays 1 when the image already fits, e.g. a height of 3000 with reqHeight 1000 gives 3.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Use the ratio of the raw height to the required height, rounded down
			if (width > height) {
				inSampleSize = (int) Math.floor((float)height / (float)reqHeight);
			} else {
				inSampleSize = (int) Math.floor((float)height / (float)reqHeight);
			}
		}

		return inSampleSize;
	}

	/**
	 * copyFile() method
	 * - Copies the source file to the destination file using file channels
	 */
	public Boolean copyFile(File sourceFile, File destFile) {
		// Returns false when the source is missing or an IOException occurs.
		Boolean copySuccessful;
		FileInputStream src = null;
		FileOutputStream dst = null;

		try {
			if(sourceFile.exists()) {
				src = new FileInputStream(sourceFile);
				FileChannel srcChannel= src.getChannel();
				dst = new FileOutputStream(destFile);
				FileChannel dstChannel = dst.getChannel();
				// Copies the whole source, from position 0 to its current size.
				dstChannel.transferFrom(srcChannel,0,srcChannel.size());

				if (srcChannel != null) 
					srcChannel.close();
				if (dstChannel != null) 
					dstChannel.close();
				if (src != null) 
					src.close();
				if (dst != null) 
					dst.close();

				copySuccessful = true;

			} else {
				copySuccessful = false;
			}
		} catch(IOException e) {
			Log.w("CopyImage File", "Error writing: Source" + sourceFile, e);
			Log.w("CopyImage File", "Error writing: Destination" + destFile, e);	
			copySuccessful = false;		

			// Send the error to the error reporting service
			CrashReporter.logException(TAG, "Copy Image File Function: IO exception", e);
		} finally {
			FileNameHelper.closeSilently(src);
			FileNameHelper.closeSilently(dst);
		}

		return copySuccessful;
	}

	
	/**
	 * saveBitmap() method
	 * Saving a bitmap to file
	 * @param bmp: Bitmap file to save
	 * @param newFilePath: Path of the file to save the bitmap to
	 * @param newFileCheck: File to save the bitmap to
	 * @param compressQuality: JPEG quality, from 0 to 100
	 * @param compressFormat: JPEG or PNG file type
	 * @return Boolean: Whether the save was successfully saved or not
	 */
	private boolean saveBitmap(Bitmap bmp, String newFilePath, File newFileCheck, int compressQuality, Bitmap.CompressFormat compressFormat) {
		// Returns false for a null bitmap or a null path.
		Boolean saveSuccessful = false;
		if (bmp != null) {
			if( newFilePath != null && newFilePath != "") {
				// An existing non-empty file counts as saved and is never overwritten; an empty
				// one is written again.
				if (!newFileCheck.exists() || newFileCheck.length() == 0) {  

					// Sets the new output stream
					OutputStream out = null;

					// Write the file to output stream
					try {
						out = new FileOutputStream(newFileCheck);
						if (out != null) {
							// compress decides success; PNG ignores the quality value.
							saveSuccessful = bmp.compress(compressFormat, compressQuality, out);
						}

					} catch (FileNotFoundException e) {
						Log.e("TAG", "File Not Found Exception: When opening an output stream to the file: " + newFilePath);

						// Send the error to the error reporting service
						CrashReporter.logException(TAG, "File Not Found Exception when saving a new resized bitmap to file", e);	  				
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}		
				} else {
					saveSuccessful=true;
				}
			}  
		}

		return saveSuccessful;    

	}  


}
