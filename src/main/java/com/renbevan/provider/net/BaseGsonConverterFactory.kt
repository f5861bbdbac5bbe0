/*
 * Wraps GsonConverterFactory; a call without an argument makes a fresh default Gson, so no custom
 * adapters apply.
 */
package com.renbevan.provider.net

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The JSON converter of the app's API: request and response bodies (BaseResp envelopes) through Gson.
 */
object BaseGsonConverterFactory {

    @JvmStatic
    fun create(gson: Gson = Gson()): Converter.Factory = GsonConverterFactory.create(gson)
}
