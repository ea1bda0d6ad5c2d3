package com.torrabex.onecode;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide's annotation processor generate GlideApp, GlideRequest and GlideOptions here.
 */
@GlideModule
public final class MyGlideModule extends AppGlideModule {
}
