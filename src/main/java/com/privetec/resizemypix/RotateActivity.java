/*
 * Lets the user turn one selected photo in quarter turns on screen and then has
 * ImageEditingService rotate the file. onCreate reads the photo list, index, paths and undo level
 * from the launching intent and registers a receiver for the service's result broadcast. The
 * rotate menu items redraw a preview from sourceBitmap through the shared rotateMatrix and track
 * the net angle in rotationAngle; save turns that angle into a service action, starts the service
 * and shows a wait dialog. When the broadcast arrives, the receiver writes the edited file's
 * details into the selected photo's Bundle and finishes with RESULT_OK and the updated list, or
 * with RESULT_CANCELED.
 */
package com.privetec.resizemypix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.privetec.resizemypix.util.ImageEditingService;

import java.util.ArrayList;
import java.util.List;

/**
 * rotateMatrix and the bitmaps are static, so they outlive one instance. The matrix is created anew
 * on a fresh start and on restore, since a process started again for the restore has none.
 * sourceBitmap must be set before either rotate item is used.
 */
@SuppressWarnings("unchecked")
public class RotateActivity extends SherlockActivity {
  /**
   * Keys of the per-photo Bundles in selectedPhotos; the RESIZED_ ones are filled in from the
   * service's result.
   */
  public static final String ID_KEY = "_id";
  public static final String DATE_TAKEN_KEY = "datetaken";
  public static final String ORIENTATION_KEY = "orientation";
  public static final String DATA_KEY = "_data";
  public static final String SIZE_KEY = "_size";
  public static final String WIDTH_KEY = "width";
  public static final String HEIGHT_KEY = "height";
  public static final String RESIZED_FILENAME_KEY = "resized_filename";
  public static final String RESIZED_SIZE_KEY = "resized_size";
  public static final String RESIZED_WIDTH_KEY = "resized_width";
  public static final String RESIZED_HEIGHT_KEY = "resized_height";
  public static final String RESIZED_UNDO_KEY = "resized_undo";
  public static final String RESIZED_UNDO_FILENAME_KEY = "resized_undo_filename";
  public static final String RESIZED_ORIENTATION_KEY = "resized_orientation";

  private static final String TAG = "RotateActivity";
  /**
   * Used when the compressionQuality preference has never been set.
   */
  private static final int DEFAULT_COMPRESSION_QUALITY = 95;
  static final float ANGLE_THRESHOLD = 45.0f;

  ImageView imageView;
  private boolean dialogDisplayed = false;
  private ProgressDialog progressDialog;
  String jpgImagePath;
  /**
   * Holds one Bundle per photo; selectedIndex picks the one this screen edits and whose result
   * fields get updated.
   */
  List selectedPhotos = new ArrayList();
  int selectedIndex;
  static Matrix rotateMatrix;
  float pivotX;
  float pivotY;
  /**
   * Net rotation in degrees. Java's % keeps the sign, so the rotate methods keep it among -270,
   * -180, -90, 0, 90, 180 and 270.
   */
  int rotationAngle = 0;
  private int undoLevel;
  private long imageId;
  int imageWidth;
  int imageHeight;
  double zoomX = 0d;
  double zoomY = 0d;
  double zoomFactor = 0d;
  /**
   * Set once the service has been started, so a second save tap does nothing.
   */
  boolean editStarted = false;
  private String originalImagePath;
  private String pngImagePath;
  static Bitmap previewBitmap = null;
  static Bitmap sourceBitmap = null;
  private RotateActivityBroadcastReceiver broadcastReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(R.string.allActivityTitleRotate);

    setContentView(R.layout.rotate_layout);
    imageView = (ImageView) findViewById(R.id.imageView);

    final IntentFilter filter = new IntentFilter(RotateActivityBroadcastReceiver.ACTION_PROCESS_ROTATE);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    broadcastReceiver = new RotateActivityBroadcastReceiver(this);
    registerReceiver(broadcastReceiver, filter);

    Intent intent = getIntent();
    Bundle extras = intent.getExtras();

    // Without extras the defaults stay, including the empty photo list.
    if (extras != null) {
      undoLevel = extras.getInt("image-undo-level");
      selectedIndex = extras.getInt("currently_selected_item");
      selectedPhotos = extras.getParcelableArrayList("mSelectedPhotosList");
      imageId = extras.getLong("imageId");
      jpgImagePath = extras.getString("jpg-image-path");
      originalImagePath = extras.getString("originalImagePath");
      pngImagePath = extras.getString("current-png-image-path");
    }

