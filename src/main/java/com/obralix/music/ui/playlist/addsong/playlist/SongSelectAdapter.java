/*
 * Lists songs with a checkbox each and collects the ones the user ticks. The adapter keeps its own
 * selection list beside the shown songs. bind sets each row's checkbox and chosen marker from that
 * list, and a tap on the row or on the checkbox toggles the song in it and redraws every row so
 * the marks follow. getSelectedSongs hands that list to whoever saves the choice. The shown list
 * comes from the caller and is read live, so the caller refills it and then notifies.
 */
package com.obralix.music.ui.playlist.addsong.playlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.music.data.models.Song;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class SongSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The caller's list, read by reference; changes the caller makes appear only after a notify
     * call.
     */
    private List<Song> songs;
    /**
     * Holds the songs ticked so far, in the order they were ticked; a song is added only when it
     * is not already there, so the list never holds two equal entries.
     */
    private List<Song> selectedSongs = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public SongSelectAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public List<Song> getSelectedSongs() {
        // Returns the live selection list rather than a copy.
        return selectedSongs;
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song_select, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.cb_item_song_selected)
        CheckBox cbItemSongSelected;
        @BindView(R.id.iv_item_add_song_chosen)
        ImageView ivSongSelected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void clearViews() {
            // Only the title and artist are blanked; every bind sets the cover, checkbox and
            // marker again.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
        }

        @Override
        public void bind(final int pos) {
            super.bind(pos);

            final Song song = songs.get(pos);
            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());
            ToastUtils.loadSongCover(context, song.getData(), R.drawable.ic_img_song_default, ivItemSongAvatar);


            // The chosen marker and the checkbox follow selectedSongs, which is looked up through
            // Song's equals.
            cbItemSongSelected.setChecked(selectedSongs.contains(song));
            if (selectedSongs.contains(song)) {
                ivSongSelected.setVisibility(View.VISIBLE);
            } else {
                ivSongSelected.setVisibility(View.GONE);
            }

            // Toggles the song: a ticked song is removed and an unticked one is added. For
            // example, tapping an unticked row adds it, and the redraw then shows its checkbox
            // ticked and its marker visible.
            cbItemSongSelected.setOnClickListener(view -> {
                if (selectedSongs.contains(song)) {
                    selectedSongs.remove(song);
                } else {
                    selectedSongs.add(song);
                }
                // Redraws every row rather than only this one, which also sets these listeners
                // again.
                SongSelectAdapter.this.notifyDataSetChanged();
            });

            // A tap anywhere on the row toggles the song the same way the checkbox does.
            itemView.setOnClickListener(view -> {
                if (selectedSongs.contains(song)) {
                    selectedSongs.remove(song);
                } else {
                    selectedSongs.add(song);
                }
                SongSelectAdapter.this.notifyDataSetChanged();
            });
        }
    }

}
