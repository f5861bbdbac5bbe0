// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList: albums found.
package com.ximalaya.ting.android.opensdk.model.album;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchAlbumList extends XimalayaResponse {
    private List<Album> albums = new ArrayList<>();

    /** How many there are in all: the page's own count, as no more can be had here. */
    public int getTotalCount() {
        return albums.size();
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
