/*
 * Lists FileInfo entries in a RecyclerView, using two row kinds: a song row for entries that carry
 * a Song and a file or folder row for the rest. getItemViewType picks the kind from the entry,
 * createHolder inflates the matching layout, and each holder's bind reads its entry by position
 * from the shared items list. Song row taps go to the SongClickListener and other row taps go to
 * the FileItemListener; either listener may be null, and then the tap does nothing. setItems swaps
 * the whole list and redraws every row.
 */
package com.obralix.music.ui.folder.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obralix.music.data.models.FileInfo;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.ui.songs.SongClickListener;
import com.obralix.music.utils.ToastUtils;
import com.obralix.music.utils.storage.MediaEditHelper;
import com.utility.DebugLog;

import java.io.File;
import java.util.List;

import teen.patti.music.player.paid.R;

public class FileMemoryAdapter extends RecyclerView.Adapter {

    private FileItemListener actionListener;
    private SongClickListener listener;
    private Context context;
    /**
     * Kept by reference, not copied, so the caller's later edits appear only when rows are
     * rebound, for example after setItems.
     */
    private List<FileInfo> items;

    public FileMemoryAdapter(Context context, List<FileInfo> items, FileItemListener actionListener, SongClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.actionListener = actionListener;
    }

    /**
     * No diff is computed, so every visible row is rebound against the new list.
     */
    public void setItems(List<FileInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder kinds made by createHolder extend BaseViewHolder, so this cast holds for
        // every holder this adapter creates.
        bindHolder((BaseViewHolder) holder, position);
    }

    // 1: song row, 0: file or folder row
    @Override
    public int getItemViewType(int position) {
        // For example, an entry whose song field is set returns 1 and later gets the item_song
        // layout; an entry for a plain folder returns 0.
        if (items.get(position).song != null) {
            return 1;
        } else {
            return 0;
        }
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the song layout; 0 and any other value fall through to the file layout.
        switch (viewType) {
            case 1:
                return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false));
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SongViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_song_visualization)
        ImageView ivItemSongVisualization;
        @BindView(R.id.iv_item_normal)
        ImageView ivItemNormal;
        @BindView(R.id.ib_item_song_more)
        ImageButton ibItemSongMore;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_duration)
        TextView tvItemSongDuration;
        @BindView(R.id.rl_song)
        RelativeLayout rlSong;

        public SongViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the generated
            // FileMemoryAdapter$SongViewHolder_ViewBinding class.
            ButterKnife.bind(this, view);
        }

        @Override
        protected void clearViews() {
            // Puts the row back to blank texts and the default wave icon.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
            ivItemNormal.setImageResource(R.drawable.music_wave);
        }

        @Override
        public void bind(int pos) {
            super.bind(pos);
            // Not null here, because this holder is created only for view type 1, which requires a
            // song.
            Song songObj = items.get(pos).song;
            ToastUtils.loadSongCover(context, songObj.getData(), R.drawable.ic_img_song_default, ivItemSongAvatar);
            tvItemSongTitle.setText(songObj.getTitle());
            tvItemSongArtist.setText(songObj.getArtistName());
            tvItemSongDuration.setText(ToastUtils.formatDuration(songObj.getDuration()));
            ivItemNormal.setImageResource(R.drawable.music_wave);
            // There are three states, matched by cursorId against the player's current song:
            // playing shows the animated wave, the current song paused shows the static active
            // wave, and any other song shows the normal icon.
            if (MusicPlayer.isPlaying() && MusicPlayer.getCurrentSong().cursorId == songObj.cursorId) {
                DebugLog.loge("Playing : " + songObj.getTitle());
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(R.raw.wave)
                        .into(ivItemSongVisualization);
            } else if (MusicPlayer.getCurrentSong().cursorId == songObj.cursorId) {
                DebugLog.loge("Pause : " + songObj.getTitle());
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
            } else {
                ivItemSongVisualization.setVisibility(View.GONE);
                ivItemNormal.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, so they capture this bind's song and position
            // instead of those of an earlier entry that used the row.
            ibItemSongMore.setOnClickListener(v -> {
                if (listener != null) {
                    // The tag is set on the clicked button before it is handed to showSongMenu.
                    v.setTag(-1l);
                    listener.showSongMenu(v, songObj, pos);
                }
            });
            itemView.setOnClickListener(v -> {
                if (listener != null)
                    listener.onSongClick(songObj, pos);
            });
        }
    }


    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_name_folder)
        TextView title;
        @BindView(R.id.item_create_time)
        TextView timeCreate;
        @BindView(R.id.item_size)
        TextView itemSizeCount;
        @BindView(R.id.item_thumbnail_image)
        ImageView thumbnail;
        @BindView(R.id.item_more_option)
        ImageView moreOption;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void clearViews() {
            title.setText("");
            // timeCreate and itemSizeCount are optional bindings and are null when the layout
            // lacks them.
            if (null != timeCreate)
                timeCreate.setText("");
            if (null != itemSizeCount)
                itemSizeCount.setText("");

        }

        @Override
        public void bind(int pos) {
            super.bind(pos);
            FileInfo item = items.get(pos);
            String path = item.getPath();
            title.setText(item.getName());
            // An entry counts as a folder if its flag says so or if the path is a directory on
            // disk; the second check reads the file system for entries whose flag is false.
            if (item.isDirectory || new File(item.getPath()).isDirectory()) {
                Glide.with(context).load(R.drawable.ic_folder).into(thumbnail);
            } else {
                // The audio check is done by MediaEditHelper on the path alone.
                if (MediaEditHelper.isAudioFile(path)) {
                    Glide.with(context).load(R.drawable.ic_music_default).into(thumbnail);
                } else {
                    // Other files show no icon, not the one of the row's earlier entry
                    Glide.clear(thumbnail);
                }
            }
            // Shows the file's last modified time, formatted with the date format MediaEditHelper
            // takes from the context.
            if (null != timeCreate)
                timeCreate.setText(MediaEditHelper.getLastModifiedDate(path, MediaEditHelper.getDateFormat(context)));
            // Both lambdas capture this bind's item and pos, which reach FileItemListener
            // unchanged.
            moreOption.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onMoreClick(v, item, pos);
            });
            itemView.setOnClickListener(v -> {
                if (actionListener != null) actionListener.onItemClick(v, item, pos);
            });
        }
    }
}
