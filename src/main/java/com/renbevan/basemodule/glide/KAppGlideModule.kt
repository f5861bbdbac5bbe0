/*
 * Configures Glide for the whole app. applyOptions sets the log level and a disk cache in the
 * app's internal cache directory. registerComponents replaces the loader for GlideUrl models with
 * OkHttpUrlModelLoaderFactory, built on the client from initOkHttpClient, so those models are
 * fetched through OkHttp with its timeouts, retry and logging.
 */
package com.renbevan.basemodule.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.renbevan.basemodule.glide.model.OkHttpUrlModelLoaderFactory
import com.renbevan.basemodule.utils.KLogUtil

import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class KAppGlideModule : com.bumptech.glide.module.AppGlideModule() {

    companion object {
        /**
         * 250 * 1024 * 1024 = 262,144,000 bytes; the L keeps the product in Long.
         */
        private const val DISK_CACHE_SIZE = 250L * 1024 * 1024
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(KLogUtil.ERROR)
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context,
                DISK_CACHE_SIZE
            )
        )
    }

    /**
     * Returning false stops Glide scanning the manifest for GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.replace(
            com.bumptech.glide.load.model.GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlModelLoaderFactory(initOkHttpClient())
        )
    }

    private fun initOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            connectTimeout(3000L, TimeUnit.MILLISECONDS)
            readTimeout(6000L, TimeUnit.MILLISECONDS)
            retryOnConnectionFailure(true)
            val httpInterceptor = HttpLoggingInterceptor().apply {
                // BODY logs request and response lines, headers and bodies for every image fetch
                // made through this client.
                level = HttpLoggingInterceptor.Level.BODY
            }
            addInterceptor(httpInterceptor)
        }.build()
    }
}
