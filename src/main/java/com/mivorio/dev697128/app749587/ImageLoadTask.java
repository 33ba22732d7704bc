/*
 * Each task captures one view and one path. doInBackground opens and decodes the asset on a pool
 * thread. onPostExecute then runs on the main thread, caches any bitmap it got, and sets it on the
 * view only while the view's tag still names that path, after which it clears the tag.
 */
package com.mivorio.dev697128.app749587;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the BitmapCache, and shows it in the view while the
 * view's tag still names that path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
  private final ImageView view;
  private final String path;
  private final Resources resources;

  public ImageLoadTask(ImageView view, String path) {
    this.view = view;
    this.path = path;
    this.resources = view.getResources();
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try (InputStream in = resources.getAssets().open(path)) {
      // A stream that cannot be decoded yields a drawable with a null bitmap, which onPostExecute
      // drops, just as it drops the null returned after an IOException.
      return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    if (drawable == null || drawable.getBitmap() == null) return;
    BitmapCache.getInstance(view.getContext()).put(path, drawable);
    // a recycled view may have asked for another path since
    if (path.equals(view.getTag())) {
      view.setImageDrawable(drawable);
      view.setTag(null);
    }
  }
}
