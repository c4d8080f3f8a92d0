/*
 * Screen where the user picks songs to add to a playlist. onCreate binds the views, attaches an
 * AddSongPresenter and sets up the toolbar and list, then asks the presenter to load data from the
 * intent's extras. The presenter answers through the AddSongView callbacks showTitle and
 * showSongs, and after a save onSongsAdded shows a message and goes back. The selection lives in
 * SongSelectAdapter, and the save menu action passes it to the presenter. An empty list shows a
 * placeholder image and text, where an ad may take the place of the image, and refreshData loads
 * the bottom banner.
 */
package com.obralix.music.ui.playlist.addsong.playlist;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.music.AppConfig;
import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.AdsHelper;
import com.obralix.music.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class PlaylistAddSongActivity extends BaseActivity implements AddSongView {

    @BindView(R.id.container_add_song_to_playlist)
    View container;
    @BindView(R.id.toolbar)
    Toolbar toolbarSongToPl;
    @BindView(R.id.app_bar_song_to_pl)
    AppBarLayout appBarSongToPl;
    @BindView(R.id.rv_song_to_pl_data)
    RecyclerView rvSongToPlData;
    @BindView(R.id.fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;
    @BindView(R.id.iv_no_data)
    ImageView ivSongToPlNoPl;
    @BindView(R.id.tv_no_data)
    TextView tvSongToPlNoPl;
    @BindView(R.id.ll_ads_container_empty)
    LinearLayout llAdsContainerEmptySong;

    private List<Song> songs = new ArrayList<>();
    private AddSongPresenter presenter;
    private Context context;
    private SongSelectAdapter adapter;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_to_playlist);
        ButterKnife.bind(this);
        context = this;
        // These playlist placeholders are replaced with song placeholders by
        // applyOverrideTransition below.
        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_playlist);
        tvSongToPlNoPl.setText(R.string.tab_playlist_no_playlist);

        presenter = new AddSongPresenter(context);
        presenter.attachView(this);

        // Runs before loading, so the adapter already exists when showSongs notifies it.
        applyOverrideTransition();

        Bundle bundle = getIntent().getExtras();
        presenter.loadPlaylistData(bundle);
    }

    private void applyOverrideTransition() {

        setSupportActionBar(toolbarSongToPl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyThemeBackground(container);

        // make the toolbar title single-line and scroll as a marquee
        try {
            // Reads the Toolbar's private title view by reflection; if the field is missing or
            // cannot be accessed, the catch leaves the title with its default style.
            Field titleField = toolbarSongToPl.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            TextView toolbarTextView = (TextView) titleField.get(toolbarSongToPl);
            toolbarTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            toolbarTextView.setFocusable(true);
            toolbarTextView.setFocusableInTouchMode(true);
            toolbarTextView.requestFocus();
            toolbarTextView.setSingleLine(true);
            toolbarTextView.setSelected(true);
            // A limit of -1 makes the marquee repeat without end.
            toolbarTextView.setMarqueeRepeatLimit(-1);
            toolbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // no need to handle this exception
        }

        // Playlist creation is not offered on this screen, so the button is hidden.
        fabCreatePlaylist.setVisibility(View.GONE);

        ivSongToPlNoPl.setImageResource(R.drawable.ic_no_song);
        tvSongToPlNoPl.setText(getString(R.string.lbl_no_songs));
        tvSongToPlNoPl.setTextColor(getResources().getColor(R.color.white));

        // The adapter gets the activity's own songs list, so showSongs refills that list in place
        // instead of replacing it.
        adapter = new SongSelectAdapter(context, songs);
        rvSongToPlData.setLayoutManager(new LinearLayoutManager(context));
        rvSongToPlData.setAdapter(adapter);
    }

    /**
     * Shows the placeholder image, text and ad container when there are no songs and hides all
     * three otherwise; updateEmptyViewAd may then hide the image again.
     */
    private void updateEmptyState() {
        if (songs.isEmpty()) {
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            tvSongToPlNoPl.setVisibility(View.VISIBLE);
            ivSongToPlNoPl.setVisibility(View.VISIBLE);
            updateEmptyViewAd();
        } else {
            llAdsContainerEmptySong.setVisibility(View.GONE);
            tvSongToPlNoPl.setVisibility(View.GONE);
            ivSongToPlNoPl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSongs(List<Song> songs) {
        // A null list is treated as empty: the list is cleared and the placeholders appear.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        // The list is cleared first, so a reload replaces earlier songs instead of adding to them.
        this.songs.clear();
        this.songs.addAll(songs);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void showTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onSongsAdded() {
        ToastUtils.showToast(context, R.string.msg_add_song_to_playlist_ok);
        // Goes back once the presenter reports that the songs were saved.
        onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {

            // Passes the adapter's selection list itself, not a copy.
            presenter.addSongsToPlaylist(adapter.getSelectedSongs());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view attached in onCreate.
        presenter.detachView();
    }

    @Override
    protected void refreshData() {
        loadBannerAd(llBannerBottom);
    }

    public void updateEmptyViewAd() {
        try {
            // The ad is used only while ads are enabled and the list is empty.
            if (AppConfig.adsEnabled && songs.isEmpty()) {
                // The shared empty-view ad is placed only when it has a view that is visible, and
                // then it replaces the placeholder image; otherwise the image is shown.
                if (AdsHelper.emptyViewAd != null && AdsHelper.emptyViewAd.getAdView() != null
                        && AdsHelper.emptyViewAd.getAdView().getVisibility() == View.VISIBLE) {
                    ivSongToPlNoPl.setVisibility(View.GONE);
                    AdsHelper.emptyViewAd.addToContainer(llAdsContainerEmptySong);
                } else {
                    ivSongToPlNoPl.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
