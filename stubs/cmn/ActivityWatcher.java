// Stand-in for the AppBrain ad SDK's activity watcher: tells a listener when an activity is
// destroyed.
package cmn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityWatcher {

  private ActivityWatcher() {
  }

  /**
   * Runs the listener once, when the activity is destroyed. The owner is the object the listener
   * belongs to; it is not needed here.
   */
  public static void addExitListener(final Activity activity, Object owner, final Runnable listener) {
    final Application application = activity.getApplication();
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
          application.unregisterActivityLifecycleCallbacks(this);
          listener.run();
        }
      }

      public void onActivityCreated(Activity a, Bundle savedInstanceState) {
      }

      public void onActivityStarted(Activity a) {
      }

      public void onActivityResumed(Activity a) {
      }

      public void onActivityPaused(Activity a) {
      }

      public void onActivityStopped(Activity a) {
      }

      public void onActivitySaveInstanceState(Activity a, Bundle outState) {
      }
    });
  }
}
