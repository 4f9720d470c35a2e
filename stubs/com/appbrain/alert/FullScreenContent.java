// Stand-in for the AppBrain ad SDK's full-screen ad: it has no ad, so it shows an empty view and
// is done at once.
package com.appbrain.alert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.appbrain.AdOptions;

final class FullScreenContent {

  /**
   * The full-screen ad hosts.
   */
  enum Mode {
    ACTIVITY
  }

  private final View view;

  FullScreenContent(Activity activity, Bundle savedState, AdOptions options, Mode mode,
      boolean waitForMore, Runnable done, Intent launchInfo) {
    view = new FrameLayout(activity);
    // There is nothing to show, so the host is told right away that the content is done.
    done.run();
  }

  View getView() {
    return view;
  }

  /**
   * Nothing to save.
   */
  void saveState(Bundle outState) {
  }
}
