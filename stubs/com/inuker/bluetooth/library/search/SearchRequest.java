// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the Maven registry does not serve: only the members the app calls.
package com.inuker.bluetooth.library.search;

/** A Bluetooth LE search of a given length (ms). */
public class SearchRequest {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private final SearchRequest request = new SearchRequest();

        public Builder searchBluetoothLeDevice(int duration) {
            request.duration = duration;
            return this;
        }

        public SearchRequest build() {
            return request;
        }
    }
}
