// Stand-in for the AppBrain ad SDK's link handler: opens every link with ACTION_VIEW.
package com.appbrain.alert;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.appbrain.protocol.Messages;

final class LinkHandler {

  private LinkHandler() {
  }

  /**
   * Opens the url in the app that views it, whatever the open type asks for.
   */
  static void openUrl(Activity activity, String url, Messages.AppAlert.OpenType openType) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
