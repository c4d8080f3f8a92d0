/*
 * Connects the album details layout to AlbumDetailsFragment. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and installs click listeners that call
 * the fragment's handlers. unbind reverses this: it nulls the fragment's fields, removes the
 * listeners and then lets the base binding release its part. A second unbind throws because target
 * has already been cleared.
 */
package com.obralix.music.ui.album.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseFragment_ViewBinding;

import teen.patti.music.player.paid.R;

public class AlbumDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AlbumDetailsFragment target;

  /**
   * The views carrying listeners are kept here so unbind can remove those listeners even after the
   * fragment's own fields are nulled.
   */
  private View shuffleAllView;

  private View sortListView;

  private View backView;

  private View rootContainerView;

  public AlbumDetailsFragment_ViewBinding(final AlbumDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvAlbumDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_detail_title, "field 'tvAlbumDetailTitle'", TextView.class);
    target.rvAlbumDetail = Utils.findRequiredViewAsType(source, R.id.rv_album_detail, "field 'rvAlbumDetail'", RecyclerView.class);
    target.swipeRefreshAlbumDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_album_detail, "field 'swipeRefreshAlbumDetail'", SwipeRefreshLayout.class);
    // One lookup serves both the btnShuffleAll field and the shuffAllSong click handler. A missing
    // id fails here with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_shuft_list, "field 'btnShuffleAll' and method 'shuffAllSong'");
    target.btnShuffleAll = view;
    shuffleAllView = view;
    // Clicks reach the fragment through ButterKnife's debouncing listener, which drops a repeat
    // click that arrives in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shuffAllSong();
      }
    });
    // The sort handler receives the clicked view, which the fragment uses to anchor the sort
    // dialog.
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    sortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListSong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_album_detail_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    // Setting any click listener marks the root as clickable, and that is what lets the empty
    // fakeClick handler take the taps.
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    rootContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumDetailsFragment target = this.target;
    // Guards against a second call, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbumDetailTitle = null;
    target.rvAlbumDetail = null;
    target.swipeRefreshAlbumDetail = null;
    target.btnShuffleAll = null;

    shuffleAllView.setOnClickListener(null);
    shuffleAllView = null;
    sortListView.setOnClickListener(null);
    sortListView = null;
    backView.setOnClickListener(null);
    backView = null;
    rootContainerView.setOnClickListener(null);
    rootContainerView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
