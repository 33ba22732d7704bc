/*
 * Four distinct int codes, 0 to 3, for when a wrapped action runs; callers compare them as plain
 * ints, so each value must stay unique.
 */
package com.mivorio.dev697128.app749587;

/** When an action wrapped in an interstitial ad runs; see InterstitialHelperBase. */
public final class InterstitialMode {
  public static final int BEFORE_AD = 0;
  public static final int AFTER_SHOW = 1;
  public static final int ON_CLOSE = 2;
  public static final int ON_CLOSE_OR_DISMISS = 3;

  private InterstitialMode() {}
}
