/*
 * Sets up the launcher screen: a flag from the application object decides whether a banner ad is
 * loaded, and the same flag governs the ad's resume, pause and destroy calls. On a fresh start (no
 * saved state), it shows a licence dialog keyed by version code, copies the compression preference
 * into an int, runs the rating check, schedules a reminder alarm and bumps a launch counter. On a
 * fresh start, it may also open ScreenSlideActivity. The options menu opens settings, help,
 * feedback, about or print dialogs, or composes an email with device details. Static helpers work
 * out a device memory class and cache it in the default preferences.
 */
package com.privetec.resizemypix.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuInflater;
import com.analytics.session.SessionTracker;
import com.appbrain.AppBrain;
import com.privetec.resizemypix.AboutActivity;
import com.privetec.resizemypix.AlarmManagerBroadcastReceiver;
import com.privetec.resizemypix.AppRater;
import com.privetec.resizemypix.DialogFactory;
import com.privetec.resizemypix.R;
import com.privetec.resizemypix.ResizeMyPixApplication;
import com.privetec.resizemypix.SetPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.reporting.crash.CrashReporter;

public class LauncherGridActivity extends SherlockFragmentActivity {

    // Name of the shared preferences file.
    public static final String prefsFileName = "PrintMyPixPrefsFile";
    
	
	private static final String tag = "LauncherGridActivity";

    /**
     * Used when "compressionValuePref" is unset; onCreate parses it, so the stored quality becomes
     * the int 95.
     */
    private static final String defaultCompression = "95";

    /**
     * Kept as a string because the navigation item is read from the default preferences with
     * getString and then parsed.
     */
    private static final String defaultNavigationItem = "0";

    private static final String navigationItemKey = "LauncherGridNavigationListItem";

    /**
     * Request code passed with the settings screen to startActivityForResult.
     */
    private static final int requestSetPrefs = 2;

    /**
     * All four dialog ids must stay distinct, since onCreateDialog picks the dialog by switching
     * on them.
     */
    private static final int dialogEulaId = 2;

    private static final int dialogHelpId = 3;

    private static final int dialogFeedbackId = 4;

    private static final int dialogPrintId = 5;

    /**
     * -1 means not yet resolved; each resolveMemoryClass call overwrites it.
     */
    static int cachedMemoryClass = -1;

    private Context context = null;

    private int navigationItem = 0;

    private Resources resources;
	
	/**
	 * Set once in onCreate; when true, adView is never looked up and stays null.
	 */
	private Boolean premium;
	
	private AdView adView;

    @Override
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = getApplicationContext();

        this.resources = context.getResources();
		
		// Every later ad call checks this value, so it must be set before any of them run.
		premium = ((ResizeMyPixApplication)getApplicationContext()).isPending();

        SessionTracker.startSession(context, "API_KEY_PLACEHOLDER");

        // Hide the title in the action bar.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);

        setContentView(R.layout.launcher_grid_activity);

		// The ad view is found only after setContentView, because findViewById needs the inflated
		// layout.
		if(!premium) {
			
			adView = (AdView)this.findViewById(R.id.LauncherAdView);
			adView.loadAd(new AdRequest.Builder().build());
			
		}
		
        // A saved bundle means the activity is being recreated, so the value comes from the bundle
        // instead of preferences.
        if (savedInstanceState != null) {
            navigationItem = savedInstanceState.getInt(navigationItemKey);
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The preference holds a string, so Integer.valueOf turns "0" into 0; a non-numeric
            // value would throw NumberFormatException here.
            navigationItem = Integer.valueOf(prefs.getString(navigationItemKey, defaultNavigationItem));
        }

        // Fills in defaults from the prefs XML for keys that have no value yet; existing user
        // values are not overwritten.
        PreferenceManager.setDefaultValues(this,
                R.xml.prefs, true);

