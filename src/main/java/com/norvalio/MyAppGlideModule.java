/*
 * Annotated AppGlideModule that lets Glide's annotation processor generate the app-wide Glide API;
 * it sets no custom options.
 */
package com.norvalio;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
