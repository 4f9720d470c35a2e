/*
 * Keeps the running Application in a static field for getInstance, which returns null until
 * onCreate has run, and initializes AppBrain when the process starts.
 */
package com.privetec.resizemypix;

import android.app.Application;

import com.appbrain.AppBrain;

public class ResizeMyPixApplication extends Application {
  private static ResizeMyPixApplication instance = null;
  private boolean pending;

  public static ResizeMyPixApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    
    AppBrain.init(this);
    instance = this;
    // The pending flag is reset each time the process starts.
    instance.clearPending();
  }

  protected void clearPending() {
    pending = false;
  }
  
  public boolean isPending() {
    return pending;
  }
}