        if (savedInstanceState != null) {
            this.eulaKey = savedInstanceState.getString("eulaKey");
        } else {
            // eulaPrefix is a field declared further down, but field initialisers run before
            // onCreate, so it is already set here.
            PackageInfo versionInfo = getCurrentPackageInfo();

            // the eulaKey changes every time you increment the version number
            // in the AndroidManifest.xml
            this.eulaKey = eulaPrefix + versionInfo.versionCode;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // With versionCode 12 the key is "eula_12"; a new version code gives a key with no
            // stored flag, so the default false shows the dialog again.
            boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
            if (hasBeenShown == false) {
                // Show the Eula
                showDialog(dialogEulaId);
            }

            String compression = prefs.getString("compressionValuePref", defaultCompression);
            // For "95" this stores the int 95 under "compressionQuality", leaving the string
            // preference as the source value.
            int compressionQuality = Integer.valueOf(compression);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("compressionQuality", compressionQuality);
            prefsEditor.commit();

            // Runs only on a fresh start, so rotating the screen does not re-trigger the rating
            // check or reschedule the alarm.
            AppRater.rateIfDue(this);

            // Schedule the next reminder alarm.
            long nextAlarm = AlarmManagerBroadcastReceiver.getNextAlarmDate(this);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one matching PendingIntent, so
            // setting it again replaces the earlier alarm instead of adding another.
            PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                    this, AlarmManagerBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP treats nextAlarm as wall-clock milliseconds and wakes the device when it
            // fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarm, pendingAlarmIntent);

            // Update app launch count.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("app_launch_count", PreferenceManager.getDefaultSharedPreferences(this).getInt("app_launch_count", 0) + 1)
                    .commit();
        }

        // Show the ScreenSlide activity unless PrintMyPix is installed or the
        // user chose to skip the message.
        SharedPreferences skip = getSharedPreferences(prefsFileName, MODE_PRIVATE);
        // Any stored value other than "checked", including the default, counts as not skipped.
        String skipMessage = skip.getString("skipMessage", "NOT checked");
        boolean launchPrintMyPix = false;
        if (!isPackageInstalled("com.privetec.printmypix")
                & !skipMessage.equals("checked")) {
            launchPrintMyPix = true;
        }

        // Shown on a fresh start only, not again when the activity is recreated (e.g. rotated).
        if (launchPrintMyPix && savedInstanceState == null) {
            // Launch the ScreenSlide Activity.
            Intent intentScreenSlide = new Intent(this, ScreenSlideActivity.class);
            startActivity(intentScreenSlide);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
		// Same flag as onCreate; when it is true adView was never assigned, so the call is
		// skipped.
		if(!premium) {
		adView.resume();
		}
    }

