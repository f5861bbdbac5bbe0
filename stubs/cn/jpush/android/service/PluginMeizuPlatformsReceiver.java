// Stand-in for the JPush SDK's cn.jpush.android.service.PluginMeizuPlatformsReceiver: hands Meizu push events to
// JPush. Nothing pushes here; it hears only what is handed to it (see MzPushMessageReceiver).
package cn.jpush.android.service;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

public class PluginMeizuPlatformsReceiver extends MzPushMessageReceiver {
}
