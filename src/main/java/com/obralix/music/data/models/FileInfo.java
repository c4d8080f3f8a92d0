/*
 * Describes one path of the folder browser. Path and name are fixed when it is built, while the
 * song link, directory flag and saved scroll state are set by callers afterwards.
 */
package com.obralix.music.data.models;

/**
 * One entry of the folder tree. song is set when the file is a song of the library.
 */
public class FileInfo {

    private String path;
    private String name;
    public Song song;
    public boolean isDirectory;
    // Saved scroll spot of the list shown for this folder
    public int currentPosition;
    public int offsetPosition;

    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
