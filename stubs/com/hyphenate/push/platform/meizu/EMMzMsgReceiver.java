// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.push.platform.meizu.EMMzMsgReceiver: the Meizu push
// receiver of the chat service; the push id Meizu registers this device with is kept as the client's push token.
package com.hyphenate.push.platform.meizu;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public abstract class EMMzMsgReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegister(Context context, String pushId) {
        EMClient.getInstance().sendHMSPushTokenToServer(pushId);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
    }
}
