/*
 * Decides whether the SDK is authorized and exposes the cached access token. Stored values are
 * AES-decrypted with GlobalState.key and then parsed from JSON. The token cache yields an
 * AuthInfo. A configured app-key string yields an AppSignWrap, whose sign is matched against the
 * running app's signature. isAuthValid accepts a non-empty cached token; failing that, it runs the
 * signature checks, which try two fixed signatures before the decoded one.
 */
package com.dortano.multicriteriasdk.auth;

import android.text.TextUtils;

import app.device.bluetooth.GlobalState;
import app.util.ConfigStore;
import app.util.JsonUtil;
import app.util.AesUtil;
import app.util.StringUtils2;
import app.util.TokenCache;

import com.dortano.multicriteriasdk.utils.JsonInterface;
import com.dortano.multicriteriasdk.utils.LogUtils;

public class AuthUtils {

    /**
     * JSON shape decoded from the configured app-key string; its sign is the value isAppSignValid
     * compares with the app's signature.
     */
    public static class AppSignWrap implements JsonInterface {
        public String sign;

        public AppSignWrap(String sign) {
            this.sign = sign;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }

    /**
     * JSON shape of the decrypted token cache content.
     */
    public static class AuthInfo implements JsonInterface {
        /**
         * 临时token
         */
        public String sdkAccessToken;

        public String getSdkAccessToken() {
            return sdkAccessToken;
        }

        public void setSdkAccessToken(String sdkAccessToken) {
            this.sdkAccessToken = sdkAccessToken;
        }

    }

    /**
     * 获取授权信息
     */
    public static AuthInfo getAuthInfo() {
        // Returns null when the cache content cannot be decrypted or parsed, or when it decrypts
        // to an empty string.
        return parseAuthInfo(TokenCache.getInstance().load());
    }


    public static boolean isSignatureWhitelisted() {
        String appSignature = ConfigStore.getAppSignature();
        // Either fixed signature passes without reading the stored app key at all.
        if ("A5EBAB0AFEE126ADA670435250BA58D60D038036".equals(appSignature)) {
            return true;
        }
        if ("A374C703D4D86CEDD6A78EEA466A1E1D3D837E55".equals(appSignature)) {
            return true;
        }
        return isAppSignValid();
    }


    public static String getAccessToken() {
        AuthInfo authInfo = AuthUtils.getAuthInfo();
        // Returns an empty string when nothing was decoded; a decoded AuthInfo with no token still
        // returns its null field.
        return authInfo != null ? authInfo.sdkAccessToken : "";
    }

    /**
     * @return 是否授权
     */
    public static boolean isAuthValid() {
        AuthInfo info = AuthUtils.getAuthInfo();
        // The token check comes first, so the signature lookups run only when no non-empty token
        // is cached.
        if ((info != null && !StringUtils2.isEmpty(info.sdkAccessToken))
                || isSignatureWhitelisted()) {
            return true;
        }
        return false;
    }

    public static boolean isAppSignValid() {
        String src = ConfigStore.getString("DORTANO_APPKEY");
        String appSign = ConfigStore.getAppSignature();
        AuthUtils.AppSignWrap authInfo = AuthUtils.decodeObject(src, AuthUtils.AppSignWrap.class);
        if (authInfo == null) {
            LogUtils.i("decode localAccessKey fail");
            return false;
        } else if (appSign.equalsIgnoreCase(authInfo.getSign())) {
            return true;
        } else {
            LogUtils.d("app sign is not match");
            return false;
        }
    }


    public static AuthInfo parseAuthInfo(String src) {
        String rawSrc;
        try {
            rawSrc = AesUtil.decrypt(src, GlobalState.key);
            // An empty decryption result is treated like a failure and falls through to null.
            if (!TextUtils.isEmpty(rawSrc)) {
                return JsonUtil.fromJson(rawSrc, AuthInfo.class);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Takes the same decrypt-then-parse steps as parseAuthInfo, but is generic over the target
     * class; returns null on any exception or on empty plaintext.
     */
    public static <M> M decodeObject(String src, Class<M> tClass) {
        String rawSrc;
        try {
            rawSrc = AesUtil.decrypt(src, GlobalState.key);
            if (!TextUtils.isEmpty(rawSrc)) {
                return JsonUtil.fromJson(rawSrc, tClass);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
