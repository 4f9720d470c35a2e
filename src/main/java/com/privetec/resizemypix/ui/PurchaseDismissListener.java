/*
 * Handles the dismiss button of PurchaseActivity by resetting the stored launch count to zero, as
 * back does, and closing the screen.
 */
package com.privetec.resizemypix.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;

class PurchaseDismissListener implements OnClickListener{

	final PurchaseActivity activity;
	/**
	 * Preferences are looked up through this context, which PurchaseActivity passes as itself.
	 */
	private final Context context;
	
	PurchaseDismissListener(PurchaseActivity activity, Context context){
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
	    SharedPreferences appLaunchInfo = PreferenceManager.getDefaultSharedPreferences(context);		
	    Editor resetCount = appLaunchInfo.edit();
	    resetCount.putInt("app_launch_count", 0).commit();
		activity.finish();
	}

}
