/*
 * Stand-in for the interstitial ad service, which is not rebuilt here: no ad ever loads or shows,
 * and the mode is BEFORE_AD, so a wrapped action runs at once.
 */
package com.mivorio.dev697128.app749587;

import android.app.Activity;

final class InterstitialHelper extends InterstitialHelperBase {
  @Override
  protected boolean isAdLoaded() {
    return false;
  }

  @Override
  protected boolean showAdIn(Activity activity) {
    return false;
  }

  @Override
  protected void loadAd() {
  }

  @Override
  protected boolean isAdShowing() {
    return false;
  }

  @Override
  protected int getAdState() {
    return InterstitialMode.BEFORE_AD;
  }
}
