/*
 * Sets up process-wide state when the app starts and keeps it for the rest of the run. onCreate
 * fills the static references first, then restores the stored user and token, then starts
 * listening for network changes. getOSs builds the storage client once and reuses it. updateToken
 * and clearToken keep the in-memory token in step with what TokenHelper stores.
 */
package com.renbevan.basemodule.common;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.renbevan.basemodule.NetworkStateReceiver;
import com.renbevan.basemodule.basedata.PeopleInfoEntity;
import com.renbevan.basemodule.basedata.TokenHelper;
import com.renbevan.basemodule.basedata.UserInfoHelper;

/**
 * The application every layer reaches through static {@link #context} / {@link #app}: it holds
 * the signed-in user and the token in memory, restored on start from what UserInfoHelper and
 * TokenHelper stored, whether the app is in the foreground, and the storage client of uploads.
 */
public class BaseApplication extends Application {

    public static Context context;
    public static BaseApplication app;

    /** The signed-in user; an empty entity (all fields null) while nobody is signed in. */
    public PeopleInfoEntity mUserInfoRes = new PeopleInfoEntity();

    /** Set by the activities when the app comes to the foreground and goes to the background. */
    public boolean isActive;

    private String token;

    private OSS oss;

    public static Context getContext() {
        return context;
    }

    public static BaseApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, because code that runs later, Constants among it,
        // reads the context through these statics.
        context = this;
        app = this;
        UserInfoHelper.Companion.fetchUserInfoFromDao(this);
        String stored = TokenHelper.Companion.getAuthorization(this);
        // An empty stored value is read as no token, so getToken returns null rather than "" when
        // none was stored.
        token = stored.isEmpty() ? null : stored;
        // Registered in code, since current Android versions deliver CONNECTIVITY_ACTION only to
        // receivers registered at run time.
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The storage client every upload goes through, made on first use. */
    public synchronized OSS getOSs() {
        // The check runs under the method's lock, so concurrent first calls still build a single
        // client.
        if (oss == null) {
            oss = new OSSClient(this, "https://oss-cn-beijing.aliyuncs.com");
        }
        return oss;
    }

    public PeopleInfoEntity getMUserInfoRes() {
        return mUserInfoRes;
    }

    public void setMUserInfoRes(PeopleInfoEntity userInfo) {
        mUserInfoRes = userInfo;
    }

    public String getToken() {
        return token;
    }

    /** Keeps the token in memory and in the stored authorization; a null token changes nothing. */
    public void updateToken(String token) {
        if (token == null) {
            return;
        }
        this.token = token;
        TokenHelper.Companion.updateAuthorization(this, token);
    }

    /** Forgets the token held in memory (TokenHelper.clearAuthorization clears the stored one). */
    public void clearToken() {
        token = null;
    }
}
