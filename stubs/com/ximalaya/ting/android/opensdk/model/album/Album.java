// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.model.album.Album: an album of the catalogue.
package com.ximalaya.ting.android.opensdk.model.album;

/**
 * This stub has getters only, unlike the SDK's Album, which also has setters. Fields here are
 * filled only by reflective readers such as Gson; otherwise they stay 0 or null.
 */
public class Album {
    private long id;
    private String albumTitle;
    private String albumIntro;
    private String recommendReason;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    private long playCount;
    private long includeTrackCount;
    private int isFinished;

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public int getIsFinished() {
        return isFinished;
    }
}
