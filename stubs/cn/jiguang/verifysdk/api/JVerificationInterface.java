// Stand-in for JiGuang's one-tap login SDK's cn.jiguang.verifysdk.api.JVerificationInterface. One-tap login needs the
// carrier's service, which is not to be had here: it is never available, and a login attempt answers that it failed
// (code 6001), so the app takes its phone and code login.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static final int CODE_LOGIN_FAILED = 6001;

    private static boolean initCalled;
    private static JVerifyUIConfig uiConfig;

    public static void init(Context context) {
        initCalled = true;
    }

    /** Whether init was called; the service behind it is still not available (see checkVerifyEnable). */
    public static boolean isInitSuccess() {
        return initCalled;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener, AuthPageEventListener eventListener) {
        // The failure arrives on the calling thread before loginAuth returns, and autoFinish and
        // eventListener are ignored; the SDK reports its result later.
        listener.onResult(CODE_LOGIN_FAILED, "one-tap login is not available", null);
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        loginAuth(context, true, listener, null);
    }

    public static void dismissLoginAuthActivity() {
    }
}
