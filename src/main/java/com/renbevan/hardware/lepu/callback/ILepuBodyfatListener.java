/*
 * Callback that receives each BodyfatProcess update through onProcess.
 */
package com.renbevan.hardware.lepu.callback;

import com.renbevan.hardware.ble.bean.BodyfatProcess;

public interface ILepuBodyfatListener {

    void onProcess(BodyfatProcess process);
}
