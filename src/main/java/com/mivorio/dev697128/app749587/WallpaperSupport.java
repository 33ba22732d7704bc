/*
 * store is a mutable static that the store checks compare by value. The link helpers turn a
 * Play-style sublink into a link for another store. openLink starts a view intent and falls back
 * to a web address.
 */
package com.mivorio.dev697128.app749587;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Whether the device takes wallpapers, and the store this build is for. */
public final class WallpaperSupport {
  static final String PLAY_STORE = "play";
  static final String AMAZON_STORE = "amazon";
  private static final String PLAY_DETAILS = "details?id=";

  /**
   * The store this build is for: PLAY_STORE, AMAZON_STORE, or an alternate store given by the base
   * of its app links, to which the Play sublink is appended.
   */
  static String store = PLAY_STORE;

  private WallpaperSupport() {}

  /** True when the device supports no wallpaper. */
  public static boolean isWallpaperDisabled() {
    return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
  }

  public static boolean isAmazonStore() {
    return AMAZON_STORE.equals(store);
  }

  public static boolean isAlternateStore() {
    return !PLAY_STORE.equals(store) && !isAmazonStore();
  }

  /** The Play sublink as Amazon's path: "details?id=PKG" gives "android?p=PKG"; else "". */
  public static String toAmazonPath(String linkPath) {
    // The prefix must stand at the very start of the sublink; any other sublink gives no Amazon
    // path.
    return linkPath.startsWith(PLAY_DETAILS) ? "android?p=" + linkPath.substring(PLAY_DETAILS.length()) : "";
  }

  /** The alternate store's link to the same app, or null when this build is for no such store. */
  public static String getAlternateStoreLink(Context context, String linkPath) {
    // The alternate store value is itself the link base, so a base B and the path details?id=P
    // give Bdetails?id=P, with no separator added.
    return isAlternateStore() ? store + linkPath : null;
  }

  /** Views appUri, or webUri when no activity handles appUri. */
  public static void openLink(Context context, String appUri, String webUri) {
    try {
      context.startActivity(viewIntent(appUri));
    } catch (ActivityNotFoundException e) {
      // Only the first start is guarded: when nothing handles webUri either, this second start
      // throws.
      context.startActivity(viewIntent(webUri));
    }
  }

  private static Intent viewIntent(String uri) {
    // NEW_TASK lets a non-activity context, such as the application, start the view.
    return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }
}
