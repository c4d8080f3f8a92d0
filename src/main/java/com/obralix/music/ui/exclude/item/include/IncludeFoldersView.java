/*
 * Receives the folders that are not excluded, and a notice after folders are hidden.
 */
package com.obralix.music.ui.exclude.item.include;

import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface IncludeFoldersView extends BaseView {

    void showFolders(List<Folder> folders);

    void onFoldersHidden();
}