    @Override
    public void onPause() {
		// The ad is paused before super.onPause, mirroring onResume, which resumes it after
		// super.onResume.
		if(!premium) {
		adView.pause();
		}
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.launcher_actionbar_items, menu);
        return true;
    }

    /*
     * This is called every time the menu is displayed. The print item is hidden
     * when PrintMyPix is already installed.
     */
    @Override
    public boolean onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is shown, so installing the package hides the print item the
        // next time the menu opens.
        if (!isPackageInstalled("com.privetec.printmypix")) {
            // PrintMyPix is not installed so do nothing
        } else {
            menu.findItem(R.id.opt_print).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.opt_settings:
                Intent setPrefsActivity = new Intent(this, SetPrefs.class);
                // Uses requestSetPrefs so the settings result comes back with that code.
                startActivityForResult(setPrefsActivity, requestSetPrefs);
                return true;

            case R.id.opt_help:
                showDialog(dialogHelpId);
                return true;

            case R.id.opt_feedback:
                showDialog(dialogFeedbackId);
                return true;

            case R.id.opt_contact_us: {
                // These build fields are copied into the email body to describe the device.
                String manufacturer = android.os.Build.MANUFACTURER;
                String product = android.os.Build.PRODUCT;
                String model = android.os.Build.MODEL;
                String sdkVersion = android.os.Build.VERSION.RELEASE;
                String my_version = "";
                // If the lookup fails, my_version stays "" and the body shows an empty version
                // number.
                try {
                    PackageInfo packageInfo = getPackageManager().getPackageInfo(
                            getPackageName(), 0);
                    my_version = packageInfo.versionName;
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }

                // ACTION_SENDTO with a bare mailto: URI limits the choices to apps that handle
                // email.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        "feedback@mail.example", ""
                });
				// The premium flag picks both the subject resource and the version label in the
				// body.
				if(premium) {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_subject_line_premium));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Useful information for developer\n" + "\n"
                        + "Manufacturer Name: " + manufacturer + "\n" + "Product Name: " + product
                        + "\n" + "Model Number: " + model + "\n" + "Android Version Number: "
                        + sdkVersion + "\n" + "ResizeMyPix Premium Version Number: " + my_version + "\n"
                        + "\n" + "{please type your feedback here}");
				} else {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_subject_line));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Useful information for developer\n" + "\n"
                        + "Manufacturer Name: " + manufacturer + "\n" + "Product Name: " + product
                        + "\n" + "Model Number: " + model + "\n" + "Android Version Number: "
                        + sdkVersion + "\n" + "ResizeMyPix Version Number: " + my_version + "\n"
                        + "\n" + "{please type your feedback here}");
				}
                // With no app able to send email, startActivity throws ActivityNotFoundException
                // and a toast is shown instead.
                try {
                    startActivity(Intent.createChooser(emailIntent,
                            getString(R.string.send_feedback_chooser)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(this, resources.getString(R.string.send_feedback_no_gmail),
                            Toast.LENGTH_LONG).show();
                }
                return true;
            }

            case R.id.opt_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;

            case R.id.opt_print:
                showDialog(dialogPrintId);
                return true;

            default:
                // Unhandled items go to the superclass, which returns false when it does not
                // handle them.
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * Back key: notify AppBrain and finish this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The interstitial is requested before finish, and returning true consumes the
                // back key so super.onKeyDown never sees it.
                AppBrain.getAds().showInterstitial(this);
                this.finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // An id not listed here leaves dialog null, and null is returned.
        switch (id) {
            case dialogEulaId:
                // The dialog receives this version's eulaKey, so the key it works with matches the
                // one checked in onCreate.
                dialog = DialogFactory.createEulaDialog(this, eulaKey);
                break;
            case dialogHelpId:
                dialog = DialogFactory.createHelpDialog(this);
                break;
            case dialogFeedbackId:
                dialog = DialogFactory.createFeedbackDialog(this);
                break;
            case dialogPrintId:
                dialog = DialogFactory.createPrintDialog(this);
                break;
        }

        return dialog;
    }

    /**
     * Returns null when the package lookup fails, after logging the exception to the crash
     * reporter.
     */
    private PackageInfo getCurrentPackageInfo() {
        PackageInfo pi = null;

        try {
            pi = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            CrashReporter.logException(tag, "Get Package Info: Exception", e);
        }

        return pi;
    }

    @Override
    public void onDestroy() {
		
		// adView is destroyed only when ads were enabled and the view was found.
		if(!premium) {
        if(adView != null)
			adView.destroy();
		}
		
        // The session is ended and the rating dialog dismissed before super.onDestroy tears the
        // activity down.
        SessionTracker.endSession(this);
        AppRater.dismissDialog(this);
        super.onDestroy();
    }

    private final String eulaPrefix = "eula_";

    /**
     * Stays "" until onCreate fills it from the bundle or the version code.
     */
    private String eulaKey = "";


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the key lets a recreated activity reuse it without reading package info again.
        outState.putString("eulaKey", this.eulaKey);
        outState.putInt(navigationItemKey, navigationItem);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and re-sets the same two values onCreate already took from this
        // bundle.
        this.eulaKey = savedInstanceState.getString("eulaKey");
        this.navigationItem = savedInstanceState.getInt(navigationItemKey);
    }

    /**
     * Method that returns the normal memoryClass for this device, cached in the
     * default preferences.
     */
    private static int memoryClass(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 marks "not cached"; the first call asks ActivityManager and stores the answer, and
        // later calls read the stored value only.
        int memClass = prefs.getInt("DeviceMemoryClass", -1);
        if (memClass == -1) {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            memClass = am.getMemoryClass();
            prefs.edit().putInt("DeviceMemoryClass", memClass).commit();
        }

        return memClass;
    }

    /**
     * Method that returns the largeMemoryClass on API 11 and later, cached in the
     * default preferences; -1 on older versions.
     */
    @SuppressLint("NewApi")
    private static int largeMemoryClass(Context context) {
        int largeMemClass = -1;

        // getLargeMemoryClass exists only from Honeycomb (API 11), hence the version check and the
        // lint suppression.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            largeMemClass = prefs.getInt("DeviceLargeMemoryClass", -1);
            if (largeMemClass == -1) {
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                largeMemClass = am.getLargeMemoryClass();
                prefs.edit().putInt("DeviceLargeMemoryClass", largeMemClass).commit();
            }
			
			Log.i(tag, "Per-application Large Heap Memory Class of Device is: " + largeMemClass);
        }

        return largeMemClass;
    }

    /**
     * Work out what memoryClass to use for this application on this mobile device.
     * Falls back to 16 when it cannot be determined.
     */
    public static int resolveMemoryClass(Context context) {

        // The larger of the two classes wins: with a memory class of 64 and a large class of 256,
        // cachedMemoryClass becomes 256.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            int largeMemClass = largeMemoryClass(context);

            cachedMemoryClass = memoryClass(context);

            if (largeMemClass > cachedMemoryClass)
                cachedMemoryClass = largeMemClass;
        } else {
            cachedMemoryClass = memoryClass(context);
        }

        // The 16 fallback is only returned; cachedMemoryClass itself keeps -1.
        if (cachedMemoryClass == -1)
            return 16;

        return cachedMemoryClass;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * turned into false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

}
