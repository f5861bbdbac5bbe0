// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.model.live.radio.Radio: a live radio.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
    private String radioName;
    private String coverUrlLarge;

    public String getRadioName() {
        return radioName;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