    // A restore reads the angle and dialog flag here because onRestoreInstanceState runs only
    // after onStart, and onStart needs dialogDisplayed.
    if (savedInstanceState != null) {
      rotationAngle = savedInstanceState.getInt("bitmapRotationAngle");
      dialogDisplayed = savedInstanceState.getBoolean("dialogDisplayed");
      rotateMatrix = new Matrix();
    } else {
      rotateMatrix = new Matrix();
      progressDialog = null;
    }

    imageView.setOnTouchListener(new ImageTouchListener(this));
    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Shows the wait dialog again after recreation if an edit had already been started. The one
    // hidden in onStop is dismissed first.
    if (dialogDisplayed) {
      if (null != progressDialog) {
        progressDialog.dismiss();
      }
      progressDialog = ProgressDialog.show(this, "", (getResources().getString(R.string.messageWaiting)), true,
          false);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

    // hide keeps the dialog object, so onStart can dismiss it before showing a fresh one and
    // onDestroy can dismiss it for good.
    if (null != progressDialog) {
      progressDialog.hide();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with registerReceiver in onCreate; after this, a late result broadcast no longer
    // reaches this activity.
    unregisterReceiver(broadcastReceiver);
    // Dismisses only a dialog that still has a window.
    if ((progressDialog != null) && (progressDialog.getWindow() != null)) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // The list is saved with any result fields already written into its Bundles.
    savedInstanceState.putParcelableArrayList("mSelectedPhotosList", (ArrayList) selectedPhotos);
    savedInstanceState.putInt("bitmapRotationAngle", rotationAngle);
    savedInstanceState.putBoolean("dialogDisplayed", dialogDisplayed);
    super.onSaveInstanceState(savedInstanceState);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Also replaces the list that onCreate read from the intent with the saved one.
    selectedPhotos = savedInstanceState.getParcelableArrayList("mSelectedPhotosList");
    rotationAngle = savedInstanceState.getInt("bitmapRotationAngle");
    dialogDisplayed = savedInstanceState.getBoolean("dialogDisplayed");
  }

  /**
   * Picks a decode subsample factor: the shorter side's ratio to its requested size, rounded, then
   * raised until the sampled pixel count is at most twice the requested area. Example: 4000x3000
   * with 800x600 gives round(3000/600) = 5, and 12,000,000/25 = 480,000 is under 960,000, so 5. An
   * image within both limits gets 1.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if ((height > reqHeight) || (width > reqWidth)) {
      if (width > height) {
        inSampleSize = Math.round((float) height / (float) reqHeight);
      } else {
        inSampleSize = Math.round((float) width / (float) reqWidth);
      }

      final float totalPixels = width * height;
      final float totalReqPixelsCap = reqWidth * reqHeight * 2;

      while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
        inSampleSize++;
      }
    }
    return inSampleSize;
  }

  /**
   * Returns null when the file cannot be decoded. The decoder may round inSampleSize down to a
   * power of two, so the bitmap can come out larger than calculated.
   */
  public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
    // First decode with inJustDecodeBounds = true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(pathName, options);

    // Calculate inSampleSize
    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(pathName, options);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getSupportMenuInflater().inflate(R.menu.activity_rotate_menu, menu);
    
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    switch (item.getItemId()) {
    case R.id.menu_rotate_save:
      startImageEditing();
      result = true;
      break;
    // Up navigation leaves without saving the rotation.
    case android.R.id.home:
      setResult(RESULT_CANCELED);
      finish();
      result = true;
      break;
    
    case R.id.menu_rotate_right:
      rotateRight();
      result = true;
      break;
    case R.id.menu_rotate_left:
      rotateLeft();
      result = true;
      break;
    default:
      result = super.onOptionsItemSelected(item);
      break;
    }
    return result;
  }

