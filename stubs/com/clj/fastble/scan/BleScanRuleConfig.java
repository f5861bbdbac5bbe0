// Stand-in for FastBle (com.clj.fastble), which the Maven registry does not serve: only the members the SDK calls.
package com.clj.fastble.scan;

/**
 * Scan rules: how long a scan runs (ms, 0 for no end) and whether connects auto-reconnect.
 */
public class BleScanRuleConfig {
    private boolean autoConnect;
    private long scanTimeOut = 10000;

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            // Returns the same config on every call, so later setter calls alter it; FastBle
            // builds a new one.
            return config;
        }
    }
}
