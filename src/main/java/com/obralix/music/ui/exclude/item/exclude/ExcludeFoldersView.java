/*
 * Receives the excluded folders, and a notice once folders are included again.
 */
package com.obralix.music.ui.exclude.item.exclude;

import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface ExcludeFoldersView extends BaseView {

    void showFolders(List<Folder> folders);

    void onFolderShown();
}
