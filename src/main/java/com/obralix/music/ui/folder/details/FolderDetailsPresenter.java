/*
 * Looks up a folder by path and sends it to the view. It looks the folder up again when the song
 * list changes, the song sort changes or a song is deleted. The presenter is on the EventBus only
 * between attachView and detachView, and it keeps the last path so those events know what to
 * reload.
 */
package com.obralix.music.ui.folder.details;

import android.content.Context;

import com.obralix.music.data.DataManager;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Finds the folder of the library with a path, and finds it again when the song list or the song
 * sort changes, so the view reads its songs anew.
 */
public class FolderDetailsPresenter extends BasePresenter<FolderDetailsView> {

    /**
     * Last path passed to loadFolder. Events do nothing until it is set.
     */
    private String path;

    public FolderDetailsPresenter(Context context) {
    }

    @Override
    public void attachView(FolderDetailsView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolder(String path) {
        // Saved before the view check, so an event after a later attach can still load the folder.
        this.path = path;
        if (getView() == null) return;
        getView().showFolder(DataManager.getInstance().getGreenDAOHelper().getFolderByPath(path));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvent event) {
        if (path != null && (event.getType() == EventType.SONG_LIST_CHANGED || event.getType() == EventType.SONG_SORT
                || event.getType() == EventType.SONG_DELETED)) {
            loadFolder(path);
        }
    }
}
