package com.obralix.music.ui.folder.list;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.media.MediaScannerTest;
import com.obralix.music.ui.folder.details.FolderDetailsPresenter;
import com.obralix.music.ui.folder.details.FolderDetailsView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderPresenterTest {
    private final List<String> shown = new ArrayList<>();
    private Folder opened;

    @Test
    public void listsAllFoldersWithTheExcludeFlagAndOpensOneByPath() throws Exception {
        MediaScannerTest.library();
        GreenDAOHelper db = DataManager.getInstance().getGreenDAOHelper();
        FolderPresenter presenter = new FolderPresenter(RuntimeEnvironment.getApplication());
        presenter.attachView(new FolderView() {
            public void showFolders(List<Folder> folders) {
                shown.clear();
                for (Folder folder : folders) shown.add(folder.getName() + (db.isExcludeFolder(folder.getId()) ? " (excluded)" : ""));
            }

            public void onFolderClick(Folder folder) {
            }

            public void onMoreClick(View view, Folder folder, int position) {
            }
        });
        presenter.loadFolders();
        assertEquals("[one, two]", shown.toString());

        // An excluded folder stays in the list, flagged
        Folder two = db.getFolderList().get(1);
        db.setExcludeFolder(two.getId(), true);
        EventBus.getDefault().post(new AppEvent(EventType.SONG_LIST_CHANGED));
        assertEquals("[one, two (excluded)]", shown.toString());
        presenter.detachView();

        FolderDetailsPresenter details = new FolderDetailsPresenter(RuntimeEnvironment.getApplication());
        details.attachView(new FolderDetailsView() {
            public void showFolder(Folder folder) {
                opened = folder;
            }

            public void onSongClick(Song song, int position) {
            }

            public void showSongMenu(View view, Song song, int position) {
            }
        });
        details.loadFolder(two.getPath());
        assertEquals(two.getId(), opened.getId());
        assertEquals("Beta Song", opened.getSongList().get(0).title);
        details.detachView();
    }
}
