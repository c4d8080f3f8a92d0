/*
 * Shows the player's queue in a RecyclerView, one row per song, and marks the row of the song that
 * is playing now. onCreateViewHolder inflates a row and builds a ViewHolder whose constructor
 * binds its views. onBindViewHolder hands the position to ViewHolder.bind, which reads the song
 * from the shared list and compares it with MusicPlayer's current song. The list is held by
 * reference, so a caller that changes it must also call a notify method, while setSongs swaps in a
 * new list and redraws every row.
 */
package com.obralix.music.ui.player.fragments.playing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ToastUtils;

import java.util.List;

import teen.patti.music.player.paid.R;

public class PlayingAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list, not a copy; getItemCount and bind read it live.
     */
    private List<Song> songs;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from inflateViewHolder, which returns a BaseViewHolder, so this cast
        // holds.
        bindViewHolder((BaseViewHolder) holder, position);

    }

    public PlayingAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playing_song, parent, false);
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
        @BindView(R.id.iv_item_song_playing)
        ImageView ivItemSongPlaying;
        @BindView(R.id.tv_item_song_duration)
        TextView tvItemSongDuration;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        @Override
        protected void clearViews() {
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
        }

        @Override
        public void bind(final int position) {
            super.bind(position);

            final Song song = songs.get(position);

            tvItemSongTitle.setText(song.title);
            tvItemSongArtist.setText(song.artistName);
            ToastUtils.loadSongCover(context, song.data, R.drawable.ic_img_song_default, ivItemSongAvatar);

            Song currentSong = MusicPlayer.getCurrentSong();
            // The match is by the song's data value, not by position, so two queue entries with
            // equal data would both show the indicator.
            if (currentSong.getData().equals(song.getData())) {
                ivItemSongPlaying.setVisibility(View.VISIBLE);
                // While playing, Glide loads the animated playing icon into the marker; while
                // paused, the same slot shows a still icon instead.
                if (MusicPlayer.isPlaying()) {
                    Glide.with(context).load(R.raw.playing_icon).into(ivItemSongPlaying);
                } else {
                    ivItemSongPlaying.setImageResource(R.drawable.music2);
                }
            } else {
                // Hidden rather than left alone, because a recycled row may still show the marker
                // from a song it displayed before.
                ivItemSongPlaying.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so it always captures the song this row
            // shows now.
            itemView.setOnClickListener(view -> MusicPlayer.playSong(song));
        }
    }
}
