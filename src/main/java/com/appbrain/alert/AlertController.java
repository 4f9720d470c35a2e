/*
 * Shows a web alert as a full-size overlay on an activity's content view, posting all view work to
 * the main thread. At most one alert is attached per content view, found by its view tag. The
 * url's query is rewritten so that whole values equal to one of the fixed placeholder tokens
 * become device or OS data before loading. With no url it loads inline html, and with neither it
 * removes the view at once. The alerts list and loaded flag are shared with AlertWebView, whose
 * close paths dismiss every tracked view, call render and reset the flag.
 */
package com.appbrain.alert;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cmn.ActivityViews;
import cmn.DeviceInfo;

import com.appbrain.protocol.Messages;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes care of showing alerts.
 */
public abstract class AlertController {

  /**
   * Bound to the main looper, so showAlert can be called from any thread and still touch views on
   * the UI thread.
   */
  private static final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Weak references to the alert views added here, created lazily on the first alert.
   * AlertWebView's close paths dismiss each live one and clear the list.
   */
  List<WeakReference> alerts;
  /**
   * Set by AlertWebView when a link in a visible alert is opened, passed to render on close, then
   * reset to false.
   */
  boolean loaded;

  /**
   * Called when the alerts are closed. isLoaded tells whether a link in the
   * visible alert was followed since the last close.
   */
  abstract void render(Messages.AppAlert request, boolean isLoaded);

  /**
   * Creates an AlertWebView on the main thread, and tries to load the alert's
   * url or html into it.
   */
  final void showAlert(final Activity activity, final Messages.AppAlert request) {
    handler.post(new Runnable() {
      public final void run() {
        final FrameLayout content = ActivityViews.getContentView(activity);
        if (content != null) {
          // Check if the alert is there already
          for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if ("appbrain.internal.AppAlertWebView".equals(v.getTag())) {
              // Already exists
              return;
            }
          }
          AlertWebView mWebView = new AlertWebView(AlertController.this, activity, request);
          if (alerts == null) {
            alerts = new ArrayList();
          }
          alerts.add(new WeakReference(mWebView));
          // The view stays invisible until its page finishes loading.
          content.addView(mWebView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

          // A url wins over html; with neither, the view just added is removed again.
          if (mWebView.request.hasUrl()) {
            Uri url;
            try {
              url = Uri.parse(mWebView.request.getUrl());
            } catch (Exception e) {
              // An unparseable url removes the view that was already added above.
              mWebView.dismiss();
              return;
            }
            String query = url.getEncodedQuery();
            Uri.Builder builder = url.buildUpon();
            if (query != null) {
              final DeviceInfo info = DeviceInfo.get(mWebView.activity);
              StringBuilder encodedQuery = new StringBuilder();
              // Rebuilds the query pair by pair. For example "a=applift-os-version&b" on SDK 30
              // becomes "a=30&b": names without "=" are kept bare, and the limit of 2 in split
              // keeps "x=1=2" as name "x" with value "1=2".
              for (final String param : query.split("&")) {
                if (encodedQuery.length() > 0) {
                  encodedQuery.append("&");
                }
                String[] parts = param.split("=", 2);
                encodedQuery.append(parts[0]);
                String value = parts.length > 1 ? parts[1] : null;
                if (value != null) {
                  // Only exact, whole-value matches are replaced; any other value is appended
                  // unchanged.
                  if (value.equals("applift-app-package")) {
                    value = info.getPackageName();
                  } else if (value.equals("applift-app-version")) {
                    value = Integer.toString(info.getVersionCode());
                  } else if (value.equals("applift-os-version")) {
                    value = Integer.toString(android.os.Build.VERSION.SDK_INT);
                  } else if (value.equals("applift-os-language")) {
                    value = info.getLanguage();
                  } else if (value.equals("applift-screen-density")) {
                    value = Integer.toString(info.getScreenDensity());
                  } else if (value.equals("applift-screen-size")) {
                    value = Integer.toString(info.getScreenSize());
                  }
                  encodedQuery.append("=").append(value);
                }
              }
              // Setting the encoded form keeps the original encoding of untouched pairs.
              builder.encodedQuery(encodedQuery.toString());
            }
            mWebView.loadUrl(builder.build().toString());
          } else if (mWebView.request.hasHtml()) {
            // A null base url with UTF-8 html data.
            mWebView.loadDataWithBaseURL(null, mWebView.request.getHtml(), "text/html", "UTF-8", null);
          } else {
            mWebView.dismiss();
          }
        }
      }
    });

  }
}
