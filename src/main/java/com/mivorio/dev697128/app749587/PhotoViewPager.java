/*
 * A ViewPager with one package-visible field, state, and the two standard constructors, one for
 * creation in code and one for inflation from a layout.
 */
package com.mivorio.dev697128.app749587;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager. */
public class PhotoViewPager extends ViewPager {
  /** Pager state that the viewer clears whenever a page is selected. */
  Object state;

  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
