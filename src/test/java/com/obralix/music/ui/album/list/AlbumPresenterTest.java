package com.obralix.music.ui.album.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.dialogs.SortDialog;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.media.MediaScannerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumPresenterTest {
    private final List<String> shown = new ArrayList<>();
    private Boolean gridMode;

    private final AlbumView view = new AlbumView() {
        public void showAlbums(List<Album> albums) {
            shown.clear();
            for (Album album : albums) shown.add(album.getAlbumName() + "/" + album.getAlbumInfo() + "/" + album.getNoOfTracks());
        }

        public void setGridMode(boolean isGridMode) {
            gridMode = isGridMode;
        }

        public void openAlbum(Album album) {
        }

        public void showAlbumMenu(View view, Album album, int position) {
        }
    };

    @Test
    public void albumsComeFromTheSongsInTheSavedOrderAndFollowTheGridSetting() throws Exception {
        MediaScannerTest.library();
        Context context = RuntimeEnvironment.getApplication();
        AlbumPresenter presenter = new AlbumPresenter(context);
        presenter.attachView(view);
        presenter.loadAlbums();
        assertEquals("[First Album/Artist One/1, Second Album/Artist Two/1]", shown.toString());

        // The sort menu's last item flips the order; the search keeps working on the new order
        new SortDialog(context).show(new View(context), "ALBUM");
        PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().getItem(sort.getMenu().size() - 1));
        assertEquals("[Second Album/Artist Two/1, First Album/Artist One/1]", shown.toString());
        presenter.searchAlbums("FIRST");
        assertEquals("[First Album/Artist One/1]", shown.toString());

        PreferenceHelper.setAlbumGridMode(context, true);
        EventBus.getDefault().post(new AppEvent(EventType.GRID_VIEWS));
        assertEquals(true, gridMode);
        presenter.detachView();
    }
}
