/*
 * Holds what one artist row shows and carries it across a Parcel for Intents and Bundles. The
 * Parcel constructor reads the fields in the exact order that writeToParcel writes them: name,
 * album count, track count, art URI.
 */
package com.obralix.music.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An artist, made from the songs that share its name.
 */
public class Artist implements Parcelable {

    public String artistName;
    public int noOfAlbums;
    public int noOfTracks;
    public String albumArtUri;

    public Artist(String artistName, int noOfAlbums, int noOfTracks, String albumArtUri) {
        this.artistName = artistName;
        this.noOfAlbums = noOfAlbums;
        this.noOfTracks = noOfTracks;
        this.albumArtUri = albumArtUri;
    }

    protected Artist(Parcel in) {
        // The two counts are ints read back to back and told apart only by position, so swapping
        // them on either side would swap album and track counts silently.
        this(in.readString(), in.readInt(), in.readInt(), in.readString());
    }

    public String getArtistName() {
        return artistName;
    }

    public int getNoOfAlbums() {
        return noOfAlbums;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public String getAlbumArtUri() {
        return albumArtUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor's read order field for field.
        dest.writeString(artistName);
        dest.writeInt(noOfAlbums);
        dest.writeInt(noOfTracks);
        dest.writeString(albumArtUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
