/*
 * Shows a grid of bundled photo thumbnails and lets the user open one, share it, or set it as
 * wallpaper from a long-press menu. onCreate sizes square thumbnails from the display and connects
 * a RecyclerView to the inner adapter, which loads each image from the assets folder for its
 * position. Each context menu item carries the photo's adapter position as its item id. Sharing
 * sends a content URI for that asset, while setting wallpaper first checks storage permission and
 * keeps the position in pendingItemId until onRequestPermissionsResult resumes. applyWallpaper
 * copies the asset to a public pictures folder, registers it with the media store and offers a
 * set-as chooser, falling back to WallpaperManager, and a receiver reports success while
 * wallpaperPending is set.
 */
package com.mivorio.dev697128.app749587;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Activity listing the photos; the parent helper and the small overrides plug it into the shared
 * base activity.
 */
public class Gallery129635 extends MivorioActivity {
  /**
   * Menu group ids for the long-press menu; onCreateContextMenu adds items under these and
   * onContextItemSelected dispatches on them.
   */
  static final int GROUP_WALLPAPER = 1;
  static final int GROUP_SHARE = 3;
  /**
   * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
   */
  static final int PERMISSION_REQUEST_CODE_SET_WALLPAPER = 2;

  // helper for parent activity determination
  static private MivorioActivity.ParentActivityHelper activityHelper = new MivorioActivity.ParentActivityHelper();

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  GalleryAdapter adapter;
  /**
   * -1 means not yet resolved; onCreate fills it from the theme only in that case.
   */
  int themeColor = -1;
  private int selectedIndex = -1;
  /**
   * Both flags gate the menu items, the context-menu listener and the actions themselves;
   * wallpaper support is read once when the activity is constructed.
   */
  private boolean wallpaperEnabled = !WallpaperSupport.isWallpaperDisabled();
  private boolean shareEnabled = true;
  
  /**
   * Set together with pendingItemId before asking for permission, so the rationale dialog's OK
   * button can reuse it.
   */
  int permissionRequestCode;
  /**
   * Adapter position of the photo waiting to become wallpaper, kept across the asynchronous
   * permission request.
   */
  private int pendingItemId;
  /**
   * True from just before WallpaperManager.setStream until the change broadcast arrives or the
   * write fails, so only changes made through that route produce the success toast.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Edge length in pixels of each square thumbnail and the grid's column count, both computed in
   * onCreate before the adapter creates any holder.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 0 selects a vertical list, 1 a spaced grid; any other value falls back to the list.
   */
  private int layoutType = 1;
  
  @Override
  protected boolean isParentReachable() {
    // determine if there exists a parent activity to show
    return activityHelper.isParentReachable(this, "material");
  }

