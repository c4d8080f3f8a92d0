/*
 * Receives the folder found by the details presenter and, as a SongClickListener, the song row
 * callbacks.
 */
package com.obralix.music.ui.folder.details;

import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseView;
import com.obralix.music.ui.songs.SongClickListener;

public interface FolderDetailsView extends BaseView, SongClickListener {

    // null when no folder of the library has the path
    void showFolder(Folder folder);
}
