/*
 * Robolectric tests of the launcher screen Gallery129635. Each test starts the activity that the
 * manifest marks as launcher, lays out its RecyclerView at 1080 by 1920, and then drives the
 * thumbnails and their long-press menus. Image tasks run on the calling thread while their results
 * post to the paused main looper, so idle() must follow any step that loads images. The wallpaper
 * tests grant or withhold WRITE_EXTERNAL_STORAGE, then read back the copy saved under Pictures,
 * the MediaStore insert and the intents that were started.
 */
package com.mivorio.dev697128.app749587;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private Gallery129635 activity;
  private RecyclerView recycler;

  @Before
  public void startLauncher() throws Exception {
    // image decoding runs at once, its result is posted to the main looper
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    // The launcher class is looked up through the package manager, and asSubclass throws unless
    // that class is a Gallery129635.
    String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
    activity = (Gallery129635) Robolectric.buildActivity(Class.forName(launcher).asSubclass(Gallery129635.class), launch).setup().get();
    idle();
    recycler = activity.findViewById(R.id.recycler);
    // An exact 1080 by 1920 pass gives the list a size to bind rows into; the idle that follows
    // delivers the thumbnails posted by onPostExecute.
    recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    recycler.layout(0, 0, 1080, 1920);
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void launcherShowsThumbnailOfEachPhotoUnderTitleWithoutUp() {
    // Every row must fit within 1920 px for each thumbnail to be a bound child with a drawable.
    int photos = app.getResources().getStringArray(R.array.Gallery129635_photo_index_files).length;
    assertEquals(photos, recycler.getChildCount());
    for (int i = 0; i < photos; i++) {
      assertNotNull(((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
    }
    assertEquals("Wallpapers", activity.getSupportActionBar().getTitle().toString());
    // The flag comes from setDisplayHomeAsUpEnabled(isParentReachable()), so the launcher must
    // report no reachable parent.
    assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    assertNotNull(activity.findViewById(R.id.contentAdLayout));
  }

  @Test
  public void tapOnThumbnailOpensViewerOnThatPhoto() {
    recycler.getChildAt(1).performClick();
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery129635_Content.class.getName(), started.getComponent().getClassName());
    // The default of -1 tells a missing extra apart from a real position, which here is 1 for the
    // second row.
    assertEquals(1, started.getIntExtra("index_position", -1));
  }

  /** Long-presses thumbnail i and picks the item of the group from its context menu. */
  private void longPressMenu(int i, int group) {
    // createContextMenu fills this builder as a long press would. The first item of the group is
    // chosen, and onContextItemSelected must report it as handled.
    ContextMenuBuilder menu = new ContextMenuBuilder(activity);
    recycler.getChildAt(i).createContextMenu(menu);
    for (int k = 0; k < menu.size(); k++) {
      if (menu.getItem(k).getGroupId() == group) {
        assertTrue(activity.onContextItemSelected(menu.getItem(k)));
        return;
      }
    }
    throw new AssertionError("no item of group " + group);
  }

  @Test
  public void longPressShareSendsProviderUri() {
    longPressMenu(0, Gallery129635.GROUP_SHARE);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(Intent.ACTION_SEND, send.getAction());
    // Row 0 maps to photo_1.jpg, because file names count from 1, and the provider path is the
    // asset path placed under the authority.
    assertEquals(Uri.parse("content://com.mivorio.dev697128.app749587.provider.FileAssetProvider/Gallery129635/gallery_749587_697128_129635/photo_1.jpg"),
        send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void emptyPhotoEntryIsNeitherSharedNorSetAsWallpaper() {
    // resources hand out a string object of their own for an empty entry
    Resources firstEntryEmpty = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
      @Override
      public String[] getStringArray(int id) {
        String[] entries = super.getStringArray(id);
        if (id == R.array.Gallery129635_photo_files) entries[0] = new String();
        return entries;
      }
    };
    // Replacing ContextThemeWrapper's mResources makes the activity's getResources return this
    // subclass.
    ReflectionHelpers.setField(ContextThemeWrapper.class, activity, "mResources", firstEntryEmpty);
    // With the permission granted, the wallpaper item cannot stop at the permission flow, so the
    // null below shows that both items refused the entry.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    longPressMenu(0, Gallery129635.GROUP_SHARE);
    longPressMenu(0, Gallery129635.GROUP_WALLPAPER);
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  private static byte[] asset(int i) throws Exception {
    // Index i reads photo_(i+1).jpg, the same 1-based naming the rows use.
    try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery129635/gallery_749587_697128_129635/photo_" + (i + 1) + ".jpg")) {
      return in.readAllBytes();
    }
  }

  /** The copy named name in the app's folder under Pictures. */
  private static File savedCopy(String name) {
    File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
    // Exactly one folder must exist under Pictures; its name is not checked.
    assertEquals(1, folders.length);
    return new File(folders[0], name);
  }

  @Test
  public void wallpaperIsCopiedToPicturesAndOfferedToSetAsChooser() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    longPressMenu(1, Gallery129635.GROUP_WALLPAPER);
    assertArrayEquals(asset(1), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
    assertEquals(savedCopy("wallpaper.jpg").getAbsolutePath(),
        shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));
    Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The chooser wraps an ATTACH_DATA intent whose data is the inserted media row.
    assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));

    longPressMenu(2, Gallery129635.GROUP_WALLPAPER);
    // With wallpaper.jpg already taken, the next copy is named wallpaper1.jpg.
    assertArrayEquals(asset(2), Files.readAllBytes(savedCopy("wallpaper1.jpg").toPath()));
  }

  @Test
  public void withoutChooserTheWallpaperIsSetDirectlyOrRefused() {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // With activity checks on, starting an intent that no activity resolves throws, so this run
    // ends with the bitmap set through WallpaperManager instead.
    shadowOf(app).checkActivities(true);
    longPressMenu(0, Gallery129635.GROUP_WALLPAPER);
    assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    // the system broadcasts the change after setStream
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    idle();
    // The success toast appears only after the ACTION_WALLPAPER_CHANGED broadcast and the idle
    // that delivers it.
    assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

    shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
    longPressMenu(0, Gallery129635.GROUP_WALLPAPER);
    // Once wallpaper setting is disallowed, the same item must end in the wallpaper_unsupported
    // toast.
    assertEquals(app.getString(R.string.wallpaper_unsupported), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void permissionRationaleRequestsPermissionAndGrantAppliesWallpaper() {
    // The permission is left ungranted and a rationale is due, so the item opens an explanation
    // dialog first.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    longPressMenu(0, Gallery129635.GROUP_WALLPAPER);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // The request code is read back so that the result can be delivered the way the system would
    // deliver it.
    int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
    assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    activity.onRequestPermissionsResult(requestCode, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
    // Granting the permission and delivering the result carries out the deferred save, which shows
    // up as wallpaper.jpg.
    assertTrue(savedCopy("wallpaper.jpg").exists());
  }
}
