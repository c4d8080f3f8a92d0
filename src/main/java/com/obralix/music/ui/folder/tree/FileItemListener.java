/*
 * Callbacks for a file tree row; both pass the tapped view, the entry and its list position.
 */
package com.obralix.music.ui.folder.tree;

import android.view.View;

import com.obralix.music.data.models.FileInfo;

/**
 * Callbacks of the folder and file rows of the tree: a tap on the row and a tap on its menu
 * button.
 */
public interface FileItemListener {

    void onItemClick(View view, FileInfo file, int position);

    void onMoreClick(View view, FileInfo file, int position);
}
