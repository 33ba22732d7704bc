/*
 * Robolectric tests of the viewer Gallery129635_Content, opened on index_position 2, the third
 * photo, with image tasks run inline and their results delivered by idle(). Pages are reached
 * through the pager adapter and menu items through the toolbar. Shared photos are read back
 * through the ContentResolver, so FileAssetProvider serves them as it would to a receiving app.
 * The controller is kept so that the captions test can recreate the activity.
 */
package com.mivorio.dev697128.app749587;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
  /**
   * Content URIs are this prefix followed by the asset path, unchanged.
   */
  private static final String PROVIDER = "content://com.mivorio.dev697128.app749587.provider.FileAssetProvider/";
  private static final String PHOTO_3 = "Gallery129635/gallery_749587_697128_129635/photo_3.jpg";
  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
  private ActivityController<Gallery129635_Content> controller;

  @Before
  public void openViewerOnThirdPhoto() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery129635_Content.class).putExtra("index_position", 2);
    controller = Robolectric.buildActivity(Gallery129635_Content.class, intent).setup();
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Gallery129635_Content viewer() {
    return controller.get();
  }

  /** The view of the page at position, once the pager has laid it out. */
  private View page(int position) {
    // instantiateItem serves as a lookup here. A page the pager has not created has no view, so
    // the positions used stay next to the current item.
    Fragment fragment = (Fragment) viewer().pagerAdapter.instantiateItem(viewer().pager, position);
    return fragment.getView();
  }

  private String text(int position, int id) {
    return ((TextView) page(position).findViewById(id)).getText().toString();
  }

  private boolean captionsShown(int position) {
    return page(position).findViewById(R.id.captions).getVisibility() == View.VISIBLE;
  }

  private void selectMenuItem(int id) {
    Toolbar toolbar = viewer().findViewById(R.id.toolbar);
    // performIdentifierAction runs the item as a tap would, and returns false when no item has
    // that id.
    assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    idle();
  }

  @Test
  public void eachPageShowsItsPhotoTitleAndCaption() {
    // The pager starts on the position given in the extra.
    assertEquals(2, viewer().pager.getCurrentItem());
    assertEquals("Blue", text(2, R.id.title));
    assertEquals("A plain blue placeholder.", text(2, R.id.caption));
    assertNotNull(((ImageView) page(2).findViewById(R.id.photo)).getDrawable());

    // Passing false skips the scroll animation, so the switch completes at once.
    viewer().pager.setCurrentItem(1, false);
    idle();
    assertEquals("Green", text(1, R.id.title));
    assertEquals("A plain green placeholder.", text(1, R.id.caption));
  }

  @Test
  public void captionsToggleOnCurrentPageAndNeighboursAndSurviveRecreation() {
    // From page 1, pages 0 to 2 all exist, so a single toggle can be checked on each of them.
    viewer().pager.setCurrentItem(1, false);
    idle();
    // Captions start out shown, so this first toggle hides them on the current page and on its
    // neighbours.
    selectMenuItem(R.id.captions);
    for (int i = 0; i < 3; i++) assertEquals("page " + i, false, captionsShown(i));

    // Visibility must survive recreation through the fragments' arguments, which showCaptions
    // keeps up to date.
    controller.recreate();
    idle();
    for (int i = 0; i < 3; i++) assertEquals("page " + i + " after recreation", false, captionsShown(i));

    selectMenuItem(R.id.captions);
    for (int i = 0; i < 3; i++) assertTrue("page " + i, captionsShown(i));
  }

  private byte[] read(Uri uri) throws Exception {
    // Reading through the resolver goes through the provider's file opening, not through the asset
    // manager.
    try (InputStream in = resolver.openInputStream(uri)) {
      return in.readAllBytes();
    }
  }

  private Uri sharedStream() {
    Intent chooser = shadowOf(viewer()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    return send.getParcelableExtra(Intent.EXTRA_STREAM);
  }

  @Test
  public void shareSendsThePhotoThroughTheProvider() throws Exception {
    selectMenuItem(R.id.share);
    Uri stream = sharedStream();
    assertEquals(Uri.parse(PROVIDER + PHOTO_3), stream);
    try (InputStream asset = viewer().getAssets().open(PHOTO_3)) {
      // The shared stream must serve exactly the asset's bytes.
      assertArrayEquals(asset.readAllBytes(), read(stream));
    }

    // a long press on the photo opens the context menu, whose share item sends the same photo
    ContextMenuBuilder menu = new ContextMenuBuilder(viewer());
    page(2).findViewById(R.id.photo).createContextMenu(menu);
    // The share item is taken to be the last item of the menu.
    assertTrue(viewer().onContextItemSelected(menu.getItem(menu.size() - 1)));
    assertEquals(stream, sharedStream());
  }

  @Test
  public void providerReportsColumnsAndRefusesMissingFiles() throws Exception {
    try (Cursor cursor = resolver.query(Uri.parse(PROVIDER + PHOTO_3), null, null, null, null)) {
      // For an existing file the columns are name, size, MIME type and _data, in that order.
      assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
      assertTrue(cursor.moveToFirst());
      // DISPLAY_NAME is the last segment of the path.
      assertEquals("photo_3.jpg", cursor.getString(0));
      assertEquals(read(Uri.parse(PROVIDER + PHOTO_3)).length, cursor.getLong(1));
    }
    Uri missing = Uri.parse(PROVIDER + "Gallery129635/missing.jpg");
    try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
      // For a missing file the SIZE column is absent, while the other three remain.
      assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, "mime_type", "_data"), Arrays.asList(cursor.getColumnNames()));
    }
    try {
      resolver.openAssetFileDescriptor(missing, "r");
      fail("a missing file opened");
    } catch (FileNotFoundException e) {
      // Opening is refused with a FileNotFoundException whose message names the full URI.
      assertEquals("Unable to open " + missing, e.getMessage());
    }
  }

  @Test
  public void upReturnsToTheIndex() {
    Toolbar toolbar = viewer().findViewById(R.id.toolbar);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      // Every ImageButton child is clicked, and the Up button is among them; its click reaches
      // onOptionsItemSelected as android.R.id.home.
      if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }
    Intent up = shadowOf(viewer()).getNextStartedActivity();
    assertEquals(Gallery129635.class.getName(), up.getComponent().getClassName());
    assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    // findParent picks the index screen, which is started with CLEAR_TOP while the viewer
    // finishes.
    assertTrue(viewer().isFinishing());
  }
}
