/*
 * Runs a full-screen ad inside a host activity. It reads ad options and a wait flag from the
 * launch intent, builds FullScreenContent in activity mode with a callback that finishes the
 * activity, and sets its view as the untitled content view. On configuration changes it keeps the
 * same content and only sets its view again, and it saves state through the content.
 */
package com.appbrain.alert;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.appbrain.AdOptions;
import com.appbrain.AppBrainActivity;

/**
 * Full screen ad activity top level implementation.
 */
public class FullScreenActivity extends AppBrainActivity.Delegate {

  /**
   * Extra keys are prefixed with the class name so they cannot clash with other extras.
   */
  static final String optionsExtra = FullScreenActivity.class.getName() + ".ao";
  static final String flagExtra = FullScreenActivity.class.getName() + ".wm";
  private FullScreenContent content;

  public FullScreenActivity(Activity activity) {
    super(activity);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    AdOptions options = (AdOptions) getActivity().getIntent().getSerializableExtra(optionsExtra);
    // Defaults to false when the extra is absent.
    boolean waitForMore = getActivity().getIntent().getBooleanExtra(flagExtra, false);
    content = new FullScreenContent(getActivity(), savedInstanceState, options, FullScreenContent.Mode.ACTIVITY, waitForMore, new Runnable() {
      public void run() {
        getActivity().finish();
      }
    }, getLaunchInfo());
    // Must come before setContentView, which Android requires for window features.
    getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getActivity().setContentView(content.getView());
  }

  @Override
  public final void onConfigurationChanged() {
    // Reuses the existing FullScreenContent; only its view is set on the activity again.
    getActivity().setContentView(content.getView());
  }

  @Override
  public final boolean handlesConfigurationChanges() {
    return true;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // What the content writes here comes back as savedInstanceState in onCreate when the activity
    // is recreated.
    content.saveState(outState);
  }
}
