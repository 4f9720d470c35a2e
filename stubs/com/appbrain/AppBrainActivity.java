// Stand-in for the AppBrain ad SDK's activity: only its delegate, the base of the parts that a
// host activity hands its life cycle to.
package com.appbrain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class AppBrainActivity {

  private AppBrainActivity() {
  }

  public abstract static class Delegate {

    private final Activity activity;

    protected Delegate(Activity activity) {
      this.activity = activity;
    }

    protected Activity getActivity() {
      return activity;
    }

    /**
     * The intent that started the host activity.
     */
    protected Intent getLaunchInfo() {
      return activity.getIntent();
    }

    public abstract void onCreate(Bundle savedInstanceState);

    /**
     * Called instead of recreating the activity when handlesConfigurationChanges returns true.
     */
    public void onConfigurationChanged() {
    }

    public boolean handlesConfigurationChanges() {
      return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }
  }
}
