// Stand-in for the Youzan shop SDK's com.youzan.androidsdk.event.AbsAuthorizationErrorEvent: the shop refused the login.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthorizationErrorEvent {
    public abstract void call(Context context, int code, String message);
}
