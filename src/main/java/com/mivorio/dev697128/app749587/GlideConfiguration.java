/*
 * Sets Glide to prefer decoding images as 32-bit ARGB_8888. registerComponents adds nothing, and
 * the public no-argument constructor lets Glide create the module.
 */
package com.mivorio.dev697128.app749587;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  public GlideConfiguration() {}
  @Override
  public final void applyOptions(Context context, GlideBuilder builder) {
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }
  @Override
  public final void registerComponents(Context context, Glide glide) {
  }
}
