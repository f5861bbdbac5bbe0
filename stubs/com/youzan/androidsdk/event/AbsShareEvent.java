// Stand-in for the Youzan shop SDK's com.youzan.androidsdk.event.AbsShareEvent: a shop page shares goods.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel data);
}
