package com.appbrain.alert;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmn.ActivityWatcher;

import com.appbrain.protocol.Messages;

import java.lang.ref.WeakReference;

/**
 * WebView that shows an alert on top of an activity's content.
 */
final class AlertWebView extends WebView {

  final AlertController controller;
  final Activity activity;
  final Messages.AppAlert request;
  /**
   * Set in onDetachedFromWindow and never cleared here, so a detached view is never shown or
   * removed again.
   */
  private boolean detached;

  AlertWebView(final AlertController controller, final Activity activity,
      final Messages.AppAlert request) {
    super(activity);
    this.controller = controller;
    this.activity = activity;
    this.request = request;
    // Tag is used to check if an alert exists already.
    setTag("appbrain.internal.AppAlertWebView");
    // The activity shows through until the page paints.
    setBackgroundColor(Color.TRANSPARENT);
    // Lets the view take focus in show, so the key listener below receives the back key.
    setFocusableInTouchMode(true);
    setVisibility(View.INVISIBLE);
    // Closes all tracked alerts when the activity exits, in the same order as the back and close
    // paths: dismiss, clear, then render with the flag before it resets.
    ActivityWatcher.addExitListener(activity, this, new Runnable() {
      public final void run() {
        for (WeakReference alert : controller.alerts) {
          AlertWebView alertView = (AlertWebView) alert.get();
          if (alertView != null) {
            alertView.dismiss();
          }
        }
        controller.alerts.clear();
        controller.render(request, controller.loaded);
        controller.loaded = false;
      }
    });
    setOnKeyListener(new OnKeyListener() {
      public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key is consumed; other keys return false and pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          for (WeakReference alert : controller.alerts) {
            AlertWebView alertView = (AlertWebView) alert.get();
            if (alertView != null) {
              alertView.dismiss();
            }
          }
          controller.alerts.clear();
          controller.render(request, controller.loaded);
          controller.loaded = false;
          return true;
        }
        return false;
      }
    });
    setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        // show checks visibility, so repeated finish callbacks, such as those during redirects,
        // fade the view in only once.
        show();
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The view is still invisible here, so dismiss removes it without a fade.
        dismiss();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the alert's own url load inside this view.
        if (url.equals(request.getUrl())) {
          return false;
        }
        if (url.equals("close://")) {
          for (WeakReference alert : controller.alerts) {
            AlertWebView alertView = (AlertWebView) alert.get();
            if (alertView != null) {
              alertView.dismiss();
            }
          }
          controller.alerts.clear();
          controller.render(request, controller.loaded);
          controller.loaded = false;
          return true;
        }
        // While the view is hidden, navigations load in place and do not count as followed links.
        if (getVisibility() != VISIBLE) {
          return false;
        }
        // Makes the next close report isLoaded as true.
        controller.loaded = true;
        LinkHandler.openUrl(activity, url, Messages.AppAlert.OpenType.WEB_VIEW);
        return true;
      }
    });
  }

  final void dismiss() {
    final ViewGroup parent = getParentGroup();
    if (parent != null) {
      if (isShown()) {
        // Fade out
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(250L);
        startAnimation(animation);
      }
      // Removing the view detaches it, which sets detached, so further dismiss calls do nothing.
      parent.removeView(this);
    }
  }

  /**
   * Brings the alert to the front and fades it in, unless it is visible already.
   */
  private void show() {
    final ViewGroup parent = getParentGroup();
    if (parent != null && getVisibility() != VISIBLE) {
      parent.bringChildToFront(this);
      // Below KitKat, bringChildToFront needs an explicit relayout and redraw for the new order to
      // appear.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        parent.requestLayout();
        parent.invalidate();
      }
      AlphaAnimation animation = new AlphaAnimation(0, 1);
      animation.setInterpolator(new DecelerateInterpolator());
      animation.setDuration(250L);
      // Made visible before requestFocus, because an invisible view cannot take focus.
      setVisibility(VISIBLE);
      requestFocus();
      startAnimation(animation);
    }
  }

  final ViewGroup getParentGroup() {
    // Null once detached or when the parent is not a ViewGroup; show and dismiss skip their work
    // then.
    return detached ? null : (getParent() instanceof ViewGroup) ? (ViewGroup)getParent() : null;
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
  }
}
