/*
 * Carries the metadata of one music track and moves it across Android Parcels: writeToParcel
 * writes the seven fields in a fixed order, and CREATOR rebuilds an object through the Parcel
 * constructor, which reads them back in that same order.
 */
package com.velsatra.model.data.json;

import app.text.StringUtil;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class MusicInfoData implements Parcelable {

    /**
     * The platform uses this factory to unpack a single object or to allocate a typed array when a
     * list of tracks is unparcelled.
     */
    public static final Creator<MusicInfoData> CREATOR = new Creator<MusicInfoData>() {
        @Override
        public MusicInfoData createFromParcel(Parcel source) {
            return new MusicInfoData(source);
        }

        @Override
        public MusicInfoData[] newArray(int size) {
            return new MusicInfoData[size];
        }
    };

    public String album;
    public String artist;
    public String dirPath;
    public int musicId;
    public String name;
    public String path;
    public long totalTime;

    /**
     * Reads must follow writeToParcel exactly (four strings and an int in their set places, then
     * the long last). Any reordering shifts every later value into the wrong field.
     */
    public MusicInfoData(Parcel in) {
        this.album = in.readString();
        this.artist = in.readString();
        this.dirPath = in.readString();
        this.musicId = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        this.totalTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns zero because no field is a file descriptor.
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return StringUtil.startBuilder("MusicInfoData album:").append(album)
                .append(",artist:").append(artist)
                .append(",dirPath:").append(dirPath)
                .append(",id:").append(musicId)
                .append(",name:").append(name)
                .append(",path:").append(path)
                .append(",totalTime:").append(totalTime)
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.album);
        dest.writeString(this.artist);
        dest.writeString(this.dirPath);
        dest.writeInt(this.musicId);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.totalTime);
    }
}
