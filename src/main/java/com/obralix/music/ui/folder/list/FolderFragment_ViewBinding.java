/*
 * Binds FolderFragment's view fields and its two listeners to the fragment layout, after the base
 * binding has done its own part. A touch on the show-root switch goes to switchStatus, and a click
 * on the search box goes to fakeClick through a debouncing click listener. unbind reverses
 * everything: it nulls the fields, removes both listeners and then calls the base unbind. A second
 * unbind call throws.
 */
package com.obralix.music.ui.folder.list;

import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.music.ui.base.BaseFragment_ViewBinding;

import teen.patti.music.player.paid.R;

public class FolderFragment_ViewBinding extends BaseFragment_ViewBinding {
  private FolderFragment target;

  /**
   * Kept here so unbind can remove the touch listener after the fragment's field has been cleared.
   */
  private View showRootView;

  private View searchBoxView;

  @SuppressLint("ClickableViewAccessibility")
  public FolderFragment_ViewBinding(final FolderFragment target, View source) {
    // The base binding handles the base fragment's views first.
    super(target, source);

    this.target = target;

    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
    target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
    target.ivNoFolders = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoFolders'", ImageView.class);
    target.llAdsContainerEmptyFolder = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyFolder'", LinearLayout.class);
    target.tvNoFolders = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoFolders'", TextView.class);
    target.frTreeFolder = Utils.findRequiredViewAsType(source, R.id.fr_tree_folder, "field 'frTreeFolder'", FrameLayout.class);
    target.frFolderDetail = Utils.findRequiredViewAsType(source, R.id.fr_folder_details, "field 'frFolderDetail'", FrameLayout.class);
    // The lookup and the type check are split so the same view can also get a listener, and the
    // message names both the field and the method for failures.
    View view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' and method 'switchStatus'");
    target.swShowRoot = Utils.castView(view, R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
    showRootView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        // castParam checks that the touched view is a SwitchCompat before passing it on, and the
        // returned value decides whether the event is consumed.
        return target.switchStatus(Utils.castParam(touched, "onTouch", 0, "switchStatus", 0, SwitchCompat.class), event);
      }
    });
    view = Utils.findRequiredView(source, R.id.box_search, "field 'rootOnAccess' and method 'fakeClick'");
    target.rootOnAccess = view;
    searchBoxView = view;
    // The debouncing listener filters out rapid repeat clicks before fakeClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fakeClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The same one-time guard as in the row binding: a second call throws before any field is
    // touched.
    this.target = null;

    target.rvFolders = null;
    target.swipeRefreshFolders = null;
    target.ivNoFolders = null;
    target.llAdsContainerEmptyFolder = null;
    target.tvNoFolders = null;
    target.frTreeFolder = null;
    target.frFolderDetail = null;
    target.swShowRoot = null;
    target.rootOnAccess = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    showRootView.setOnTouchListener(null);
    showRootView = null;
    searchBoxView.setOnClickListener(null);
    searchBoxView = null;

    // The base unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
