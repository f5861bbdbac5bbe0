/*
 * Adapts Glide's GlideUrl loading to OkHttp: for every URL it gives Glide a fetcher that streams
 * the response body through the client passed in.
 */
package com.renbevan.basemodule.glide.model

import com.bumptech.glide.load.Options
import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 *
 * 描述　: 发起网络请求
 */
class OkHttpUrlLoader(private val client: OkHttpClient) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        // The GlideUrl itself is the cache key; width, height and options are not used.
        return ModelLoader.LoadData(model, OkHttpStreamFetcher(client, model))
    }

    override fun handles(url: GlideUrl) = true
}
