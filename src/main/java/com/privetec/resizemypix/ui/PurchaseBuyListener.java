package com.privetec.resizemypix.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class PurchaseBuyListener implements OnClickListener{

	final PurchaseActivity activity;
	private final Context context;
	
	PurchaseBuyListener(PurchaseActivity activity, Context context){
		this.activity = activity;
		this.context = context;
	}
	
	/**
	 * Opens this app's store listing, with the web page when no store app takes the market: link,
	 * as OnboardingPageFragment.openPrintApp does. The launch count is left as it is.
	 */
	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException localActivityNotFoundException) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		activity.finish();
	}

}
