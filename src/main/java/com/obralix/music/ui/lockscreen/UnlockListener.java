package com.obralix.music.ui.lockscreen;

public interface UnlockListener {

    void onUnlock();
}
