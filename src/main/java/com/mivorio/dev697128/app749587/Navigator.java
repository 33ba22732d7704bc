/*
 * Each call hands a new InterstitialHelper a Runnable that starts the intent from the given
 * activity, so the helper decides when that start happens.
 */
package com.mivorio.dev697128.app749587;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
  private Navigator() {}

  /** Starts the activity through the interstitial ad, when its mode says. */
  public static void startActivity(final Activity activity, final Intent intent) {
    new InterstitialHelper().showAd(new Runnable() {
      @Override
      public void run() {
        activity.startActivity(intent);
      }
    });
  }
}
