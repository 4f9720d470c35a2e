// Stand-in for the AppBrain ad SDK's protocol messages.
package com.appbrain.protocol;

public final class Messages {

  private Messages() {
  }

  /**
   * The alert message. Nothing in the app builds alerts, so the message carries neither a url nor
   * html.
   */
  public static class AppAlert {

    /**
     * The ways to open a link from an alert.
     */
    public enum OpenType {
      WEB_VIEW
    }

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
}
