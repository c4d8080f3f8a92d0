package com.obralix.music.ui.folder.tree;

import com.obralix.music.ui.base.BaseFragment;

/**
 * Base of the folder-tree browser; the subclass creates the adapter in its view set-up.
 */
public abstract class TreeBaseFragment extends BaseFragment {
    protected FileMemoryAdapter adapter;
}
