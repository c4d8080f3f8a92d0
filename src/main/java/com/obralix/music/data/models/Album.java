/*
 * Holds what one album row shows and carries it across a Parcel so an Album can travel in an
 * Intent or Bundle. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them: name, info, track count, art URI.
 */
package com.obralix.music.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An album, made from the songs that share its name.
 */
public class Album implements Parcelable {

    public String albumName;
    // Subtitle under the name, e.g. the artist
    public String albumInfo;
    public int noOfTracks;
    public String albumArtUri;

    public Album(String albumName, String albumInfo, int noOfTracks, String albumArtUri) {
        this.albumName = albumName;
        this.albumInfo = albumInfo;
        this.noOfTracks = noOfTracks;
        this.albumArtUri = albumArtUri;
    }

    /**
     * Java evaluates constructor arguments left to right, so these reads follow the write order;
     * swapping two readString calls would exchange fields without any error.
     */
    protected Album(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readString());
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumInfo() {
        return albumInfo;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public String getAlbumArtUri() {
        return albumArtUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order and these types in step with the Parcel constructor, or unparceling
        // misreads every later field.
        dest.writeString(albumName);
        dest.writeString(albumInfo);
        dest.writeInt(noOfTracks);
        dest.writeString(albumArtUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
