/*
 * Subclasses answer the abstract questions, and onCreate uses the answers to apply the
 * detail-screen style overrides, inflate the layout and install the toolbar. Up is resolved by
 * ParentActivityHelper.findParent against the class names the subclass lists, and it starts that
 * parent while clearing the activities above it.
 */
package com.mivorio.dev697128.app749587;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's activities: sets the subclass's layout, its toolbar as the action bar and
 * Up navigation to the parent screen named in getParentClassNamesArray().
 */
public abstract class MivorioActivity extends AppCompatActivity {
  protected abstract boolean isParentReachable();
  protected abstract boolean isToolbarEnabled();
  protected abstract boolean isDetailActivity();
  protected abstract boolean getHandleCustomWindowColor();
  public abstract String[] getParentClassNamesArray();
  protected abstract String getActivityTypeForAnalytics();
  protected abstract String getActivityTitleForAnalytics();
  /** Sets the subclass's own layout. */
  protected abstract void setContentView();

  /**
   * Read only when isDetailActivity is true; a subclass overrides it to pick another overrides
   * style.
   */
  protected int getDetailOverridesResId() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The style goes onto the theme before super.onCreate and setContentView, so every inflated
    // view sees it.
    if (isDetailActivity()) getTheme().applyStyle(getDetailOverridesResId(), true);
    super.onCreate(savedInstanceState);
    setContentView();
    if (isToolbarEnabled()) {
      setSupportActionBar(findViewById(R.id.toolbar));
      // Up is shown only when a parent is reachable; getSupportActionBar is non-null here because
      // the toolbar was just installed.
      getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int resId) {
    setTitle(resId);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home item is handled here; any other item, or home with no parent found, falls
    // through to the default handling.
    Class<?> parent = item.getItemId() == android.R.id.home ? ParentActivityHelper.findParent(this) : null;
    if (parent != null) {
      startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static class ParentActivityHelper {
    /** True when a parent screen of the activity exists in the app; the style does not matter. */
    public boolean isParentReachable(MivorioActivity activity, String style) {
      return findParent(activity) != null;
    }

    /** The first class named in the activity's parent array that exists and is not its own. */
    static Class<?> findParent(MivorioActivity activity) {
      for (String name : activity.getParentClassNamesArray()) {
        try {
          // Names whose class cannot be loaded are skipped. For an array that names the activity's
          // own class first and another class second, the second is returned.
          Class<?> clazz = Class.forName(name);
          if (clazz != activity.getClass()) return clazz;
        } catch (ClassNotFoundException ignored) {
        }
      }
      return null;
    }
  }
}
