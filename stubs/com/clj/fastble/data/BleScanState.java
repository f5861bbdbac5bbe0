// Stand-in for FastBle (com.clj.fastble), which the Maven registry does not serve: only the members the SDK calls.
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
