/*
 * Lists the folders that are not excluded and marks chosen ones as excluded. This presenter is not
 * on the EventBus, so after hiding folders it reloads its own list directly, while the posted
 * event updates the subscribers.
 */
package com.obralix.music.ui.exclude.item.include;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.base.BasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the folders the library shows, from which folders are hidden.
 */
public class IncludeFoldersPresenter extends BasePresenter<IncludeFoldersView> {

    private GreenDAOHelper daoHelper;

    public IncludeFoldersPresenter(Context context) {
        this.daoHelper = DataManager.getInstance().getGreenDAOHelper();
    }

    public void loadFolders() {
        if (getView() == null) return;
        getView().showFolders(daoHelper.getIncludeFolderList());
    }

    /**
     * Hides the folders' songs from the library and posts SONG_LIST_CHANGED so the lists follow.
     */
    public void hideFolders(List<Folder> folders) {
        for (Folder folder : folders) daoHelper.setExcludeFolder(folder.getId(), true);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        // Reloads before onFoldersHidden, so the view already holds the shorter list when it is
        // told.
        loadFolders();
        if (getView() != null) getView().onFoldersHidden();
    }
}
