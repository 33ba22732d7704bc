/*
 * Base for interstitial ad helpers that hold one action to run around an ad. Whether the action
 * runs before the ad, after it is shown, or after it is closed or dismissed depends on the mode
 * given by getAdState. AdLoader is told the interstitial is finished after each of these points.
 * Static fields hold audio state shared by the nested receiver.
 */
package com.mivorio.dev697128.app749587;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
  static boolean audioItemPending = false;
  static AudioItem currentAudio = null;
  static Context appContext;
  private Runnable pendingAction;
  boolean startEnabled = true;
  static AudioServiceReceiver audioReceiver = null;
  /**
   * Stores the action, then runs it at once in BEFORE_AD or AFTER_SHOW mode. Other modes wait for
   * onAdClosed or onAdDismissed. This method always returns true.
   */
  public final boolean showAd(Runnable action) {
    this.pendingAction = action;
    if(this.getAdState() == InterstitialMode.BEFORE_AD) {
      this.runPendingAction();
      AdLoader.onInterstitialFinished();
    }
    this.isAdLoaded();
    if(this.getAdState() == InterstitialMode.AFTER_SHOW) {
      this.runPendingAction();
      AdLoader.onInterstitialFinished();
    }
    return true;
  }
  /**
   * Clears the action after it runs, so a later close or dismiss does not run it a second time.
   */
  private void runPendingAction() {
    if(pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }
  protected final void onAdClosed() {
    // ON_CLOSE runs the action only on close, while ON_CLOSE_OR_DISMISS runs it on either event.
    // AdLoader is notified in every mode.
    if(this.getAdState() == InterstitialMode.ON_CLOSE || this.getAdState() == InterstitialMode.ON_CLOSE_OR_DISMISS) {
      this.runPendingAction();
    }
    AdLoader.onInterstitialFinished();
  }
  protected final void onAdDismissed() {
    if(this.getAdState() == InterstitialMode.ON_CLOSE_OR_DISMISS) {
      this.runPendingAction();
    }
    AdLoader.onInterstitialFinished();
  }
  protected void onActivityResumed(Activity activity) {
  }
  protected  void onActivityPaused(Activity activity) {
  }
  protected  void onAdFinished() {
  }
  protected abstract boolean isAdLoaded();

  protected abstract boolean showAdIn(Activity activity);

  protected abstract void loadAd();

  protected abstract boolean isAdShowing();

  protected abstract int getAdState();

  public static class AudioServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        if ("".equals(intent.getAction())) {
          String message = intent.getStringExtra("");
          // The string extra is parsed as a playback state name. Only Paused, while an audio item
          // is pending, stores the parcelable item and clears the pending flag.
          switch (AudioPlayback.State.valueOf(message)) {
            case Paused:
              if (InterstitialHelperBase.audioItemPending) {
                InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
                InterstitialHelperBase.audioItemPending = false;
              }
              break;
            default:
              break;
          }
        }
      }
    }

  }
}
