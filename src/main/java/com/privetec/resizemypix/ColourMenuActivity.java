/*
 * Shows a downsampled preview of one photo with a single effect applied, chosen by a number passed
 * in the launch intent, and lets the user tune the effect with up to two seek bars. On Save, the
 * full edit is handed to ImageEditingService. onCreate reads the photo list, file paths and
 * settings from the extras, decodes a reduced copy of the JPEG, then builds the preview and
 * controls for the chosen effect. startEditing packs the effect's current field values and the
 * file paths into a service intent and shows a progress dialog the user cannot cancel. The nested
 * receiver waits for the service's broadcast, writes the new file details into the selected
 * photo's bundle, and finishes the activity with a result. The start, stop and save-state
 * callbacks keep that dialog showing while the activity is stopped or recreated.
 */
package com.privetec.resizemypix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.privetec.resizemypix.filters.BlurFilter;
import com.privetec.resizemypix.filters.BrightnessContrastFilter;
import com.privetec.resizemypix.filters.GammaFilter;
import com.privetec.resizemypix.filters.GrayscaleFilter;
import com.privetec.resizemypix.filters.PosterizeFilter;
import com.privetec.resizemypix.filters.SepiaFilter;
import com.privetec.resizemypix.filters.SharpenFilter;
import com.privetec.resizemypix.util.ImageEditingService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ColourMenuActivity extends SherlockActivity {
	
	/**
	 * Column names used as keys inside each photo Bundle of selectedPhotos. In this class only
	 * ORIENTATION_COLUMN is read, when the photo's orientation is forwarded to the service.
	 */
	public static final String ID_COLUMN = BaseColumns._ID;
	public static final String	DATE_TAKEN_COLUMN = "datetaken";
	public static final String ORIENTATION_COLUMN = "orientation";
	public static final String DATA_COLUMN = MediaStore.MediaColumns.DATA;
	public static final String	SIZE_COLUMN = MediaStore.MediaColumns.SIZE;
	public static final String	WIDTH_COLUMN = MediaStore.MediaColumns.WIDTH;
	public static final String HEIGHT_COLUMN = MediaStore.MediaColumns.HEIGHT;
	
	/**
	 * Keys the receiver writes into the selected photo's Bundle after an edit. Whoever receives
	 * the returned list finds the edited file's name, size, width, height, undo level and
	 * orientation under them.
	 */
	public static final String RESIZED_FILENAME_KEY = "resized_filename";
	public static final String RESIZED_SIZE_KEY = "resized_size";
	public static final String RESIZED_WIDTH_KEY = "resized_width";
	public static final String RESIZED_HEIGHT_KEY = "resized_height";
	public static final String RESIZED_UNDO_KEY = "resized_undo";
	public static final String RESIZED_UNDO_FILENAME_KEY = "resized_undo_filename";
	public static final String RESIZED_ORIENTATION_KEY = "resized_orientation";
	
	/**
	 * Downsampled copy of the file at jpgImagePath, used only as the preview source; the grayscale
	 * case replaces it with its gray version. If it is still null after decoding, onCreate
	 * finishes the activity.
	 */
	Bitmap image;
	private int undoLevel;
	private String originalImagePath;
	private String pngImagePath;
	private String jpgImagePath;
	ImageView imageView;
	private long imageId;
	private int compressionQuality;
	/**
	 * Used when the launch extras carry no "compressionQuality" value. The chosen value is
	 * forwarded unchanged to the service.
	 */
	private static final int DEFAULT_COMPRESSION_QUALITY = 95;
	private Dialog progressDialog;
	private ColourMenuActivityBroadcastReceiver broadcastReceiver;
	/**
	 * Replaced in onCreate and onRestoreInstanceState by the list from the extras or the saved
	 * state. Each element is used as a Bundle, since startEditing and the receiver cast it that
	 * way.
	 */
	List selectedPhotos = new ArrayList();
	int selectedItemIndex;
	/**
	 * Chooses the effect: 1 blur, 2 sharpen, 3 brightness/contrast, 4 saturation, 5 gamma, 6 hue,
	 * 7 posterize, 8 sepia, 9 grayscale. Any other value sets up no seek bars in onCreate, and
	 * Save then sends no action extra.
	 */
	private int colourMenuItem;
	private static final String TAG = "ColourMenuActivity";
	private ContentResolver contentResolver;
	
	/**
	 * These effect settings seed the first preview in onCreate. They are also the values
	 * startEditing sends to the service, so whatever they hold when Save is pressed is what the
	 * full-size edit uses.
	 */
	float defaultStrength = 50f;
    float defaultRadius = 0.25f;
	
    private final int initialMode = 0;
	float initialRadius = 0.5f;
	float initialScale = 1;
	private final int initialAngle = 0;
	
	float saturationProgress = 1;
	
	float gammaProgress = 1;
	
	int posterizeLevels = 3;
	int sepiaDepth = 5;
	
	// hue value
	float hueProgress = 0;
	/**
	 * Hue and saturation keep their canvas and paint as fields, so the preview bitmap created in
	 * onCreate can be redrawn in place with a new colour matrix.
	 */
	Canvas hueCanvas;
	Paint huePaint;
	
	// embossBitmap
	int initialSize = 1;
	int initialDelta = 5;
	
	float brightnessProgress = 1;
	float contrastProgress = 1;
	
	/**
	 * actionStarted makes a second Save press do nothing once a job has started. dialogDisplayed
	 * records that the progress dialog should be visible, and it survives recreation through the
	 * saved state.
	 */
	boolean actionStarted = false;
	boolean processing = false;
	private boolean dialogDisplayed = false;
	
    // Saturation
	ColorMatrix saturationMatrix;
	Canvas saturationCanvas;
	Paint saturationPaint;

	ColorMatrixColorFilter colourFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.colour_menu_button_text);
		
		setContentView(R.layout.colour_layout);
		contentResolver = getContentResolver();
		// The receiver is registered before the image is decoded because onDestroy always
		// unregisters it. onDestroy still runs when onCreate finishes early on a null image, and
		// unregistering a receiver that was never registered would throw.
		final IntentFilter intentFilter = new IntentFilter(ColourMenuActivityBroadcastReceiver.ACTION);
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastReceiver = new ColourMenuActivityBroadcastReceiver();
		registerReceiver(broadcastReceiver, intentFilter);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			undoLevel = bundle.getInt("image-undo-level");
			selectedItemIndex = bundle.getInt("currently_selected_item");
			selectedPhotos = bundle.getParcelableArrayList("mSelectedPhotosList");
			imageId = bundle.getLong("imageId");
			jpgImagePath = bundle.getString("jpg-image-path");				
			originalImagePath = bundle.getString("originalImagePath");
			pngImagePath = bundle.getString("current-png-image-path");
            // Decoding goes through contentResolver, which must already be set above. If the file
            // cannot be opened or decoded, image stays null and the activity finishes below.
            image = decodeSampledBitmap(jpgImagePath);
            // Falls back to DEFAULT_COMPRESSION_QUALITY, 95, when the extra is absent.
            compressionQuality = bundle.getInt("compressionQuality", DEFAULT_COMPRESSION_QUALITY);
    		colourMenuItem = bundle.getInt("colourMenuItem");
		}
		
		// On recreation only the flag is restored here. progressDialog is still null at this
		// point, so onStart builds a new dialog rather than reshowing an old one.
		if(savedInstanceState != null) {
			dialogDisplayed = savedInstanceState.getBoolean("dialogDisplayed");
		} else {
			progressDialog = null;
		}

		// Image is null either when there were no extras or when decoding failed. Finishing here
		// avoids building controls with no preview.
		if(image == null) {
			Log.d(TAG, "finish!!!");
			this.finish();
		} else {	
            imageView = (ImageView) findViewById(R.id.image_view);
            TextView progressLabel1 = (TextView) findViewById(R.id.label1);
            SeekBar progress1 = (SeekBar) findViewById(R.id.progress1);
            TextView progressLabel2 = (TextView) findViewById(R.id.label2);
            SeekBar progress2 = (SeekBar) findViewById(R.id.progress2);
            // Each case renders a first preview from the starting settings, then sets up the seek
            // bars that effect uses. Only those bars and their labels are made visible here.
            switch(colourMenuItem) {
            case 1:	// Blur
                BlurFilter blurFilter = new BlurFilter();
                blurFilter.setStrength(defaultStrength);
                blurFilter.setRadius(defaultRadius);
                blurFilter.setMode(initialMode);
                imageView.setImageBitmap(blurFilter.filter(image, null));
                
            	progressLabel1.setText(R.string.strength_label);
                progressLabel1.setVisibility(View.VISIBLE);
            	progress1.setMax(30);
            	progress1.setProgress(15);
            	progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new BlurStrengthSeekBarListener(this));
                
            	progressLabel2.setText(R.string.radius_label);
            	progressLabel2.setVisibility(View.VISIBLE);
            	progress2.setMax(20);
            	progress2.setProgress(5);
            	progress2.setVisibility(View.VISIBLE);
            	progress2.setOnSeekBarChangeListener(new BlurRadiusSeekBarListener(this));
                break;
            case 2:	// Sharpen
                SharpenFilter sharpenFilter = new SharpenFilter();
            	sharpenFilter.setRadius(initialRadius);
    			sharpenFilter.setScale(initialScale);
    			sharpenFilter.setAngle(initialAngle);

    			imageView.setImageBitmap(sharpenFilter.filter(image, null));

                progressLabel1.setText(R.string.strength_label);
                progressLabel1.setVisibility(View.VISIBLE);
                progress1.setMax(20);
            	progress1.setProgress(5);
            	progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new SharpenStrengthSeekBarListener(this));

                progressLabel2.setText(R.string.radius_label);
            	progressLabel2.setVisibility(View.VISIBLE);
                progress2.setMax(10);
            	progress2.setProgress(2);
            	progress2.setVisibility(View.VISIBLE);
            	progress2.setOnSeekBarChangeListener(new SharpenRadiusSeekBarListener(this));
                break;
            case 3:	// Brightness/Contrast
            	BrightnessContrastFilter brightnessContrastFilter = new BrightnessContrastFilter();
                brightnessContrastFilter.setBrightness(brightnessProgress);
                brightnessContrastFilter.setContrast(contrastProgress);
                imageView.setImageBitmap(brightnessContrastFilter.filter(image, null));

                progressLabel1.setText(R.string.brightness_label);
                progressLabel1.setVisibility(View.VISIBLE);
            	progress1.setMax(20);
            	progress1.setProgress(10);
                progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

            	progressLabel2.setText(R.string.contrast_label);
            	progressLabel2.setVisibility(View.VISIBLE);
            	progress2.setMax(20);
            	progress2.setProgress(10);
                progress2.setVisibility(View.VISIBLE);
            	progress2.setOnSeekBarChangeListener(new ContrastSeekBarListener(this));
                break;
            case 4:	// Saturation
                // The preview is drawn onto a new ARGB_8888 bitmap of the same size through a
                // paint holding the colour matrix. A saturation of 1 leaves colours unchanged; 0
                // would give gray.
                Bitmap saturationBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                saturationCanvas = new Canvas(saturationBitmap);
        		
                saturationPaint = new Paint();
        		saturationMatrix = new ColorMatrix();
        		saturationMatrix.setSaturation(saturationProgress);
        		
        		saturationPaint.setColorFilter(new ColorMatrixColorFilter(saturationMatrix));
        		
        		saturationCanvas.drawBitmap(image, 0, 0, saturationPaint);
        		imageView.setImageBitmap(saturationBitmap);

                progressLabel1.setText(R.string.saturation_label);
            	progressLabel1.setVisibility(View.VISIBLE);
            	// The bar starts halfway along its 0 to 200 range.
            	progress1.setMax(200);
            	progress1.setProgress(100);
            	progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new SaturationSeekBarListener(this));
                break;
            case 5:	// Gamma
            	GammaFilter gammaFilter = new GammaFilter();
                imageView.setImageBitmap(gammaFilter.filter(image, null));
                
            	progressLabel1.setText(R.string.gamma_label);
                progressLabel1.setVisibility(View.VISIBLE);
                progress1.setMax(30);
            	progress1.setProgress(10);
            	progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new GammaSeekBarListener(this));
                break;
            case 6:	// Hue
                Bitmap hueBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                hueCanvas = new Canvas(hueBitmap);
        		
                huePaint = new Paint();
        		// createHueMatrix(0f) returns an identity matrix, so the first preview matches the
        		// source. The bar starts at 180, the middle of its 0 to 360 range.
        		huePaint.setColorFilter(new ColorMatrixColorFilter(createHueMatrix(0f)));
        		
        		hueCanvas.drawBitmap(image, 0, 0, huePaint);
        		imageView.setImageBitmap(hueBitmap);

                progressLabel1.setText(R.string.hue_label);
            	progressLabel1.setVisibility(View.VISIBLE);
            	progress1.setMax(360);
            	progress1.setProgress(180);
            	progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new HueSeekBarListener(this));
                break;
            case 7:	// Posterize
            	PosterizeFilter posterizeFilter = new PosterizeFilter(3);
                imageView.setImageBitmap(posterizeFilter.filter(image, null));

                progressLabel1.setText(R.string.levels_label);
            	progressLabel1.setVisibility(View.VISIBLE);
            	progress1.setMax(99);
            	progress1.setProgress(2);
            	progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new PosterizeSeekBarListener(this));
                break;
            case 8:	// Sepia
            	SepiaFilter sepiaFilter = new SepiaFilter();
            	sepiaFilter.setDepth(5);
    			imageView.setImageBitmap(sepiaFilter.filter(image, null));
                
            	progressLabel1.setText(R.string.depth_label);
                progressLabel1.setVisibility(View.VISIBLE);
                progress1.setMax(19);
            	progress1.setProgress(5);
            	progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new SepiaSeekBarListener(this));
                break;
            case 9:	// Grayscale
            	GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
            	// The image field itself is replaced here. Every later brightness/contrast preview
            	// in this activity therefore starts from the gray version.
            	image = grayscaleFilter.filter(image);
            	BrightnessContrastFilter filter = new BrightnessContrastFilter();
                filter.setBrightness(brightnessProgress);
                filter.setContrast(contrastProgress);
                imageView.setImageBitmap(filter.filter(image, null));
                
                progressLabel1.setText(R.string.brightness_label);
                progressLabel1.setVisibility(View.VISIBLE);
                progress1.setMax(20);
            	progress1.setProgress(10);
            	progress1.setVisibility(View.VISIBLE);
            	progress1.setOnSeekBarChangeListener(new GrayscaleBrightnessSeekBarListener(this));

                progressLabel2.setText(R.string.contrast_label);
            	progressLabel2.setVisibility(View.VISIBLE);
            	progress2.setMax(20);
            	progress2.setProgress(10);
            	progress2.setVisibility(View.VISIBLE);
            	progress2.setOnSeekBarChangeListener(new GrayscaleContrastSeekBarListener(this));
                break;
            default:
            	break;
            }
		}
	}
	
    /**
     * A file URI lets contentResolver.openInputStream read the plain path.
     */
    private Uri getUriFromPath(String originalImagePath) {
        File originalImageFile = new File(originalImagePath);
        return Uri.fromFile(originalImageFile);
    }
	
    /* loads a sampled Bitmap from a file: if either of the bitmap's sides is longer than MAX_DIM,
     * the bitmap is downsampled by a power of 2 chosen so that its largest side comes close to MAX_DIM
     */
    private Bitmap decodeSampledBitmap(String filePath) {
    	final int MAX_DIM = 640;
        int scale = 1;
        Uri imageUri = getUriFromPath(filePath);

        BitmapFactory.Options options;
        InputStream inputStream;

        try {
            // Decode the bounds only.
        	inputStream = contentResolver.openInputStream(imageUri);
        	options = new BitmapFactory.Options();
        	options.inJustDecodeBounds = true;
        	// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
        	// are allocated.
        	BitmapFactory.decodeStream(inputStream, null, options);
        	inputStream.close();

        	// Calculate inSampleSize
        	if ( (options.outHeight > MAX_DIM) || (options.outWidth > MAX_DIM) ) {
        		// The exponent is log base 0.5 of MAX_DIM divided by the longer side, rounded.
        		// Example: 4000 x 3000 gives about 2.64, rounded to 3, so scale is 8 and the
        		// result is 500 x 375. For 1000 x 800 it gives about 0.64, so scale is 2. Because
        		// of rounding, the longer side can end up somewhat above or below 640.
        		scale = (int) Math.pow(2, (int) Math.round(Math.log(MAX_DIM / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
        	}

        	// create options for bitmap load
        	options = new BitmapFactory.Options();
        	// scale is already a power of two. With inScaled false, density scaling cannot change
        	// the decoded size further.
        	options.inSampleSize = scale;
        	options.inDither = false;
        	options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        	options.inScaled = false;
        	// The first stream was consumed and closed, so a fresh one is opened for the full
        	// decode.
        	inputStream = contentResolver.openInputStream(imageUri);

        	// load the bitmap
        	Bitmap resizedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
        	inputStream.close();

        	return resizedBitmap;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "file " + filePath + " not found");
        } catch (IOException e) {
        	Log.e(TAG, "file " + filePath + " not found");
        }

        // Reached when opening or reading the file throws; onCreate treats the null result as
        // failure.
        return null;
    }
	
	private void startEditing() {
		
		// actionStarted is only set true in this class, so after the first call further calls do
		// nothing.
		if(! actionStarted) {
			actionStarted = true;
			final Intent imageEditingIntent = new Intent(this, ImageEditingService.class);
			switch(colourMenuItem) {
		    case 1:	// Blur
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_BLUR);
                imageEditingIntent.putExtra("blurStrength", defaultStrength);
                imageEditingIntent.putExtra("blurRadius", defaultRadius);
            	break;
		    case 2:	// Sharpen
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_SHARPEN);
                imageEditingIntent.putExtra("sharpenRadius", initialRadius);
                imageEditingIntent.putExtra("sharpenScale", initialScale);
            	break;
		    case 3:	// Brightness/Contrast
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_BRIGHTNESS_CONTRAST);
                imageEditingIntent.putExtra("brightnessContrastFilterBrightness", brightnessProgress);
                imageEditingIntent.putExtra("brightnessContrastFilterContrast", contrastProgress);
            	break;
		    case 4:	// Saturation
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_SATURATION);
                imageEditingIntent.putExtra("saturationProgress", saturationProgress);
            	break;
		    case 5:	// Gamma
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_GAMMA);
                imageEditingIntent.putExtra("gammaProgress", gammaProgress);
            	break;
		    case 6:	// Hue
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_HUE);
                imageEditingIntent.putExtra("hueProgress", hueProgress);
            	break;
		    case 7:	// Posterize
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_POSTERIZE);
                imageEditingIntent.putExtra("posterizeLevels", posterizeLevels);
            	break;
		    case 8:	// Sepia
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_SEPIA);
                imageEditingIntent.putExtra("sepiaDepth", sepiaDepth);
            	break;
		    case 9:	// Grayscale
                imageEditingIntent.putExtra("action", ImageEditingService.ACTION_BRIGHTNESS_CONTRAST_GRAYSCALE);
                imageEditingIntent.putExtra("brightnessContrastFilterBrightness", brightnessProgress);
                imageEditingIntent.putExtra("brightnessContrastFilterContrast", contrastProgress);
            	break;
		    default:
		    	break;
			}

			imageEditingIntent.putExtra("jpgImagePath", jpgImagePath);
			imageEditingIntent.putExtra("imagePath", originalImagePath);
			imageEditingIntent.putExtra("pngImagePath", pngImagePath);
			// Extras shared by all effects follow: the file paths, the photo list, the undo level
			// and the image id.
			imageEditingIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotos);
			imageEditingIntent.putExtra("imageUndo", undoLevel);
			imageEditingIntent.putExtra("editedImageId", imageId);
			// mMaxImageDimension and compressionFormat are read again from the launch intent,
			// defaulting to 0 when absent.
			imageEditingIntent.putExtra("mMaxImageDimension", getIntent().getExtras().getInt("mMaxImageDimension"));
			// Requires selectedPhotos to hold a Bundle at selectedItemIndex. The orientation
			// stored there under ORIENTATION_COLUMN is passed on to the service.
			imageEditingIntent.putExtra("orientation", ((Bundle) selectedPhotos.get(selectedItemIndex)).getInt(ORIENTATION_COLUMN));
			imageEditingIntent.putExtra("compressionQuality", compressionQuality);
			int compressionFormat = getIntent().getExtras().getInt("compressionFormat", 0);
			imageEditingIntent.putExtra("compressionFormat", compressionFormat);
			
			// start the ImageEditingService
			startService(imageEditingIntent);
			
			// The dialog is indeterminate and cannot be cancelled, so the user waits on this
			// screen until the receiver finishes the activity.
			progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.progress_dialog_messsage_text), true, false);
			dialogDisplayed = true;
		}
	}

	protected void onStart() {
		super.onStart();
		
		/*
		 * If the progress dialog was showing before the activity was stopped or recreated
		 * (dialogDisplayed is restored from the saved instance state), show it again: the
		 * hidden one when this activity still has it, otherwise a new one.
		 */
		if(dialogDisplayed) {
			// A dialog kept from before the stop is reshown. After recreation progressDialog is
			// null, so a new dialog with the same message is built instead.
			if(progressDialog != null) {
				progressDialog.show();
			} else {
				progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.progress_dialog_messsage_text), true, false);
			}
		}
	}
	
	protected void onStop() {
		super.onStop();
		
		if(progressDialog != null) {
			// The dialog is hidden rather than dismissed, so onStart can show the same object
			// again.
			progressDialog.hide();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    // Remember whether the progressDialog was showing
		savedInstanceState.putBoolean("dialogDisplayed", dialogDisplayed);
		// Save the contents of mSelectedPhotosList in case it changed
		savedInstanceState.putParcelableArrayList("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotos);
	    super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
	    super.onRestoreInstanceState(savedInstanceState);
	    
	    // restore saved contents of mSelectedPhotosList because it may have changed before the activity was restarted
	    selectedPhotos = savedInstanceState.getParcelableArrayList("mSelectedPhotosList");
	    // Restores the flag that onStart checks, which runs before this method in the lifecycle.
	    // onCreate has already read it from the same bundle.
	    dialogDisplayed = savedInstanceState.getBoolean("dialogDisplayed");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		// This matches the registration onCreate always performs.
		unregisterReceiver(broadcastReceiver);
	    // Only a dialog that still has a window is dismissed.
	    if(progressDialog != null && progressDialog.getWindow() != null) {
	    	progressDialog.dismiss();
	    }
	    // Hints the runtime to collect the bitmaps released with this activity.
	    System.gc();
	    super.onDestroy();
	}
	
	/**
	 * Builds a 5x5 ColorMatrix that rotates hue by h degrees, clamped to -180..180 and converted
	 * to radians. Each RGB row combines the luminance weights 0.213, 0.715 and 0.072 with cos and
	 * sin terms, and the alpha row is left unchanged. Example: h = 90 gives cos 0 and sin 1, so
	 * the red row becomes 0, 0, 1 and output red takes the input blue. h = 0 returns the identity
	 * early.
	 */
	public ColorMatrix createHueMatrix(float h)
    {
        float value = clamp(h, 180) / 180 * (float)Math.PI;
        
        if ( value == 0 ) {
        	return new ColorMatrix();
        }
        float cosVal = (float)Math.cos(value);
        float sinVal = (float)Math.sin(value);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
 
        float[] mat = new float[]
        {
        	lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0f, 0f,
        	lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0f, 0f,
        	lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0f, 0f,
        	0f, 0f, 0f, 1f, 0f,
        	0f, 0f, 0f, 0f, 1f
        };
 
        return new ColorMatrix(mat);
    }
	
	/**
	 * Limits value to the range from -max to max. For example, clamp(200, 180) is 180 and
	 * clamp(-250, 180) is -180.
	 */
	protected float clamp(float value, float max) {
		return Math.min(max, Math.max(-max, value));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.colour_menu, menu);
	    return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        // Save starts the service job. Repeat presses are ignored by the actionStarted check
	        // inside startEditing.
	        case R.id.menu_save:
	            startEditing();
	            return true;
	        // Up/home closes without editing and reports RESULT_CANCELED to the caller.
	        case android.R.id.home:	// close the activity
	        	setResult(Activity.RESULT_CANCELED);
	        	finish();
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * An inner, non-static class, so it can reach the activity's photo list and index and finish
	 * the activity. onCreate registers it for ACTION with the default category.
	 */
	public class ColourMenuActivityBroadcastReceiver extends BroadcastReceiver {
		public static final String ACTION = "com.privetec.resizemypix.intent.action.PROCESS_COLOUR_MENU_BROADCAST";

		@Override
        public void onReceive(final Context context, final Intent intent) {
			boolean isEdited = intent.getBooleanExtra("imageEdited", false);
			// Requires a Bundle at selectedItemIndex, as startEditing also does. That Bundle is
			// changed in place and then set back into the list.
			final Bundle selectedPhotosBundle = (Bundle) selectedPhotos.get(selectedItemIndex);
			// Put the undo info plus the new image size and dimensions into the selected photo's bundle
			selectedPhotosBundle.putInt(RESIZED_UNDO_KEY, intent.getIntExtra("editedUndo", 0));
			selectedPhotosBundle.putString(RESIZED_UNDO_FILENAME_KEY, intent.getStringExtra("editedFilename"));
			selectedPhotosBundle.putLong(RESIZED_SIZE_KEY, intent.getLongExtra("editedFilesize", 0L));
			// Orientation is reset to undefined, and any missing extras become 0 or null. This
			// happens whether or not the edit succeeded.
			selectedPhotosBundle.putInt(RESIZED_ORIENTATION_KEY, ExifInterface.ORIENTATION_UNDEFINED);
			selectedPhotosBundle.putInt(RESIZED_WIDTH_KEY, intent.getIntExtra("editedBitmapWidth", 0));
			selectedPhotosBundle.putInt(RESIZED_HEIGHT_KEY, intent.getIntExtra("editedBitmapHeight", 0));
			selectedPhotos.set(selectedItemIndex, selectedPhotosBundle);
			
			if(isEdited) {
				// Return the updated photo list to the caller
				getIntent().putExtra("currently_selected_item", selectedItemIndex);
				getIntent().putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList<? extends Parcelable>) selectedPhotos);

	  			ColourMenuActivity.this.setResult(Activity.RESULT_OK, getIntent());
	  			finish();
			} else {
	  			// When the edit did not succeed, the caller gets RESULT_CANCELED with no data,
	  			// even though the photo bundle in this activity's list was still updated above.
	  			ColourMenuActivity.this.setResult(Activity.RESULT_CANCELED);
	  			finish();
			}
        }
	}
}
