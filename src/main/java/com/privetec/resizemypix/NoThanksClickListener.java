package com.privetec.resizemypix;

import android.content.SharedPreferences;
import android.view.View;

/**
 * "No, thanks": stops the rating prompt for good and closes it.
 */
class NoThanksClickListener implements View.OnClickListener {

	private final SharedPreferences.Editor editor;

	NoThanksClickListener(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		editor.putBoolean("dontshowagain", true).commit();
		AppRater.dialog.dismiss();
	}
}
