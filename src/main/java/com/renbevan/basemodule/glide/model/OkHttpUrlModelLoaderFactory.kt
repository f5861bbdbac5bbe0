/*
 * Builds OkHttpUrlLoader instances for Glide that all share one OkHttpClient. That client is the
 * one passed to the constructor or, when none was given, a default client created on the first
 * build.
 */
package com.renbevan.basemodule.glide.model

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.locks.ReentrantLock

class OkHttpUrlModelLoaderFactory(
    client: OkHttpClient?
) : ModelLoaderFactory<GlideUrl, InputStream> {

    private var tmpClient: OkHttpClient? = client

    private val lock: ReentrantLock by lazy { ReentrantLock() }

    private val okHttpClient: OkHttpClient
        get() {
            if (tmpClient == null) {
                lock.run {
                    try {
                        lock()
                        // Checked again under the lock so that a thread which waited behind
                        // another does not replace the client the other thread has just built.
                        if (tmpClient == null) {
                            tmpClient = OkHttpClient.Builder().build()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        unlock()
                    }
                }
            }
            return tmpClient!!
        }


    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        return OkHttpUrlLoader(okHttpClient)
    }

    /**
     * Nothing is released here; the client stays open.
     */
    override fun teardown() {

    }

}
