/*
 * Callbacks for the two buttons on a folder row; each passes the row position and its folder.
 */
package com.obralix.music.ui.exclude.item;

import com.obralix.music.data.models.Folder;

/**
 * Row buttons of the folder lists: show or hide the folder, and list its songs.
 */
public interface FolderActionListener {

    void onShowFolder(int position, Folder folder);

    void onInfoFolder(int position, Folder folder);
}
