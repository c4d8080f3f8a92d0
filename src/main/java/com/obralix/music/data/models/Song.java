/*
 * A mutable record of one library song with bean-style accessors for every field. A fresh Song has
 * cursorId -1 and a non-null data value. Equality accepts copies from different sources: matching
 * database ids decide when both sides have one, otherwise the file path decides. hashCode looks
 * only at that path.
 */
package com.obralix.music.data.models;

/**
 * One song of the library: a row of the app database copied from MediaStore. A new Song with
 * cursorId -1 and empty data stands for "no song".
 */
public class Song {

    public Long id;
    // MediaStore _ID
    public long cursorId = -1;
    public String title;
    public String albumName;
    public String artistName;
    // File path
    public String data = "";
    public String nameFile;
    public long duration;
    public long dateModified;
    public long albumId;
    public long artistId;
    public long folderId;
    public int year;
    public int trackNumber;
    // Hidden from the whole library / hidden from the song list only
    public boolean exclude;
    public boolean excludeOnlySongList;

    public Song() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCursorId() {
        return cursorId;
    }

    public void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNameFile() {
        return nameFile;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public boolean getExclude() {
        return exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public boolean getExcludeOnlySongList() {
        return excludeOnlySongList;
    }

    public void setExcludeOnlySongList(boolean excludeOnlySongList) {
        this.excludeOnlySongList = excludeOnlySongList;
    }

    /**
     * Same database row when both have ids, else same file. Lists mix database copies with
     * copies from the queue or the file tree, so identity is not enough.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Song)) return false;
        Song other = (Song) o;
        // Example: a database copy with id 7 equals another copy with id 7 even if their paths
        // differ; when either id is null, two songs with the same path are equal.
        if (id != null && other.id != null) return id.equals(other.id);
        return data != null && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        // Uses only data, the field the id-less comparison relies on.
        return data != null ? data.hashCode() : 0;
    }
}
