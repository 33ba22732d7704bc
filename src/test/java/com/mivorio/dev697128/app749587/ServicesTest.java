/*
 * Robolectric tests of the store links, the interstitial modes, the audio broadcast receiver and
 * the Glide setup. WallpaperSupport.store and the InterstitialHelperBase audio fields are statics,
 * so whatever one test sets stays for the next unless it is reset. The @After method resets the
 * store for that reason.
 */
package com.mivorio.dev697128.app749587;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @After
  public void resetStore() {
    WallpaperSupport.store = WallpaperSupport.PLAY_STORE;
  }

  @Test
  public void playBuildOpensStorePageOrWebPage() {
    new Market225553().runIntent(app);
    // Without activity checks every start succeeds, so the first intent started is the market URI.
    assertEquals("market://details?id=com.mivorio.dev697128.app749587", shadowOf(app).getNextStartedActivity().getDataString());

    shadowOf(app).checkActivities(true);
    // From here on only the web page resolves, so the market start fails and the web URL is
    // started instead.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.mivorio.dev697128.app749587")),
        new android.content.pm.ResolveInfo());
    new Market225553().runIntent(app);
    assertEquals("http://play.google.com/store/apps/details?id=com.mivorio.dev697128.app749587", shadowOf(app).getNextStartedActivity().getDataString());
  }

  @Test
  public void amazonBuildOpensAmazonLinkOrToastsWhenSublinkCannotBeTurned() {
    WallpaperSupport.store = WallpaperSupport.AMAZON_STORE;
    new Market225553().runIntent(app);
    assertEquals("amzn://apps/android?p=com.mivorio.dev697128.app749587", shadowOf(app).getNextStartedActivity().getDataString());

    // a build whose sublink is a developer page
    Resources developerPage = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
      @Override
      public String getString(int id) {
        return id == R.string.Market225553_sublink ? "developer?id=Mivorio" : super.getString(id);
      }
    };
    // The changed resources can be reached only through getApplicationContext().
    Context build = new ContextWrapper(app) {
      @Override
      public Context getApplicationContext() {
        return new ContextWrapper(app) {
          @Override
          public Resources getResources() {
            return developerPage;
          }
        };
      }
    };
    new Market225553().runIntent(build);
    // A developer-page sublink does not start with details?id=, so no Amazon path can be formed:
    // nothing starts, and a toast appears instead.
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
  }

  /** Counts the runs of its action; the ad's mode is set by the test. */
  private static final class Interstitial extends InterstitialHelperBase {
    final int mode;
    Interstitial(int mode) { this.mode = mode; }
    @Override protected boolean isAdLoaded() { return true; }
    @Override protected boolean showAdIn(android.app.Activity activity) { return true; }
    @Override protected void loadAd() {}
    @Override protected boolean isAdShowing() { return true; }
    @Override protected int getAdState() { return mode; }
  }

  @Test
  public void wrappedActionRunsWhenTheModeSaysAndOnlyOnce() {
    // The columns are the mode, then the run count after showAd, after onAdClosed and at the end.
    // For ON_CLOSE the action waits for the close, and the later dismiss and close add nothing,
    // which gives 0, 1, 1.
    int[][] runsAfterShowCloseDismiss = {
        {InterstitialMode.BEFORE_AD, 1, 1, 1},
        {InterstitialMode.AFTER_SHOW, 1, 1, 1},
        {InterstitialMode.ON_CLOSE, 0, 1, 1},
        {InterstitialMode.ON_CLOSE_OR_DISMISS, 0, 0, 1},
    };
    for (int[] expected : runsAfterShowCloseDismiss) {
      Interstitial ad = new Interstitial(expected[0]);
      AtomicInteger runs = new AtomicInteger();
      assertTrue(ad.showAd(runs::incrementAndGet));
      assertEquals("mode " + expected[0] + " after show", expected[1], runs.get());
      // The close is skipped for ON_CLOSE_OR_DISMISS so that its run is credited to the dismiss.
      if (expected[0] != InterstitialMode.ON_CLOSE_OR_DISMISS) ad.onAdClosed();
      assertEquals("mode " + expected[0] + " after close", expected[2], runs.get());
      // A dismiss followed by another close checks that no mode runs the action twice.
      ad.onAdDismissed();
      ad.onAdClosed();
      assertEquals("mode " + expected[0] + " at the end", expected[3], runs.get());
    }
  }

  @Test
  public void pausedBroadcastStoresTheAudioItemOnlyWhilePending() {
    InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
    // the action and extra names are the empty strings that the code gives
    Intent paused = new Intent("").putExtra("", AudioPlayback.State.Paused.name());
    AudioItem stored = new AudioItem();
    InterstitialHelperBase.currentAudio = stored;
    InterstitialHelperBase.audioItemPending = false;
    receiver.onReceive(app, paused);
    assertSame("not pending: kept", stored, InterstitialHelperBase.currentAudio);

    InterstitialHelperBase.audioItemPending = true;
    // While the item is pending, a Playing broadcast is ignored.
    receiver.onReceive(app, new Intent("").putExtra("", AudioPlayback.State.Playing.name()));
    assertTrue("another state leaves it pending", InterstitialHelperBase.audioItemPending);
    receiver.onReceive(app, paused);
    assertFalse(InterstitialHelperBase.audioItemPending);
    // the item is the broadcast's: under the one empty extra name it carries the state, so no item
    assertNull(InterstitialHelperBase.currentAudio);
  }

  @Test
  public void glideDecodesWithArgb8888() throws Exception {
    // decodeFormat is private, so reflection reads it from the Glide singleton that Glide.get
    // builds for the app.
    Field format = Glide.class.getDeclaredField("decodeFormat");
    format.setAccessible(true);
    assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(Glide.get(app)));
  }
}
