/*
 * Overrides of bind should call super.bind first, so clearViews runs before the row is filled for
 * its new position.
 */
package com.obralix.music.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder whose bind first clears what the recycled row showed before.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void clearViews();

    public void bind(int position) {
        clearViews();
    }
}
