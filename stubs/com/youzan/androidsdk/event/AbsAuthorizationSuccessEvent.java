// Stand-in for the Youzan shop SDK's com.youzan.androidsdk.event.AbsAuthorizationSuccessEvent: the shop took the login.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthorizationSuccessEvent {
    public abstract void call(Context context);
}
