package com.privetec.resizemypix;

import android.view.View;

/**
 * "Remind me later": closes the rating prompt; AppRater shows it again after a day or two.
 */
class DismissClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		AppRater.dialog.dismiss();
	}
}
