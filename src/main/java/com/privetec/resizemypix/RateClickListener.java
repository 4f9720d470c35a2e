/*
 * Click handler of the rating prompt's rate button.
 */
package com.privetec.resizemypix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's store page and stops the rating prompt for good.
 */
class RateClickListener implements View.OnClickListener {

	private final Context context;
	private final SharedPreferences.Editor editor;

	RateClickListener(Context context, SharedPreferences.Editor editor) {
		this.context = context;
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppRater.packageName)));
		// commit writes the flag synchronously, so it is stored before the prompt closes.
		editor.putBoolean("dontshowagain", true).commit();
		AppRater.dialog.dismiss();
	}
}
