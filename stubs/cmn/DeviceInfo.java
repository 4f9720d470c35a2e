// Stand-in for the AppBrain ad SDK's device facts: reads them from the app and the device.
package cmn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Locale;

public final class DeviceInfo {

  private final String packageName;
  private final int versionCode;
  private final int screenDensity;
  private final int screenSize;

  private DeviceInfo(Context context) {
    packageName = context.getPackageName();
    int code = 0;
    try {
      code = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // The app's own package is always installed; 0 is left only if it somehow is not.
    }
    versionCode = code;
    screenDensity = context.getResources().getDisplayMetrics().densityDpi;
    // One of the Configuration.SCREENLAYOUT_SIZE_* values: 1 small, 2 normal, 3 large, 4 xlarge.
    screenSize = context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
  }

  public static DeviceInfo get(Context context) {
    return new DeviceInfo(context);
  }

  public String getPackageName() {
    return packageName;
  }

  public int getVersionCode() {
    return versionCode;
  }

  /**
   * The current language, read at each call, e.g. "en".
   */
  public String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  public int getScreenDensity() {
    return screenDensity;
  }

  public int getScreenSize() {
    return screenSize;
  }
}
