/*
 * Shows a purchase prompt whose message depends on how many times the app has been launched, read
 * from the default shared preferences under app_launch_count. The buy and dismiss buttons get
 * their own listeners, and opening the screen cancels the prompt's notification. Both back and
 * dismiss reset the launch count to zero before closing.
 */
package com.privetec.resizemypix.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privetec.resizemypix.R;

public class PurchaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This has to come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    setContentView(R.layout.activity_purchase);
	   
	    Resources resources = getResources();
	    
	    SharedPreferences appLaunchInfo = PreferenceManager.getDefaultSharedPreferences(this);		
	    int launchCount = appLaunchInfo.getInt("app_launch_count", 0);
	    
	    TextView messageTextView = (TextView) findViewById(R.id.message);
	    // A count of 1 uses the singular time wording; 2 to 5 insert the number with the plural;
	    // above 5 switch to the frequent wording. At 0 or below, the layout's own text is left
	    // unchanged.
	    if(launchCount == 1){
		    messageTextView.setText(this.getText(R.string.recent) + " " + this.getText(R.string.launch) + " " + this.getText(R.string.time) + this.getText(R.string.message));
	    } else if(launchCount > 1 && launchCount <= 5){
		    messageTextView.setText(this.getText(R.string.recent) + " " + this.getText(R.string.launch) + " " + launchCount + " " + this.getText(R.string.times) + this.getText(R.string.message));
	    } else if(launchCount > 5){
		    messageTextView.setText(this.getText(R.string.frequent) + " " + this.getText(R.string.launch) + " " + launchCount + " " + this.getText(R.string.times) + this.getText(R.string.message));
	    }
	    messageTextView.setTextColor(resources.getColor(R.color.text_color));
	    messageTextView.setShadowLayer(0.6f, 1, 1, resources.getColor(R.color.dropshadow_color));
	    messageTextView.setMaxWidth(400);
	    messageTextView.setPadding(8, 0, 8, 16);
	    
	    Button buyButton = (Button) findViewById(R.id.buy_button);
	    buyButton.setText(R.string.ok_price_button);
	    buyButton.setOnClickListener(new PurchaseBuyListener(this, this));
	    buyButton.setPadding(8, 8, 8, 8);
	    
	    Button dismissButton = (Button) findViewById(R.id.dismiss_button);
	    dismissButton.setText(R.string.no_price_button);
	    dismissButton.setOnClickListener(new PurchaseDismissListener(this, this));
	    dismissButton.setPadding(8, 8, 8, 8);
	    
		//Cancel the purchase prompt notification.
		final NotificationManager notMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The id must match the one used when the notification was posted.
		notMgr.cancel(9376458);
	}
	
    public void onBackPressed(){
	    SharedPreferences appLaunchInfo = PreferenceManager.getDefaultSharedPreferences(this);		
	    Editor resetCount = appLaunchInfo.edit();
	    // commit writes synchronously, so the reset is stored before the activity finishes.
	    resetCount.putInt("app_launch_count", 0).commit();
    	
        this.finish();
    }
}
