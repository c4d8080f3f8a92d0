/*
 * Loads the folders that are not excluded for the folder list. It reloads them when the song list
 * changes or a song is deleted. It subscribes to the EventBus on attachView and unsubscribes on
 * detachView.
 */
package com.obralix.music.ui.folder.list;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the folders tab: the folders of the library by name, less the excluded ones. It is on the
 * EventBus while a view is attached and loads again when the song list changes (a rescan, or a
 * folder excluded).
 */
public class FolderPresenter extends BasePresenter<FolderView> {

    public FolderPresenter(Context context) {
    }

    @Override
    public void attachView(FolderView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolders() {
        if (getView() == null) return;
        // Nothing is loaded while no view is attached.
        getView().showFolders(DataManager.getInstance().getGreenDAOHelper().getIncludeFolderList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        // A change of song sort does not reload the folders.
        if (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_DELETED) {
            loadFolders();
        }
    }
}
