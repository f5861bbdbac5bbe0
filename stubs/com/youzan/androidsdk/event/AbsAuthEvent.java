// Stand-in for the Youzan shop SDK's com.youzan.androidsdk.event.AbsAuthEvent: a shop page asks for the user's login.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needAuth);
}
