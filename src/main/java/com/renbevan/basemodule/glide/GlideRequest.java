/*
 * Declares the request builder type of the generated API; it only passes its arguments on to
 * RequestBuilder and adds no options of its own.
 */
package com.renbevan.basemodule.glide;

import android.content.Context;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request type of the generated API for the app's module: a RequestBuilder of the given
 * resource type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    GlideRequest(com.bumptech.glide.Glide glide, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
