// Stand-in for the JPush SDK's cn.jpush.android.service.PluginHuaweiPlatformsService: hands Huawei push events to
// JPush. Nothing pushes here; a Huawei token given to it is kept as the device's Huawei push token.
package cn.jpush.android.service;

import com.huawei.hms.push.HmsMessageService;

public class PluginHuaweiPlatformsService extends HmsMessageService {
    private static volatile String huaweiToken;

    @Override
    public void onNewToken(String token) {
        huaweiToken = token;
    }

    public static String getHuaweiToken() {
        return huaweiToken;
    }
}
