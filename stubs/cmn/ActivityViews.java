// Stand-in for the AppBrain ad SDK's view helper: finds an activity's content frame.
package cmn;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public final class ActivityViews {

  private ActivityViews() {
  }

  /**
   * Returns the FrameLayout that holds the activity's content (android.R.id.content), or null
   * when that view is not a FrameLayout.
   */
  public static FrameLayout getContentView(Activity activity) {
    View content = activity.findViewById(android.R.id.content);
    return content instanceof FrameLayout ? (FrameLayout) content : null;
  }
}
