/*
 * A lazily created singleton holds an LruCache of drawables keyed by asset path. A miss starts an
 * ImageLoadTask, which stores its result back through put.
 */
package com.mivorio.dev697128.app749587;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** The app's one cache of decoded asset images, by asset path, bounded by their bytes. */
public final class BitmapCache {
  private static BitmapCache instance;
  /**
   * The limit is an eighth of the heap limit in bytes, in the same unit that sizeOf counts: a 256
   * MiB heap gives 32 MiB, which holds about four 1080 by 1920 ARGB_8888 bitmaps of 8,294,400
   * bytes each.
   */
  private final LruCache<String, BitmapDrawable> drawables =
      new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
          return drawable.getBitmap().getByteCount();
        }
      };

  private BitmapCache() {}

  public static synchronized BitmapCache getInstance(Context context) {
    if (instance == null) instance = new BitmapCache();
    return instance;
  }

  /** The cached drawable of the asset, or null once the task has been started to load it. */
  public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
    BitmapDrawable drawable = drawables.get(path);
    // An AsyncTask can be executed only once, so each call must be given a new task.
    if (drawable == null) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    return drawable;
  }

  void put(String path, BitmapDrawable drawable) {
    drawables.put(path, drawable);
  }
}
