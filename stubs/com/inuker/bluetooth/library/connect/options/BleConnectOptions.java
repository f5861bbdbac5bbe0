// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the Maven registry does not serve: only the members the app calls.
package com.inuker.bluetooth.library.connect.options;

/** How often a connect and a service discovery are tried, and how long each may take (ms). */
public class BleConnectOptions {
    public int connectRetry;
    public int connectTimeout;
    public int serviceDiscoverRetry;
    public int serviceDiscoverTimeout;

    public static class Builder {
        private final BleConnectOptions options = new BleConnectOptions();

        public Builder setConnectRetry(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            options.serviceDiscoverRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            options.serviceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return options;
        }
    }
}
