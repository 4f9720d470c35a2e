// Stand-in for the AppBrain ad SDK: does nothing and shows nothing.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public final class AppBrain {

  private static final Offers offers = new Offers();

  private AppBrain() {
  }

  /**
   * Starts the SDK. There is nothing to start.
   */
  public static void init(Context context) {
  }

  /**
   * Gives the object that shows the exit offer.
   */
  public static Offers getAds() {
    return offers;
  }

  public static final class Offers {

    /**
     * The full-screen offer shown on exit. It shows nothing and returns false: no offer was shown.
     */
    public boolean showInterstitial(Activity activity) {
      return false;
    }
  }
}