  /**
   * Each tap builds a new preview from the untouched sourceBitmap with the accumulated matrix,
   * instead of rotating the previous preview. Example: two taps give a 180-degree matrix and
   * rotationAngle 180.
   */
  void rotateRight() {
    rotateMatrix.postRotate(90f);
    Bitmap rotatedImage = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), rotateMatrix,
        true);
    imageView.setImageBitmap(rotatedImage);
    rotationAngle = (rotationAngle + 90) % 360;
  }

  void rotateLeft() {
    rotateMatrix.postRotate(-90f);
    Bitmap rotatedImage = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), rotateMatrix,
        true);
    imageView.setImageBitmap(rotatedImage);
    // Example: from 0 one left turn gives -90; from -270 another gives -360 % 360 = 0.
    rotationAngle = (rotationAngle - 90) % 360;
  }

  private void startImageEditing() {
    if (!editStarted) {
      // A net angle of 0, such as one right and one left turn, needs no service work, so the
      // screen closes as cancelled.
      if (rotationAngle == 0) {
        setResult(RESULT_CANCELED);
        finish();
        return;
      }

      editStarted = true;

      Intent serviceIntent = new Intent(this, ImageEditingService.class);

      // Opposite signs of matching quarter turns map to one action, since 90 and -270 end at the
      // same orientation.
      switch (rotationAngle) {
      case 90:
      case -270:
        serviceIntent.putExtra("action", ImageEditingService.ACTION_ROTATE_90);
        break;
      case -90:
      case 270:
        serviceIntent.putExtra("action", ImageEditingService.ACTION_ROTATE_270);
        break;
      case 180:
      case -180:
        serviceIntent.putExtra("action", ImageEditingService.ACTION_ROTATE_180);
        break;
      }
      serviceIntent.putExtra("jpgImagePath", jpgImagePath);
      serviceIntent.putExtra("pngImagePath", pngImagePath);
      serviceIntent.putExtra("imagePath", originalImagePath);
      serviceIntent.putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList) selectedPhotos);
      // Needs extras on the launching intent; the maximum dimension and compression format are
      // passed on from it unchanged.
      serviceIntent.putExtra("mMaxImageDimension", this.getIntent().getExtras().getInt("mMaxImageDimension"));
      serviceIntent.putExtra("imageUndo", undoLevel);
      // The selected photo's stored orientation is sent along with the request.
      serviceIntent.putExtra(ORIENTATION_KEY, ((Bundle) selectedPhotos.get(selectedIndex)).getInt(ORIENTATION_KEY));
      serviceIntent.putExtra("editedImageId", imageId);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      serviceIntent.putExtra("compressionQuality",
          prefs.getInt("compressionQuality", DEFAULT_COMPRESSION_QUALITY));
      serviceIntent.putExtra("compressionFormat", getIntent().getExtras().getInt("image-compression-format", 0));
      startService(serviceIntent);
      // dialogDisplayed lets onStart show the wait dialog again if the activity is recreated
      // before the result arrives.
      progressDialog = ProgressDialog.show(this, "", (getResources().getString(R.string.messageWaiting)), true, false);
      dialogDisplayed = true;
    }
  }

  /**
   * Receives the service's result while the enclosing activity has it registered, and writes that
   * result into the selected photo's Bundle.
   */
  public static class RotateActivityBroadcastReceiver extends BroadcastReceiver {
    public final static String ACTION_PROCESS_ROTATE = "com.privetec.resizemypix.intent.action.PROCESS_ROTATE_BROADCAST";
    final RotateActivity activity;

    public RotateActivityBroadcastReceiver(RotateActivity resultIntentReceiverActivity) {
      super();
      activity = resultIntentReceiverActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      boolean imageEdited = intent.getBooleanExtra("imageEdited", false);
      // The result fields are written whether or not the edit succeeded, with 0 or null for a
      // missing extra; RESIZED_ORIENTATION_KEY is set to 0 every time.
      Bundle resizedImageBundle = (Bundle)activity.selectedPhotos.get(activity.selectedIndex);
      resizedImageBundle.putInt(RESIZED_UNDO_KEY, intent.getIntExtra("editedUndo", 0));
      resizedImageBundle.putString(RESIZED_UNDO_FILENAME_KEY, intent.getStringExtra("editedFilename"));
      resizedImageBundle.putLong(RESIZED_SIZE_KEY, intent.getLongExtra("editedFilesize", 0L));
      resizedImageBundle.putInt(RESIZED_ORIENTATION_KEY, 0);
      resizedImageBundle.putInt(RESIZED_WIDTH_KEY, intent.getIntExtra("editedBitmapWidth", 0));
      resizedImageBundle.putInt(RESIZED_HEIGHT_KEY, intent.getIntExtra("editedBitmapHeight", 0));
      activity.selectedPhotos.set(activity.selectedIndex, resizedImageBundle);

      int action = intent.getIntExtra("action", 0);
      if (imageEdited) {
        // Every action takes the default branch: the updated list and index go back into the
        // activity's own intent, which is returned as the result.
        switch (action) {
        default:
          activity.getIntent().putExtra("currently_selected_item", activity.selectedIndex);
          activity.getIntent().putParcelableArrayListExtra("mSelectedPhotosList", (ArrayList) activity.selectedPhotos);
          activity.setResult(RESULT_OK, activity.getIntent());
          activity.finish();
          break;
        }
      } else {
        activity.setResult(RESULT_CANCELED);
        activity.finish();
      }
    }
  }
}
