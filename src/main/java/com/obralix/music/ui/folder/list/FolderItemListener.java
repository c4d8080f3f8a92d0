/*
 * Callbacks for a folder row; a menu tap also passes the tapped view and the row position.
 */
package com.obralix.music.ui.folder.list;

import android.view.View;

import com.obralix.music.data.models.Folder;

/**
 * Row callbacks of the folder list: a tap on the folder and a tap on its menu button.
 */
public interface FolderItemListener {

    void onFolderClick(Folder folder);

    void onMoreClick(View view, Folder folder, int position);
}
