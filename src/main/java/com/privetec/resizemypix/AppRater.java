/*
 * Decides on each call of rateIfDue whether to show a rating dialog, tracking launches and
 * timestamps in the private "apprater" preferences. The dialog first appears once there have been
 * at least 3 calls and 3 days since the first. After that it appears again whenever a gap of 1 or
 * 2 days, drawn at random, has passed since "lastShown". Nothing is counted or shown once
 * "dontshowagain" is true. appName and dialog are static: showRateDialog reads appName, which only
 * rateIfDue sets, and dismissDialog closes whatever dialog was built last.
 */
package com.privetec.resizemypix;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class AppRater {

	private final static int MIN_LAUNCH_COUNT = 3;
	private final static int DAYS_UNTIL_PROMPT = 3;
	private static String appName;
	static String packageName;
	static Dialog dialog;

	public static void rateIfDue(Context context)
	{
		// Work out how long we've been using the app
		appName = context.getResources().getString(R.string.app_name);
		packageName =  context.getPackageName();

		SharedPreferences appRaterPrefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		boolean dontShowAgain = appRaterPrefs.getBoolean("dontshowagain", false);
		if (!dontShowAgain) {

			SharedPreferences.Editor editor = appRaterPrefs.edit();

			// Counts every call, not just the ones that show the dialog.
			long launch_count = appRaterPrefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			Long date_firstLaunch = appRaterPrefs.getLong("date_firstlaunch", 0);
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			// 3 days is 259,200,000 ms, which fits in an int.
			if(   launch_count >= MIN_LAUNCH_COUNT
				&& (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 *1000))) {

					long lastShown = appRaterPrefs.getLong("lastShown",0);
					Random generator = new Random();
					// The gap is drawn again on every call, so whether the dialog is due can
					// differ between two calls at the same moment.
					int daysToWait = generator.nextInt(2)+1; //1 or 2 days
					if (lastShown==0){
						showRateDialog(context, editor, true);
						long currentTime = System.currentTimeMillis();
						if (editor != null) {
							editor.putLong("lastShown",currentTime);
						}
					} else {
						if (System.currentTimeMillis()> lastShown + (daysToWait * 24 *60*60*1000)){
							showRateDialog(context, editor, true);
							long currentTime = System.currentTimeMillis();
							if (editor != null) {
								editor.putLong("lastShown",currentTime);
							}
						}
					}

			}

			// One commit writes the count, first-launch date and lastShown together.
			editor.commit();
		}
	}

	public static void dismissDialog(Context context) {
		if (dialog != null){
			dialog.dismiss();
		}
	}

	/**
	 * With showRemindButton, shows three buttons: rate, "Remind me later" and "No, thanks".
	 * Without it, shows only rate and "Not now". rateIfDue always passes true.
	 */
	public static void showRateDialog(final Context context, final SharedPreferences.Editor editor, boolean showRemindButton) {

		dialog = new Dialog(context,
				R.style.Apprater_ThemeAlertDialog);
		dialog.setTitle("Rate " + appName);
		// Not cancelable, so Back and outside taps leave it open and the user must pick a button.
		dialog.setCancelable(false);

		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(12, 12, 12, 12);

		TextView tv = new TextView(context);
		tv.setText("If you enjoy using " + appName + ", please take a moment to rate it on Google Play. "
			+ "Your 5 star review is a reward for our efforts. Thanks for your support!");
		tv.setMaxWidth(400);
		tv.setPadding(8, 0, 8, 16);
		tv.setTextColor(context.getResources().getColor(R.color.black));

         tv.setShadowLayer(0.6f, 1, 1,
            context.getResources().getColor(R.color.high_lite));

		ll.addView(tv);

		Button rateButton = new Button(context);
		rateButton.setText("Rate " + appName);
		rateButton.setOnClickListener(new RateClickListener(context, editor));
		rateButton.setPadding(8, 8, 8, 8);
		ll.addView(rateButton);

		Button laterButton = new Button(context);
		if (showRemindButton) {
			laterButton.setText("Remind me later");
		} else {
			laterButton.setText("Not now");
		}
		laterButton.setOnClickListener(new DismissClickListener());
		laterButton.setPadding(8, 8, 8, 8);
		ll.addView(laterButton);

		if (showRemindButton) {
			Button noThanksButton = new Button(context);
			noThanksButton.setText("No, thanks");
			noThanksButton.setOnClickListener(new NoThanksClickListener(editor));
			noThanksButton.setPadding(8, 8, 8, 8);
			ll.addView(noThanksButton);
		}
        
        dialog.setContentView(ll);        
       	dialog.show();        
    }
}
