/*
 * Records the skip checkbox state in ScreenSlideActivity's preferences file under skipMessage on
 * every click.
 */
package com.privetec.resizemypix.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

class SkipMessageListener implements OnClickListener {

	final ScreenSlideActivity activity;
	
	SkipMessageListener(ScreenSlideActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The state is stored as one of two strings rather than a boolean, so readers must compare
		// against these exact texts.
		String didChecked;
	    if (((CheckBox) v).isChecked()) {
	    	didChecked = "checked";
	    } else {
	    	didChecked =  "NOT checked";
	    }
		
		SharedPreferences settings = activity.getSharedPreferences(ScreenSlideActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("skipMessage", didChecked)
			.commit();
	}

}
