/*
 * Stand-in for the app's ad service, which is not rebuilt here: no ad network is reached, so an ad
 * layout stays empty and an interstitial's end needs no work.
 */
package com.mivorio.dev697128.app749587;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
  private AdLoader() {}

  public static void showAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
  }

  public static void onInterstitialFinished() {
  }
}
