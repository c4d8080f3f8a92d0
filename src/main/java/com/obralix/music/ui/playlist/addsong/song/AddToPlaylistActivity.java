package com.obralix.music.ui.playlist.addsong.song;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

/**
 * Adds the songs named by the intent's extra (SONG_ID, ALBUM_NAME, ARTIST_NAME, PLAYLIST_ID or
 * FOLDER_ID) to the playlists the user ticks; the button creates a new playlist.
 */
public class AddToPlaylistActivity extends BaseActivity implements PlaylistAddSongView {

    private PlaylistAddSongPresenter presenter;
    private List<Playlist> playlists = new ArrayList<>();
    private List<Long> selectedIds = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_to_playlist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyThemeBackground(findViewById(R.id.container_add_song_to_playlist));
        ((ImageView) findViewById(R.id.iv_no_data)).setImageResource(R.drawable.ic_no_playlist);
        ((TextView) findViewById(R.id.tv_no_data)).setText(R.string.tab_playlist_no_playlist);

        adapter = new PlaylistSelectAdapter();
        RecyclerView rvPlaylists = findViewById(R.id.rv_song_to_pl_data);
        rvPlaylists.setLayoutManager(new LinearLayoutManager(this));
        rvPlaylists.setAdapter(adapter);
        findViewById(R.id.fab_create_playlist).setVisibility(View.VISIBLE);
        findViewById(R.id.fab_create_playlist).setOnClickListener(v -> showCreatePlaylistDialog());

        presenter = new PlaylistAddSongPresenter(this);
        presenter.attachView(this);
        presenter.addSongsFromBundle(getIntent().getExtras());
    }

    /**
     * A new playlist is saved with PLAYLIST_LIST_CHANGED, so the list reloads with it.
     */
    private void showCreatePlaylistDialog() {
        new MaterialDialog.Builder(this).title(R.string.add_new_playlist_title)
                .input(getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
                    String name = input.toString().trim();
                    if (name.isEmpty()) ToastUtils.showToast(this, R.string.msg_playlist_name_empty);
                    else if (presenter.playlistExists(name)) ToastUtils.showToast(this, R.string.msg_playlist_name_exist);
                    else presenter.createPlaylist(name);
                }).positiveText(R.string.msg_add).negativeText(R.string.msg_cancel).show();
    }

    @Override
    public void showTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        this.playlists.clear();
        if (playlists != null) this.playlists.addAll(playlists);
        adapter.notifyDataSetChanged();
        findViewById(R.id.iv_no_data).setVisibility(this.playlists.isEmpty() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_no_data).setVisibility(this.playlists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSongsAdded() {
        ToastUtils.showToast(this, R.string.msg_add_song_to_playlist_ok);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            presenter.addSongsToPlaylists(selectedIds);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * One row per playlist: cover, name and song count; a tap ticks or unticks it.
     */
    private class PlaylistSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_select, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Playlist playlist = playlists.get(position);
            View row = holder.itemView;
            int count = playlist.getSongList().size();
            ToastUtils.loadSongCover(AddToPlaylistActivity.this, playlist.getSongAvatar() != null ? playlist.getSongAvatar().data : "",
                    R.drawable.ic_img_playlist_default, (ImageView) row.findViewById(R.id.iv_item_song_avatar));
            ((TextView) row.findViewById(R.id.tv_item_song_title)).setText(playlist.getShowedPlaylistName());
            ((TextView) row.findViewById(R.id.tv_item_song_artist)).setText(count + " " + getString(count <= 1 ? R.string.info_song_one : R.string.info_song_multi));
            row.findViewById(R.id.iv_item_add_song_chosen).setVisibility(selectedIds.contains(playlist.getId()) ? View.VISIBLE : View.GONE);
            row.setOnClickListener(v -> {
                if (!selectedIds.remove(playlist.getId())) selectedIds.add(playlist.getId());
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }
    }
}
