// Stand-in for the AppBrain ad SDK's full-screen ad hosts.
package com.appbrain.alert;

public enum FullScreenContent$Mode {
  ACTIVITY
}
