/*
 * Makes Glide fetch URL-based images over FbDownloadHelper's shared HTTP client by replacing the
 * GlideUrl-to-InputStream loader with an OkHttp-backed one. The @GlideModule annotation lets
 * Glide's annotation processor discover this module.
 */
package com.solrorix.fbdownloader.view;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import app.ui.actions.FbDownloadHelper;

import java.io.InputStream;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Load URL models through the shared HTTP client
        OkHttpUrlLoader.Factory loaderFactory = new OkHttpUrlLoader.Factory(FbDownloadHelper.getHttpClient());
        registry.replace(GlideUrl.class, InputStream.class, loaderFactory);
    }
}
