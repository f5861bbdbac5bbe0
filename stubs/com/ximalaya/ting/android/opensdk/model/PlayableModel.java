// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.model.PlayableModel: something the player
// can play.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
    private long dataId;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
}
