/*
 * Lists a storage folder off the main thread and hands the result to the view on the main thread.
 * loadFiles keeps sub-folders that are not hidden and audio files, looks up each file's library
 * song by path, and sorts folders first. fileList is refilled in place, so getFileList always
 * returns the same list.
 */
package com.obralix.music.ui.folder.tree;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.FileInfo;
import com.obralix.music.ui.base.BasePresenter;
import com.obralix.music.utils.storage.MediaEditHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists one folder of the storage: its sub-folders, then its audio files, each by name. Audio
 * files that are songs of the library carry that song. The list is refilled in place, so the
 * adapter can hold it.
 */
public class FileTreePresenter extends BasePresenter<FileTreeView> {

    private final List<FileInfo> fileList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileTreePresenter(Context context) {
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    // Lists in the background; the list and the view change on the main thread
    public void loadFiles(String path) {
        // Each call starts a new thread, and nothing cancels a thread started earlier.
        new Thread(() -> {
            List<FileInfo> result = new ArrayList<>();
            // listFiles returns null when the path is not a readable directory, and an empty list
            // is then delivered.
            File[] files = new File(path).listFiles();
            if (files != null) {
                GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
                for (File file : files) {
                    // Hidden entries are always skipped and directories are always kept. Other
                    // files are kept only when their path is an audio file.
                    if (file.isHidden() || !file.isDirectory() && !MediaEditHelper.isAudioFile(file.getPath())) continue;
                    FileInfo info = new FileInfo(file.getPath(), file.getName());
                    info.isDirectory = file.isDirectory();
                    if (!info.isDirectory) info.song = dao.getSongByPath(file.getPath());
                    result.add(info);
                }
                // Folders sort before files, and names then compare ignoring case. A folder b, a
                // file A.mp3 and a folder a end up as a, b, A.mp3.
                Collections.sort(result, (a, b) -> a.isDirectory != b.isDirectory ? (a.isDirectory ? -1 : 1)
                        : a.getName().compareToIgnoreCase(b.getName()));
            }
            handler.post(() -> {
                // The list changes only here on the main thread. It is updated even when no view
                // is attached.
                fileList.clear();
                fileList.addAll(result);
                if (getView() != null) getView().onFilesLoaded(path, fileList);
            });
        }).start();
    }
}
