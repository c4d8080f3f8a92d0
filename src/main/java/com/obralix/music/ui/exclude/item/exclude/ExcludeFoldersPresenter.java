/*
 * Lists the folders marked as excluded and lets them be included again. The presenter registers on
 * the EventBus when it is built, leaves in detachView, and reloads on every SONG_LIST_CHANGED.
 * includeFolders posts that same event, so this list reloads itself as well.
 */
package com.obralix.music.ui.exclude.item.exclude;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter of the hidden folders. Registered on the EventBus until detachView, so folders
 * hidden on the include screen above it show up here at once.
 */
public class ExcludeFoldersPresenter extends BasePresenter<ExcludeFoldersView> {

    private GreenDAOHelper daoHelper;

    /**
     * Registration happens at construction, not at attach. An event that arrives before a view is
     * attached still reaches loadFolders, which then returns early.
     */
    public ExcludeFoldersPresenter(Context context) {
        this.daoHelper = DataManager.getInstance().getGreenDAOHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolders() {
        if (getView() == null) return;
        List<Folder> folders = new ArrayList<>();
        // Walks every folder and checks each one, so this makes one exclusion lookup per folder.
        for (Folder folder : daoHelper.getFolderList()) {
            if (daoHelper.isExcludeFolder(folder.getId())) folders.add(folder);
        }
        getView().showFolders(folders);
    }

    /**
     * Shows the folders' songs in the library again; the SONG_LIST_CHANGED event reloads the
     * lists, this one too.
     */
    public void includeFolders(List<Folder> folders) {
        // Every folder is updated before the single event is posted.
        for (Folder folder : folders) daoHelper.setExcludeFolder(folder.getId(), false);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        if (getView() != null) getView().onFolderShown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        // Other event types are ignored.
        if (event.getType() == EventType.SONG_LIST_CHANGED) loadFolders();
    }
}
