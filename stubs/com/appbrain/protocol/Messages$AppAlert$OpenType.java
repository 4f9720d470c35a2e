// Stand-in for the AppBrain ad SDK's list of ways to open a link from an alert.
package com.appbrain.protocol;

public enum Messages$AppAlert$OpenType {
  WEB_VIEW
}