  @Override protected boolean isToolbarEnabled() { return true; }
  @Override protected boolean isDetailActivity() { return false; }
  @Override protected boolean getHandleCustomWindowColor() { return false; }
  @Override public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes);   }
  @Override protected String getActivityTypeForAnalytics() { return "Photo Index"; }
  @Override protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery129635_activity_title); }
  @Override protected void setContentView() { setContentView(R.layout.photo_index_main); }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // add a receiver for wallpaper change events
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as the
    // activity.
    registerReceiver(wallpaperReceiver, filter);
    if (themeColor == -1) themeColor = ThemeResolver.resolveThemeColor(this);
    setToolbarTitle(R.string.Gallery129635_activity_title);
    recyclerView = findViewById(R.id.recycler);
    if (recyclerView != null) {
      WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      int displayWidth = display.getWidth();
      int displayHeight = display.getHeight();
      // size thumbnails so that whole columns fill the display width
      thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
      columnCount = displayWidth/thumbnailSize;
      double columns = ((double)displayWidth/thumbnailSize);
      if(columnCount < columns) columnCount++;
      thumbnailSize=displayWidth/columnCount;

      // Item size does not depend on content, since every thumbnail is the same square.
      recyclerView.setHasFixedSize(true);
      switch(layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }
      recyclerView.setLayoutManager(layoutManager);
      // Created after thumbnailSize is set, because each holder reads it when it is inflated.
      adapter = new GalleryAdapter(this);
      if(layoutType == 1) {
        // Spacing between cells is only added in grid mode.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
      }
      recyclerView.setAdapter(adapter);
    }

    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    AdLoader.showAd(this, adLayout, AdConfig.Placement.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  /**
   * These lifecycle and menu overrides only delegate to the base activity.
   */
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
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean handled = false;
    // Item ids were set to the adapter position in onCreateContextMenu, so the id is the photo
    // index.
    int position = item.getItemId();
    if (position == RecyclerView.NO_POSITION) { // report not handled if index position was lost for some reason
    } else {
      switch(item.getGroupId()) {
        case GROUP_WALLPAPER:
          if (wallpaperEnabled) {
            // Remember the request so the permission callback or the rationale dialog can finish
            // it later.
            permissionRequestCode = PERMISSION_REQUEST_CODE_SET_WALLPAPER;
            pendingItemId = position;
            // Without storage permission the wallpaper copy cannot be written, so the action
            // waits; with it, applyWallpaper runs at once.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // When the system suggests a rationale, the request is only made if the user taps
              // OK; cancel drops it.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  public final void onClick(DialogInterface dialog, int id) {
                    switch (id) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery129635.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        break;
                    }
                  }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, listener)
                  .setNegativeButton(android.R.string.cancel, listener)
                  .create()
                  .show();
              } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_SET_WALLPAPER);
              }
            } else {
              applyWallpaper(pendingItemId);
            }
          }
          // The item is reported handled even when wallpaper is disabled or the permission is
          // still pending.
          handled = true;
          break;
        // Group 2 is consumed with no action.
        case 2:
          handled = true;
          break;
        case GROUP_SHARE:
          if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
              intent = new Intent(Intent.ACTION_SEND);
              intent.setType("image/jpeg");
              // An empty resource entry yields an empty path, in which case no intent is started.
              String photoPath = getPhotoPath(position);
              if (photoPath != "") {
                // The stream URI is the provider authority followed by the asset-relative path
                // from getPhotoPath.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev697128.app749587.provider.FileAssetProvider" + "/" + photoPath));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
              } else {
                intent = null;
              }
            }
            if (intent != null) startActivity(intent);
          }
          handled = true;
          break;
        default: break;
      }
    }
    // Unhandled items fall through to the base activity.
    return handled || super.onContextItemSelected(item);
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case PERMISSION_REQUEST_CODE_SET_WALLPAPER:
        // If request is cancelled, the result arrays are empty.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
          // The photo chosen before the prompt is applied now; a denial leaves it unapplied
          // without a message.
          applyWallpaper(pendingItemId);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }
 
  /**
   * Maps a position to an asset path under a fixed gallery folder, e.g. entry photo01.jpg becomes
   * Gallery129635/gallery_749587_697128_129635/photo01.jpg; an empty entry returns an empty
   * string. Callers must pass a position inside the photo_files array.
   */
  private String getPhotoPath(int index) {
    String[] photoPaths = getResources().getStringArray(R.array.Gallery129635_photo_files);
    String filePath = photoPaths[index];
    return !"".equals(filePath) ? "Gallery129635" + "/gallery_" + "749587" + "_" + "697128" + "_" + "129635" + "/" + filePath : "";
  }

  /**
   * Sets the photo at index as wallpaper by one of two routes chosen by API level and
   * WallpaperHelper: a set-as chooser over a media store copy, or a direct stream to
   * WallpaperManager.
   */
  private void applyWallpaper(int index) {
    if(wallpaperEnabled) {
      Uri wallpaperUri = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsSetAsChooser()) {
        if (wallpaperEnabled) {
          String filePath = getPhotoPath(index);
          if (filePath != "") {
            // Copies the asset to public storage; null means the copy failed, which ends the
            // attempt with a toast.
            Uri localUri = prepareWallpaperUri(index, wallpaperEnabled);
            if (localUri == null) {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              return;
            }
            File image = new File(localUri.getPath());
            String path = image.getAbsolutePath();
            ContentResolver cr = getContentResolver();
            // Looks for a media store row whose file path matches the copy; if found its id forms
            // the content URI, otherwise a new row is inserted when the file exists.
            Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
            if (cursor != null && cursor.moveToFirst()) {
              int idIndex = cursor.getColumnIndex(BaseColumns._ID);
              int id = cursor.getInt(idIndex);
              wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
              if (image.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                wallpaperUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              }
            }
            if (cursor != null) cursor.close();
    
            if (wallpaperUri != null) {
              Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(wallpaperUri, "image/*");
              intent.putExtra("mimeType","image/*");
              // Read and write grants let the chosen app open the content URI handed to it.
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
              Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
              chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              
              String activityTitle = getActivityTitleForAnalytics();
              
              try {
                // If no app can handle the chooser, fall back to writing the asset stream
                // directly, unless WallpaperHelper reports streams unsupported.
                startActivity(chooserIntent);
              } catch(ActivityNotFoundException anfe) {
                if (WallpaperHelper.isStreamUnsupported()) {
                  WallpaperHelper.showUnsupportedMessage(this);
                } else {
                  try {
                    if (filePath != "") {
                      try {
                        // Set before setStream so the change broadcast it triggers is reported as
                        // success; reset when the write fails.
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(filePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                          wallpaperManager.setStream(imageStream);
                        } finally {
                          // The stream is closed whether or not setStream throws.
                          imageStream.close();
                        }
                    
                        activityTitle = getActivityTitleForAnalytics();
                      } catch(IOException e) {
                        wallpaperPending = false;
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                      }
                    }
                  } catch(NullPointerException npe) {
                  }
                }
              }
            }
          }
        }
      } else {
        // Route for platforms without the chooser: the asset goes straight to WallpaperManager, so
        // no storage copy or media store row is made.
        try {
          String filePath = getPhotoPath(index);
          if (filePath != "") {
            wallpaperPending = true;
            InputStream imageStream = getResources().getAssets().open(filePath);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
              wallpaperManager.setStream(imageStream);
            } finally {
              imageStream.close();
            }
      
            String activityTitle = getActivityTitleForAnalytics();
          }
        } catch(IOException e) {
          wallpaperPending = false;
          Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
          toast.show();
        }
      }
    }
  }
  
  private Uri prepareWallpaperUri(int itemId, boolean forWallpaper) {
    Uri resultUri = null;
    String photoPath = getPhotoPath(itemId);
    if (photoPath != "") {
      Uri assetImageUri = Uri.parse(photoPath);
      if (assetImageUri != null) {
        String filename = assetImageUri.getLastPathSegment();
        String extension = filename.substring(filename.lastIndexOf("."));

        String basename = filename;

        // For wallpaper the name becomes wallpaper plus the asset's extension, e.g. photo01.png
        // gives wallpaper.png; otherwise the asset's own name is kept, with image.jpg used when
        // the name is empty.
        if (forWallpaper) {
          if (!((filename == null) || ("".equals(filename)))) {
            basename = "wallpaper";
            extension = filename.substring(filename.lastIndexOf("."));
          } else {
            basename = "wallpaper";
            extension = ".jpg";
          }
        } else {
          if ((filename == null) || ("".equals(filename))) {
            basename = "image";
            extension = ".jpg";
          }
        }
        File localFile = null;
        File file;
        // Older platforms lack the public-directory call, so the same Pictures subfolder is built
        // from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dragon Pokemon Wallpaper");
        } else {
          file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dragon Pokemon Wallpaper");
        }
        if (!file.exists()) {
          // Creates the folder and any missing parents; if that fails, the copy below surfaces it
          // as an IOException.
          file.mkdirs();
        }
        String localPath = file.getAbsolutePath();
        if (localPath != null) {
          localPath = uniqueFileName(localPath, basename, extension);
        }
        if (localPath != null) resultUri = Uri.parse(localPath);
        if (resultUri != null) localFile = new File(resultUri.getPath());
  
        if (localFile != null) {
          try {
            AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
            copyAssetToFile(afd, localFile);
            // The scan broadcast lets the media store pick up the new file.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
            sendBroadcast(mediaScanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed and null returned so the caller shows the failure toast.
            localFile.delete();
            resultUri = null;
          }
        }
      }
    }
    return resultUri;
  }
  
  /**
   * Example: if wallpaper.jpg exists the loop tries wallpaper1.jpg, then wallpaper2.jpg, and stops
   * at the first name not present.
   */
  private static String uniqueFileName(String directoryPath, String basename, String extension) {
    // return a file:// URI for a file name not yet taken in the directory
    String filename = basename + extension;
    File inputFile = new File(directoryPath, filename);
    int count = 0;
    while (inputFile.exists()) {
      count++;
      filename = basename + count + extension;
      inputFile = new File(directoryPath, filename);
    }
    filename = "file://" + directoryPath + File.separator + filename;
    return filename;
  }

  private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
    // Copies in 8 KB chunks until read returns -1; write uses n so the last, shorter chunk is
    // written without stale bytes.
    byte[] b = new byte[8192];
    InputStream inputStream = null;
    BufferedOutputStream outputStream = null;
    try {
      inputStream = new BufferedInputStream(afd.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(file));
      int n;
      while ((n = inputStream.read(b)) != -1) {
        outputStream.write(b, 0, n);
      }
    } catch (IOException e) {
      // Errors are logged and rethrown; the finally block closes both streams, and an error while
      // closing is rethrown too.
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if (inputStream != null) inputStream.close();
        if (outputStream != null) outputStream.close();
      } catch (IOException e1) {
        e1.printStackTrace();
        throw e1;
      }
    }
  }
  
  /**
   * Adapter over the photo_index_files array: one square thumbnail per entry, each opening the
   * content screen on tap and the context menu on long press.
   */
  public final class GalleryAdapter extends RecyclerView.Adapter {
    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      
      public ThumbnailHolder(View view) {
        super(view);
        view.setOnClickListener(this);
        // The long-press menu is only attached when at least one of its actions is enabled.
        if (wallpaperEnabled || shareEnabled) view.setOnCreateContextMenuListener(this);
        thumbnail = view.findViewById(R.id.thumbnail);
        // Square size computed in onCreate, so every cell matches the grid column width.
        if (thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
      }
      
      @Override
      public final void onClick(View view) {
        // The adapter position becomes the index_position extra; the content activity is looked up
        // by name, and if it cannot be loaded the tap does nothing.
        int index = getAdapterPosition();
        try {
          Class<?> clazz = Class.forName("com.mivorio.dev697128.app749587.Gallery129635_Content");
          Intent intent = new Intent(Gallery129635.this, clazz);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("index_position", index);
          Navigator.startActivity(Gallery129635.this, intent);
        } catch(ClassNotFoundException cnfe) {}
      }
      
      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The position is stored as the item id so onContextItemSelected can recover which photo
        // was pressed.
        if (wallpaperEnabled) menu.add(GROUP_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled) menu.add(GROUP_SHARE, position, 0, R.string.photo_context_menu_share);
      }
    }

    private BitmapCache bitmapCache = null;
    /**
     * Thumbnail names come from this array, while the menu actions read photo_files through
     * getPhotoPath; both are indexed by the same position.
     */
    int arrayResId = R.array.Gallery129635_photo_index_files;
    Resources resources = getResources();
    String[] fileNames = resources.getStringArray(arrayResId);
    
    private final LayoutInflater inflater;
    private Context context;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
      ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
      if (holder != null && holder.thumbnail != null) {
        // Builds the same folder prefix as getPhotoPath.
        String filePath = "Gallery129635" + "/gallery_" + "749587" + "_" + "697128" + "_" + "129635" + "/" + fileNames[i];
        ImageLoadTask task = new ImageLoadTask(holder.thumbnail, filePath);
        // The tag records the path this view expects; it is cleared only when the cache returns a
        // drawable at once.
        holder.thumbnail.setTag(filePath);
        BitmapDrawable result = bitmapCache.getDrawable(filePath, task);
        if (result != null) {
          holder.thumbnail.setImageDrawable(result);
          holder.thumbnail.setTag(null);
        }
      }
    }
    
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
      return new ThumbnailHolder(view);
    }

    public GalleryAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
      // bitmapCache must be set here before any bind, since onBindViewHolder uses it without a
      // null check.
      bitmapCache = BitmapCache.getInstance(context);
    }

    /**
     * Count follows the index array, so an empty array shows an empty grid.
     */
    @Override
    public final int getItemCount() { return fileNames.length; }
    }

  /**
   * Handles each wallpaper-changed broadcast but only toasts while wallpaperPending is set, then
   * clears the flag so one change yields one toast.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (wallpaperPending) {
        Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
        toast.show();
        wallpaperPending = false;
      }
    }
  }
}
