// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.push.platform.vivo.EMVivoMsgReceiver: the vivo push
// receiver of the chat service; the id vivo registers this device with is kept as the client's push token.
package com.hyphenate.push.platform.vivo;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public abstract class EMVivoMsgReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        EMClient.getInstance().sendHMSPushTokenToServer(regId);
    }
}
