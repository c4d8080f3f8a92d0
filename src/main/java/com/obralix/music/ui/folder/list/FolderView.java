/*
 * Folder list view: receives the folders to show and the row taps.
 */
package com.obralix.music.ui.folder.list;

import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface FolderView extends BaseView, FolderItemListener {

    void showFolders(List<Folder> folders);
}
