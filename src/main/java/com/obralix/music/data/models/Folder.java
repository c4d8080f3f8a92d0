/*
 * Describes a library folder that can be parceled and loads its songs lazily. Identity depends
 * only on path, so a folder read again from the database matches earlier copies in lookups and
 * list diffs. getSongList reads the songs the first time it is called and caches them for the
 * object's life, using the sort saved at that moment. Only id, name, path and created cross a
 * Parcel, so an unparceled copy loads its songs again on first use.
 */
package com.obralix.music.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.obralix.music.BaseApplication;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.PreferenceHelper;

import java.util.List;

/**
 * A folder holding songs of the library.
 */
public class Folder implements Parcelable {

    public Long id;
    public String name;
    public String path;
    public long created;
    private List<Song> songList;

    public Folder(Long id, String name, String path, long created) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.created = created;
    }

    protected Folder(Parcel in) {
        // The id was written with writeValue, so a null Long survives the round trip; readValue
        // returns a Long or null, which is why id is boxed.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(), in.readLong());
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getCreated() {
        return created;
    }

    /**
     * Songs of the folder in the saved song sort, read once from the database.
     */
    public List<Song> getSongList() {
        // The cache is filled once; later changes to the saved sort are not applied to this
        // object's list.
        if (songList == null) {
            songList = DataManager.getInstance().getGreenDAOHelper().getSongListInFolder(id,
                    PreferenceHelper.getSongSort(BaseApplication.instance),
                    PreferenceHelper.isSongSortAscending(BaseApplication.instance));
        }
        return songList;
    }

    // Lists are read again from the database, so the same folder comes back as another object.
    @Override
    public boolean equals(Object o) {
        return o instanceof Folder && path != null && path.equals(((Folder) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes only path because equals compares only path; a null path hashes to 0.
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(created);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
