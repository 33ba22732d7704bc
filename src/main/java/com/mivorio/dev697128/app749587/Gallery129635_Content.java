/*
 * Shows a swipeable, full-screen pager of photos whose asset files, titles and captions come from
 * parallel string-array resources, and lets the user share the current photo or set it as
 * wallpaper. Caption visibility is one activity-wide flag: it is saved and restored across
 * recreation, pushed into page fragments while scrolling, on landing and on toggle, and read by
 * the adapter when it builds a fragment. Sharing wraps the photo's asset path in a content URI for
 * a chooser. Setting a wallpaper first needs storage permission, then copies the asset to a public
 * pictures folder, finds or adds it in the media store and opens an "attach data" chooser. If no
 * app handles that, it falls back to WallpaperManager, and a receiver registered in onCreate and
 * unregistered in onDestroy reports success while a wallpaper change is pending.
 */
package com.mivorio.dev697128.app749587;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of MivorioActivity that shows a full-screen photo/art gallery
 */
public class Gallery129635_Content extends MivorioActivity
  implements ViewPager.OnPageChangeListener {
  /**
   * Created in onCreate. Its weak fragment map lets the caption toggle reach pages that are
   * already built.
   */
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager pager;
  /**
   * Extra read from the launching intent in onCreate. A missing extra gives -1, which means no
   * seek, so the pager opens on the first photo.
   */
  final static String SELECTED_PHOTO_POSITION_EXTRA = "index_position";
  final static String CAPTION_STATE_KEY = "CaptionState";
  int selectedPosition = -1;

  // wallpaper features
  private boolean wallpaperEnabled = !WallpaperSupport.isWallpaperDisabled();
  /**
   * Set to true only just before a direct WallpaperManager call and cleared by the receiver or by
   * a failed call, so the success toast appears once per pending change.
   */
  private boolean wallpaperPending = false;
  /**
   * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy. The two
   * calls must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

  // share features
  private boolean shareEnabled = true;

  // config
  private boolean captionsDefault = true;
  private boolean useIntentIndex = true;

  // captions toggle state
  private boolean captionsVisible = captionsDefault;

  // checks whether the parent activity can be navigated to
  private static MivorioActivity.ParentActivityHelper navigationHelper = new MivorioActivity.ParentActivityHelper();

  /**
   * Shared cache taken in onCreate and handed to every fragment built by the adapter's getItem.
   */
  private BitmapCache bitmapCache = null;

  @Override
  protected boolean isParentReachable() {
    return navigationHelper.isParentReachable(this,"material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  /**
   * Swaps the two unpinned detail styles for their pinned counterparts. Any other style id from
   * the superclass is returned unchanged.
   */
  @Override
  protected int getDetailOverridesResId() {
    int id = super.getDetailOverridesResId();
    if(id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      id = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if(id == R.style.DetailOverrides_UnpinnedNoImage) {
      id = R.style.DetailOverrides_PinnedNoImage;
    }
    return id;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery129635_activity_title);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setToolbarTitle(R.string.Gallery129635_activity_title);

        /* get saved state */
    if (savedInstanceState != null) {
      // Restored before the adapter exists, so fragments built later by getItem start with the
      // saved caption state. A missing key means captions are shown.
      captionsVisible = savedInstanceState.getBoolean(CAPTION_STATE_KEY, true);
    } else {
      captionsVisible = captionsDefault;
    }

    bitmapCache = BitmapCache.getInstance(this);

    /* register broadcast receiver for getting wallpaper change message - for set wallpaper operations */
    IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

    // configure MivorioPager
    pager = findViewById(R.id.pager);
    // Converts 16dp to pixels for the gap between pages. For example, at density 2.0 this gives 32
    // px, and the int cast drops any fraction.
    pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);

    // seek to selected photo index
    if(useIntentIndex) {
      Bundle intentParams = getIntent().getExtras();
      int position = -1;

      if (intentParams != null) {
        // -1 is the default when the extra is absent, and the check below treats it as "no
        // position requested".
        position = intentParams.getInt(SELECTED_PHOTO_POSITION_EXTRA, -1);
      }

      // position is valid (changed from default)
      if (position != -1) {
        // false jumps straight to the page without the slide animation.
        pager.setCurrentItem(position, false);
      }
    }

    AdLoader.showAd(this,this.findViewById(R.id.contentAdLayout),AdConfig.Placement.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in onCreate, so the receiver does not outlive the
    // activity.
    unregisterReceiver(wallpaperReceiver);
  }

  /**
   * Returns null when sharing is off or the index has no valid photo. Otherwise it returns a
   * chooser around an ACTION_SEND JPEG intent whose stream is the provider authority followed by
   * the asset path from getPhotoPath, for example
   * ".../FileAssetProvider/Gallery129635/gallery_749587_697128_129635/a.jpg" for an entry "a.jpg".
   */
  private Intent createShareIntent(int index) {

    Intent result = null;

    if (this.shareEnabled) {
      Intent intent = null;
      if (this.shareEnabled) {
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        String path = getPhotoPath(index);

        if (path != "") {
          Uri uri = Uri.parse("content://com.mivorio.dev697128.app749587.provider.FileAssetProvider/" + path);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
          intent = null;
        }
      }

      if (intent != null) {
        result = Intent.createChooser(intent, getString(R.string.share_using));
      }
    }

    return result;
  }

  /* returns internal path, or empty string if invalid */
  private String getPhotoPath(int index) {
    // Builds the path relative to the assets root. An index outside the array, or an entry that is
    // an empty string, yields "", for example index 5 when the array has 5 entries. Callers use ""
    // to mean "no photo".
    String[] files = getResources().getStringArray(R.array.Gallery129635_photo_files);
    String filePath = "";

    if (index >= 0 && index < files.length) {
      // check not marked invalid
      if (!"".equals(files[index])) {
        filePath = "Gallery129635/gallery_749587_697128_129635/" + files[index];
      }
    }

    return filePath;
  }

  /**
   * Ignores positions outside the adapter range. instantiateItem returns the page's existing
   * fragment or builds one through getItem, and the override below also records it in the weak
   * map.
   */
  private void setFragmentCaptions(int i, boolean show, boolean animated) {
    if ((i >= 0) && (i < this.pagerAdapter.getCount())) {
      PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, i);
      if (frag != null) {
        frag.showCaptions(show, animated);
      }
    }
  }

  // begin ViewPager.OnPageChangeListener implementations

       /* fade captions in new target fragment BEFORE transition begins */
  @Override
  public final void onPageScrolled(int i, float v, int px) {
    // update captions early
    this.setFragmentCaptions(i, captionsVisible, false);
    // While scrolling, i is the page on the left and i + 1 is the one coming in from the right.
    // Both get the current caption state so either can land correctly. When i is the last page, i
    // + 1 is out of range and skipped.
    this.setFragmentCaptions(i + 1, captionsVisible, false);
  }

  @Override
  public final void onPageScrollStateChanged(int i) {
    // no-op
  }

  /**
   * The landing page is set to the current caption state without animation, in case it missed the
   * updates made during scrolling.
   */
  @Override
  public final void onPageSelected(int i) {
    // clear pager state
    this.pager.state = null;

    // reset captions on landing fragment
    setFragmentCaptions(i, captionsVisible, false);
  }

  // end ViewPager.OnPageChangeListener implementations


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Removes the captions item when captions are off by default and the wallpaper item when
    // wallpaper is disabled. It adds the share item in code with the id R.id.share, which
    // onOptionsItemSelected matches.
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

    // configure menu based on feature flags
    if (menu != null) {
      if (!this.captionsDefault) {
        menu.removeItem(R.id.captions);
      }

      if (!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    // add share menu item, if enabled
    if (this.shareEnabled) {
      // Group 0 and order 0; the item is shown as an always-visible action with an icon.
      MenuItem shareMenu = menu.add(0,
          R.id.share,
          0,
          R.string.options_menu_share);

      if (shareMenu != null) {
        shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (shareMenu != null) {
          shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          shareMenu.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Handled items report true, and unknown ids go to the superclass.
    boolean res = true;

    switch (menuItem.getItemId()) {
      case R.id.share:
        startActivity(createShareIntent(pager.getCurrentItem()));
        break;
      case R.id.captions:
        // Flips the shared flag. The current page animates, while every other page still
        // referenced in the weak map updates at once. Pages whose references were cleared or
        // collected give null and are skipped.
        this.captionsVisible = (!this.captionsVisible);

        int pos = pager.getCurrentItem();

        /* update captions in target as it slides in */
        this.setFragmentCaptions(pos, this.captionsVisible, true);
        // update captions in nearby fragments - no animation
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
          // The map is keyed by page position. A destroyed or garbage-collected fragment yields
          // null here.
          WeakReference<Fragment> pFrag = pagerAdapter.fragments.get(i);
          PhotoViewerFragment frag = null;
          if (pFrag != null) {
            frag = (PhotoViewerFragment) pFrag.get();
          }
          if (i != pos && frag != null) {
            frag.showCaptions(this.captionsVisible, false);
          }
        }
        break;
      case R.id.set_as_wallpaper:
        setAsWallpaperWithPermission();
        break;

      default:
        res = super.onOptionsItemSelected(menuItem);
        break;
    }

    return res;
  }

  /**
   * Always PERMISSION_REQUEST_CODE_SET_WALLPAPER, the code matched in onRequestPermissionsResult.
   */
  private int storagePermissionRequestCode;

  /**
   * Three paths. If permission is already granted, the current page is applied at once. If a
   * rationale is due, a dialog is shown first and OK sends the request. Otherwise the request is
   * sent directly. A granted request resumes in onRequestPermissionsResult, which applies whatever
   * page is current at that moment.
   */
  private void setAsWallpaperWithPermission() {
    this.storagePermissionRequestCode = Gallery129635.PERMISSION_REQUEST_CODE_SET_WALLPAPER;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // First check if we should show an explanation
      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Show an explanation to the user *asynchronously* -- don't block
        // this thread waiting for the user's response! After the user
        // sees the explanation, try again to request the permission.
        String msg = this.getString(R.string.file_save_permission_request);

        // One handler serves both buttons. Only the positive button requests the permission, and
        // cancel leaves things as they are.
        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface d, int w) {
            switch (w) {
              case DialogInterface.BUTTON_POSITIVE:
                // Prompt the user once explanation has been shown
                ActivityCompat.requestPermissions(Gallery129635_Content.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Gallery129635_Content.this.storagePermissionRequestCode);
                break;
              default:
                // Cancel
                break;
            }
          }
        };

        (new android.support.v7.app.AlertDialog.Builder(this)).
            setMessage(msg).
            setPositiveButton(android.R.string.ok, handler).
            setNegativeButton(android.R.string.cancel, handler).
            create().
            show();

      } else {
        // No explanation needed, we can request the permission.
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            Gallery129635.PERMISSION_REQUEST_CODE_SET_WALLPAPER);
      }
    } else {
      applyWallpaper(pager.getCurrentItem());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the wallpaper request code is handled here, and every other code goes to the
    // superclass. An empty result array, which is what a cancelled request gives, does nothing.
    switch (requestCode) {
      case Gallery129635.PERMISSION_REQUEST_CODE_SET_WALLPAPER: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(pager.getCurrentItem());
        }
      }
      break;
      default: {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        break;
      }

    }
  }

  /**
   * Items are told apart by group id, and every item uses item id 0.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);

    if (this.wallpaperEnabled) {
      menu.add(Gallery129635.GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
    }

    if (this.shareEnabled) {
      menu.add(Gallery129635.GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
    }
  }


  /**
   * Acts on the pager's current page. Group 2 is consumed with no action. Unknown groups, or an
   * invalid position, go to the superclass. Otherwise the result stays true even when the feature
   * is disabled.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean res = true;
    boolean callSuper = false;

    // look for the current image on pager
    int position = pager.getCurrentItem();

    // ListView.INVALID_POSITION is -1.
    if (position != ListView.INVALID_POSITION) {
      switch (item.getGroupId()) {
        case Gallery129635.GROUP_WALLPAPER:
          // Set as Wallpaper
          if (this.wallpaperEnabled) {
            setAsWallpaperWithPermission();
            res = true;
          }
          break;

        case 2:
          break;

        case Gallery129635.GROUP_SHARE:
          // share
          if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
              startActivity(intent);
              res = true;
            }
          }
          break;

        default:
          callSuper = true;
          break;
      }
    } else {
      callSuper = true;
    }

    if (callSuper) {
      res = super.onContextItemSelected(item);
    }

    return res;
  }


  // Context menu feature imp
  private void applyWallpaper(int index) {
    // From API 9 (GINGERBREAD), or when WallpaperHelper reports chooser support, the photo is
    // copied to a file and offered to an "attach data" chooser. Otherwise the asset stream is
    // passed straight to WallpaperManager.
    if (this.wallpaperEnabled) {
      // use the "set as" chooser unless an old OS version sets the wallpaper directly
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsChooser()) {
        if (this.wallpaperEnabled) {
          String path = getPhotoPath(index);

          if (path != "") {

            // always create a file URI for wallpaper image related operations
            Uri fileUri = this.prepareWallpaperUri(index, this.wallpaperEnabled);
            if (fileUri == null) {
              Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
              return;
            }

            final File file = new File(fileUri.getPath());
            String file_abPath = file.getAbsolutePath();

            Uri uri = null;
            ContentValues content = null;
            // Looks up the media store row whose DATA column equals the copied file's absolute
            // path. A match gives a content URI such as ".../images/media/42" for id 42. If there
            // is no match and the file exists, a new row is inserted instead. If neither holds,
            // uri stays null and no chooser opens.
            String[] columns = {BaseColumns._ID};
            String where = MediaStore.Images.Media.DATA + "=? ";
            String[] whereParams = {file_abPath};

            // look up the image in the media store, or insert it if missing
            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, whereParams, null);
            if (c != null && c.moveToFirst()) {
              int columnIndex = c.getColumnIndex(columns[0]);
              int id = c.getInt(columnIndex);
              uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
              content = new ContentValues();
              content.put(MediaStore.Images.Media.DATA, file_abPath);

              // add to provider
              uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
            }
            // Closed after both branches, because the insert branch also runs after a query that
            // returned an empty cursor.
            if (c != null) c.close();

            if (uri != null) {
              Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
              wallpaperIntent.setDataAndType(uri, "image/*");
              wallpaperIntent.putExtra("mimeType", "image/*");
              // Grants the receiving app access to the content URI. NEW_TASK is added to the
              // chooser wrapper itself.
              wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
              wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              getActivityTitleForAnalytics();


              // If no activity can handle the chooser, the code either shows the unsupported
              // message or sets the wallpaper directly from the asset.
              try {

                startActivity(wallpaperIntent);

              } catch (ActivityNotFoundException anfe) {

                if (WallpaperHelper.isStreamUnsupported()) {
                  WallpaperHelper.showUnsupportedMessage(this);
                  // set with java API
                } else {
                  try {
                    if (path != "") {
                      /* no activity handles the intent, fall back on WallpaperManager */
                      try {
                        // mark pending so the change broadcast reports success
                        this.wallpaperPending = true;
                        AssetManager assets = getResources().getAssets();
                        // The path is relative to the assets root, the same path used for sharing.
                        InputStream is = assets.open(path);
                        WallpaperManager mgr=WallpaperManager.getInstance(this);
                        try {
                          // The stream is closed in finally even if setStream throws. An
                          // IOException from either call clears the pending flag and shows the
                          // failure toast.
                          mgr.setStream(is);
                        } finally {
                          is.close();
                        }
                        getActivityTitleForAnalytics();
                      } catch (IOException e) {
                        // clear pending
                        this.wallpaperPending = false;
                        Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
                      }

                    }
                  } catch (NullPointerException npe) {
                  }
                }
              }
            }
          }
        }
      } else {
        // Older devices skip the file copy and the media store and set the wallpaper from the
        // asset stream.
        String path = getPhotoPath(index);

        if (path != "") {
          try {

            // mark pending so the change broadcast reports success
            this.wallpaperPending = true;

            AssetManager assets = getResources().getAssets();

            InputStream is = assets.open(path);
            WallpaperManager mgr=WallpaperManager.getInstance(this);
            try {
              mgr.setStream(is);
            } finally {
              is.close();
            }

            getActivityTitleForAnalytics();
          } catch (IOException e) {
            // clear pending
            this.wallpaperPending = false;

            Toast.makeText(this,R.string.failed_to_set_wallpaper,Toast.LENGTH_LONG).show();
          }
        }
      }
    }
  }

  // app wallpaper identifiers
  private final static String wallpaper_files_dir = "Pictures";
  /**
   * Used by prepareWallpaperUri: "wallpaper" names copies made for wallpaper use, "image" names
   * other copies when there is no file name, ".jpg" is the fallback ending, and "Pictures" is the
   * folder name built by hand before API 8.
   */
  private final static String wallpaper_files_name = "wallpaper";
  private final static String wallpaper_files_ext = ".jpg";
  private final static String wallpaper_files_image_name = "image";

  /* copies the photo asset to a file in the pictures folder and returns its file URI */
  private Uri prepareWallpaperUri(int index, boolean forWallpaper) {
    // Copies the photo asset into a public pictures subfolder under a name that does not clash and
    // returns its file URI, or null when there is no photo or the copy fails. For example, an
    // asset ending "x.png" with forWallpaper true becomes "wallpaper.png", or "wallpaper1.png"
    // when that name already exists.
    Uri result = null;
    String file = getPhotoPath(index);

    if (file != "") {

      final Uri src = Uri.parse(file);

      if (src != null) {
        String safeFilename = src.getLastPathSegment();
        // The ending keeps its dot, so "x.png" gives ".png".
        String ending = safeFilename.substring(safeFilename.lastIndexOf("."));

        if (forWallpaper) {
          if (safeFilename == null || "".equals(safeFilename)) {
            safeFilename = wallpaper_files_name;
            ending = wallpaper_files_ext;
          } else {
            ending = safeFilename.substring(safeFilename.lastIndexOf("."));
            // ensure that the file is always saved as "wallpaper"
            safeFilename = wallpaper_files_name;
          }
        } else {
          if (safeFilename == null || "".equals(safeFilename)) {
            safeFilename = wallpaper_files_image_name;
            ending = wallpaper_files_ext;
          }
        }

        // (API 8+)
        File storageDir = null;
        // API 8 (FROYO) and later use the platform's public Pictures directory. Older versions
        // build the same location from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          storageDir = new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES
          ), File.separator + "Dragon Pokemon Wallpaper");
        } else {
          // pictures folder built by hand on older versions
          storageDir = new File(Environment.getExternalStorageDirectory()
              + File.separator
              + wallpaper_files_dir
              + File.separator
              + "Dragon Pokemon Wallpaper");
        }
        if (storageDir != null) {
          if (!storageDir.exists()) {
            // Creates the folder and any missing parents before a file is placed in it.
            storageDir.mkdirs();
          }

          file = storageDir.getAbsolutePath();

          // append a counter so an existing file is not overwritten
          if (file != null) {
            file = uniqueFileName(file, safeFilename, ending);
          }
        }

        if (file != null) {
          result = Uri.parse(file);

          if (result != null) {
            final File destFile = new File(result.getPath());
            if (destFile != null) {
              try {
                // openFd only works for assets stored uncompressed in the package. Otherwise it
                // throws IOException, which is logged, and no URI is returned.
                copyAssetToFile(this.getResources().getAssets().openFd(src.toString()), destFile);

                // Tell the media scanner about the new files so that they
                // are available immediately.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));

              } catch (IOException e) {
                // Deletes the partly written copy and returns null, so applyWallpaper shows its
                // failure toast.
                e.printStackTrace();
                destFile.delete();
                result = null;
              }

            }
          }
        }
      }

    }


    return result;
  }

  /* creates a unique filename representing an image */
  private final static String uniqueFileName(String dir, String fileName, String ending) {
    String result = null;
    String currentFileName = fileName + ending;
    File destFile = new File(dir, currentFileName);
    int counter = 0;

    while (destFile.exists()) {
      currentFileName = fileName + ++counter + ending;
      destFile = new File(dir, currentFileName);
    }

    if (currentFileName != null) {
      result = "file://" + dir + File.separator + currentFileName;
    }

    return result;
  }

  /* copy a raw asset to a new file */
  private final static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
    // Streams the asset through an 8 KB buffer until read returns -1. Both streams are closed in
    // finally, input first. Any IOException is logged and rethrown so the caller can delete the
    // destination file.
    InputStream is = null;
    OutputStream os = null;

    try {
      byte[] buffer = new byte[8192];
      int length = 0;
      is = new BufferedInputStream(src.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(dest));

      while ((length = is.read(buffer)) != -1) {
        os.write(buffer, 0, length);
      }

    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if (is != null) {
          is.close();
        }

        if (os != null) {
          os.close();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outstate) {
    // Saves the caption flag. onCreate and onRestoreInstanceState both read it back with a default
    // of true.
    super.onSaveInstanceState(outstate);
    if (outstate != null) {
      outstate.putBoolean(CAPTION_STATE_KEY, captionsVisible);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle inState) {
    if (inState != null) {
      captionsVisible = inState.getBoolean(CAPTION_STATE_KEY, true);
    }

    super.onRestoreInstanceState(inState);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {

    super.onBackPressed();
  }

  /**
   * Reacts to every system wallpaper change, whatever its source, but shows the success toast only
   * while this activity has a wallpaper change pending.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Gallery129635_Content.this.wallpaperPending) {
        // the system broadcasts this after the wallpaper has been set, so report success and clear the pending flag
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

        Gallery129635_Content.this.wallpaperPending = false;
      }
    }

  }

  /**
   * The page count is the number of entries in the files array. getItem builds each page, and the
   * instantiate and destroy overrides keep a position-keyed map of weak references so the caption
   * toggle can reach live pages.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references keep the map from holding destroyed fragments in memory.
     */
    Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer,WeakReference<Fragment>>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final int getCount() {
      return getResources().getStringArray(R.array.Gallery129635_photo_files).length;
    }

    @Override
    public final Fragment getItem(int pos) {
      // If resources are unavailable, the result is a null fragment.
      Fragment result = null;
      Resources res = getResources();

      if (res != null) {
        String[] files = res.getStringArray(R.array.Gallery129635_photo_files);
        String[] titles = res.getStringArray(R.array.Gallery129635_photo_titles);
        String[] captions = res.getStringArray(R.array.Gallery129635_photo_captions);


        if (files != null && titles != null && captions != null) {
          // Titles and captions are read at the same index as files, so each array needs at least
          // as many entries as the files array, which sets getCount. Caption visibility is taken
          // as it stands when the page is built.
          result = PhotoViewerFragment.newInstance("Gallery129635/gallery_749587_697128_129635/" + files[pos], titles[pos], captions[pos], captionsVisible,bitmapCache);
        }
      }

      return result;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container,position,object);

      // The reference is cleared but the map entry stays, so lookups for this position return an
      // empty reference until the page is built again.
      WeakReference<Fragment> pRef = this.fragments.get(position);
      if(pRef != null) {
        pRef.clear();
      }
    }

    @Override
    public final Object instantiateItem(ViewGroup container,int position) {
      // The superclass returns the existing fragment for the position or a new one from getItem.
      // Any earlier reference for that position is cleared and replaced.
      Object fragment = super.instantiateItem(container,position);
      if(fragment != null) {
        PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;

        WeakReference<Fragment> pRef = this.fragments.get(position);
        if(pRef != null) {
          pRef.clear();
        }

        WeakReference<Fragment> nRef = new WeakReference<Fragment>(photoFragment);
        this.fragments.put(position, nRef);
      }
      return fragment;
    }
  }
}
