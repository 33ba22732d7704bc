/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before that call.
 */
package com.mivorio.dev697128.app749587;

import android.app.Application;

public class MivorioApplication extends Application {
  private static MivorioApplication instance;

  /** The running application, set when it is created. */
  public static MivorioApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }
}
