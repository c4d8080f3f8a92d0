package com.obralix.music.ui.folder.tree;

import static org.junit.Assert.assertEquals;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.FileInfo;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.media.MediaScannerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileTreePresenterTest {
    private final List<String> shown = new ArrayList<>();

    @Test
    public void listsFoldersThenAudioFilesWithTheirLibrarySongs() throws Exception {
        MediaScannerTest.library();
        File one = new File(DataManager.getInstance().getGreenDAOHelper().getSongList(SongSort.NAME, true).get(0).data).getParentFile();
        File root = one.getParentFile();
        new File(root, "a-unknown.mp3").createNewFile();
        new File(root, "notes.txt").createNewFile();
        new File(root, ".hidden").mkdir();

        FileTreePresenter presenter = new FileTreePresenter(RuntimeEnvironment.getApplication());
        presenter.attachView((path, files) -> {
            shown.clear();
            for (FileInfo file : files) shown.add(file.getName() + (file.song != null ? "=" + file.song.title : ""));
        });
        presenter.loadFiles(root.getPath());
        assertEquals("[one, two, a-unknown.mp3]", shown.toString());
        presenter.loadFiles(one.getPath());
        assertEquals("[alpha.mp3=Alpha Song]", shown.toString());
        assertEquals(shown.size(), presenter.getFileList().size());
    }
}
