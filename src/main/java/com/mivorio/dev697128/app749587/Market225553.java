package com.mivorio.dev697128.app749587;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Launches a market link with a Uri
 */
public class Market225553 {

  public void runIntent(Context context) {

    Context appContext = context.getApplicationContext();
    Resources resources = appContext.getResources();
    String linkPath = resources.getString(
        R.string.Market225553_sublink);

    // Amazon market has a different protocol open
    if (WallpaperSupport.isAmazonStore()) {
      String amazonPath = WallpaperSupport.toAmazonPath(linkPath);

      // An empty converted path shows a short toast instead of opening anything.
      if (amazonPath.length() > 0) {
        WallpaperSupport.openLink(context, "amzn://apps/" + amazonPath, "http://www.amazon.com/gp/mas/dl/" + amazonPath);
      } else {
        Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
      }
    }
    else if (WallpaperSupport.isAlternateStore()) {
      String alternateStoreLink = WallpaperSupport.getAlternateStoreLink(context, linkPath);

      // A null or empty alternate link does nothing.
      if (alternateStoreLink != null && !alternateStoreLink.equals("")) {
        WallpaperSupport.openLink(context, alternateStoreLink, alternateStoreLink);
      }
    } else {
      String playIntent = "market://";
      String playWeb = "http://play.google.com/store/";
      // For example, "details?id=x" falls back to ".../store/apps/details?id=x", a "dev?" path
      // uses the https apps address, and any other path is appended directly after ".../store/".
      if (linkPath.startsWith("details?") || linkPath.startsWith("developer?")) {
        // these links live under the "apps" path segment
        playWeb += "apps/";
      } else if (linkPath.startsWith("dev?")) {
        // developer pages use the https apps path
        playWeb = "https://play.google.com/store/apps/";
      }

      WallpaperSupport.openLink(context, playIntent + linkPath, playWeb + linkPath);
    }
  }
}
