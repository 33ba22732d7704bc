package com.mivorio.dev697128.app749587;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
  public GlideConfiguration() {}
  @Override
  public final void a(GlideBuilder builder) {
    // Requests full ARGB_8888 decoding, 4 bytes per pixel.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
