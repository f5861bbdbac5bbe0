// Stand-in for FastBle (com.clj.fastble), which the Maven registry does not serve: only the members the SDK calls.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
