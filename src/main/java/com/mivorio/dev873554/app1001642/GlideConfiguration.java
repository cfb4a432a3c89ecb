package com.mivorio.dev873554.app1001642;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
  @Override
  public void a(GlideBuilder builder) {
  
    // Decodes images in full 32-bit ARGB_8888 rather than a lower-memory format, so quality comes
    // first.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
    
  }
}
