package com.obralix.music.ui.folder.tree;

import com.obralix.music.data.models.FileInfo;
import com.obralix.music.ui.base.BaseView;

import java.util.List;

public interface FileTreeView extends BaseView {

    void onFilesLoaded(String path, List<FileInfo> files);
}
