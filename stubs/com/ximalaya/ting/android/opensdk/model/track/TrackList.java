// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.model.track.TrackList: a page of tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.ArrayList;
import java.util.List;

public class TrackList extends XimalayaResponse {
    private List<Track> tracks = new ArrayList<>();

    /** How many there are in all: the page's own count, as no more can be had here. */
    public int getTotalCount() {
        return tracks.size();
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
