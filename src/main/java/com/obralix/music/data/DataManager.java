/*
 * Builds one GreenDAOHelper for the whole process on first use, with the Application context from
 * BaseApplication, and hands it out. On that first build it also starts a MediaStore scan when the
 * song table holds no rows.
 */
package com.obralix.music.data;

import com.obralix.music.BaseApplication;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.media.MediaScanner;

/**
 * Holds the app database for the whole process.
 */
public class DataManager {

    private static DataManager instance;

    private final GreenDAOHelper greenDAOHelper;

    private DataManager() {
        greenDAOHelper = new GreenDAOHelper(BaseApplication.instance);
    }

    /**
     * While the library is empty (first start), it is filled from the MediaStore at once, so the
     * tabs show the device's music without a rescan.
     */
    public static synchronized DataManager getInstance() {
        // synchronized so two threads calling at once still make one instance and run one first
        // scan.
        if (instance == null) {
            instance = new DataManager();
            try {
                // getSongList() is the unfiltered list, so hidden and excluded songs count here;
                // the scan runs only on the first getInstance call and only while the table is
                // empty.
                if (instance.greenDAOHelper.getSongList().isEmpty()) {
                    MediaScanner.scanNow(BaseApplication.instance);
                }
            } catch (SecurityException e) {
                // No storage permission yet: MainActivity fills the library once it is granted
                e.printStackTrace();
            }
        }
        return instance;
    }

    public GreenDAOHelper getGreenDAOHelper() {
        return greenDAOHelper;
    }
}
