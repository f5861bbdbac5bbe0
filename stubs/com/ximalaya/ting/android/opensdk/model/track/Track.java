// Stand-in for the Ximalaya open SDK's com.ximalaya.ting.android.opensdk.model.track.Track: one sound of an album.
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track extends PlayableModel implements Parcelable {
    private String trackTitle;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    private int duration;
    private long playCount;
    private int lastPlayedMills = -1;
    private int orderNum;
    private SubordinatedAlbum album;

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getPlayCount() {
        return playCount;
    }

    /** Where playing stopped last, in milliseconds; -1 when never played. */
    public int getLastPlayedMills() {
        return lastPlayedMills;
    }

    public void setLastPlayedMills(int lastPlayedMills) {
        this.lastPlayedMills = lastPlayedMills;
    }

    /** The track's place in its album, from 0. */
    public int getOrderNum() {
        return orderNum;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public Track() {
    }

    protected Track(Parcel in) {
        setDataId(in.readLong());
        trackTitle = in.readString();
        coverUrlLarge = in.readString();
        coverUrlMiddle = in.readString();
        coverUrlSmall = in.readString();
        duration = in.readInt();
        playCount = in.readLong();
        lastPlayedMills = in.readInt();
        orderNum = in.readInt();
    }

    /**
     * The album is not written, so a Track read back from a parcel has a null getAlbum, unlike the
     * SDK's Track, which carries its album across.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getDataId());
        dest.writeString(trackTitle);
        dest.writeString(coverUrlLarge);
        dest.writeString(coverUrlMiddle);
        dest.writeString(coverUrlSmall);
        dest.writeInt(duration);
        dest.writeLong(playCount);
        dest.writeInt(lastPlayedMills);
        dest.writeInt(orderNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
