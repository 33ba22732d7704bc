/*
 * newInstance packs the path, title, caption and caption visibility into the arguments, which
 * outlive the fragment's view and its recreation. onCreateView reads them back, fills the page and
 * loads the photo through BitmapCache. showCaptions writes the visibility into the arguments
 * before it touches the view, so a page rebuilt later shows the latest choice.
 */
package com.mivorio.dev697128.app749587;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: a photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
  private static final String PATH = "path";
  private static final String TITLE = "title";
  private static final String CAPTION = "caption";
  private static final String CAPTIONS_VISIBLE = "captionsVisible";

  private BitmapCache bitmapCache;
  private View captions;

  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, BitmapCache cache) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString(PATH, assetPath);
    args.putString(TITLE, title);
    args.putString(CAPTION, caption);
    args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
    fragment.setArguments(args);
    // The cache is a plain field, not an argument, so a fragment that the system recreates starts
    // without it.
    fragment.bitmapCache = cache;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    View view = inflater.inflate(R.layout.photo_page, container, false);
    ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
    ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
    captions = view.findViewById(R.id.captions);
    // captions must be assigned first, because showCaptions returns early while it is null.
    showCaptions(args.getBoolean(CAPTIONS_VISIBLE), false);

    ImageView photo = view.findViewById(R.id.photo);
    // a long press on the photo opens the activity's context menu
    getActivity().registerForContextMenu(photo);
    // a fragment restored by the pager was not given the cache
    if (bitmapCache == null) bitmapCache = BitmapCache.getInstance(getActivity());
    String path = args.getString(PATH);
    // The tag is set before the lookup so that a load finishing later still finds its path on the
    // view. A cache hit clears the tag at once, because no task was started.
    photo.setTag(path);
    BitmapDrawable drawable = bitmapCache.getDrawable(path, new ImageLoadTask(photo, path));
    if (drawable != null) {
      photo.setImageDrawable(drawable);
      photo.setTag(null);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // With the view gone, showCaptions only updates the arguments.
    captions = null;
  }

  /** Shows or hides the title and caption, fading when animated; kept for a restored page. */
  public void showCaptions(boolean show, boolean animated) {
    getArguments().putBoolean(CAPTIONS_VISIBLE, show);
    if (captions == null) return;
    // INVISIBLE keeps the captions' space in the layout. Showing fades alpha from 0 to 1 over
    // config_shortAnimTime, and hiding fades from 1 to 0.
    captions.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    if (animated) {
      Animation fade = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
      fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
      captions.startAnimation(fade);
    }
  }
}
