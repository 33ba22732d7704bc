/*
 * Resolves colorPrimary on the context's own theme, following references, and returns the
 * resulting TypedValue data as a color int.
 */
package com.mivorio.dev697128.app749587;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeResolver {
  private ThemeResolver() {}

  /** The colorPrimary of the context's theme. */
  public static int resolveThemeColor(Context context) {
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
    return value.data;
  }
}
