// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory. WeChat is not to be had here: it
// is not installed, supports no API level, and a request sent to it (a pay request too) is not sent, so nothing is
// paid. Only a test's own call to setPaidForTest makes WeChat present and a complete pay request go through.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    /** The API level the test's WeChat answers with: one that supports pay. */
    private static final int TEST_SUPPORT_API = 0x27000D00;
    private static volatile boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return paidForTest;
            }

            @Override
            public boolean isWXAppInstalled() {
                return paidForTest;
            }

            @Override
            public int getWXAppSupportAPI() {
                return paidForTest ? TEST_SUPPORT_API : 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Only a complete PayReq counts as sent here, while the WeChat SDK's sendReq also
                // sends other requests, such as SendAuth.Req.
                return paidForTest && req instanceof PayReq && req.checkArgs()
                        && (registeredAppId == null || registeredAppId.equals(((PayReq) req).appId) || appId.equals(((PayReq) req).appId));
            }
        };
    }
}
