// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule: a programme's
// slot on a radio.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    private Program relatedProgram = new Program();

    public Program getRelatedProgram() {
        return relatedProgram;
    }
}
