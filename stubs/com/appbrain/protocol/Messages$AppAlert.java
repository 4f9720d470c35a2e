// Stand-in for the AppBrain ad SDK's alert message. Nothing in the app builds alerts, so the
// message carries neither a url nor html.
package com.appbrain.protocol;

public class Messages$AppAlert {

  public boolean hasUrl() {
    return false;
  }

  public String getUrl() {
    return null;
  }

  public boolean hasHtml() {
    return false;
  }

  public String getHtml() {
    return null;
  }
}
