/*
 * Gives the app a Glide facade in its own package. Every method is a static pass-through to the
 * Glide library method with the same signature and adds nothing.
 */
package com.renbevan.basemodule.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.RequestManager;

/**
 * The entry point Glide's generated API gives for the app's module (KAppGlideModule), under the
 * name "Glide": each call hands on to com.bumptech.glide.Glide.
 */
public final class Glide {
    /**
     * Private, so the class is used only through its static methods.
     */
    private Glide() {
    }

    public static com.bumptech.glide.Glide get(Context context) {
        return com.bumptech.glide.Glide.get(context);
    }

    /**
     * Each with overload returns the library's RequestManager for that host, so loads follow that
     * host's lifecycle where Glide can tie them to one.
     */
    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return com.bumptech.glide.Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return com.bumptech.glide.Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return com.bumptech.glide.Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return com.bumptech.glide.Glide.with(view);
    }
}
