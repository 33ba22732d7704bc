/*
 * The wallpaper checks go through the WallpaperManager of MivorioApplication.getInstance(), so the
 * application must have been created first. The refusal is shown as a long toast.
 */
package com.mivorio.dev697128.app749587;

import android.app.Activity;
import android.app.WallpaperManager;
import android.widget.Toast;

/** How a photo becomes the wallpaper. */
public final class WallpaperHelper {
  private WallpaperHelper() {}

  /** Whether the "set as" chooser is used on OS versions before 9: they set the wallpaper directly. */
  public static boolean supportsSetAsChooser() {
    // Returns a constant; nothing about the device is checked.
    return false;
  }

  /** True when the app may not set the wallpaper itself. */
  public static boolean isStreamUnsupported() {
    return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
  }

  public static void showUnsupportedMessage(Activity activity) {
    Toast.makeText(activity, R.string.wallpaper_unsupported, Toast.LENGTH_LONG).show();
  }
}
