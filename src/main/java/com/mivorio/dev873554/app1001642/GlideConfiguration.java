/*
 * Hooks into Glide's module setup to make it prefer decoding bitmaps in ARGB_8888, with full color
 * depth and alpha; no extra components are registered.
 */
package com.mivorio.dev873554.app1001642;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
  
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
  }
}
