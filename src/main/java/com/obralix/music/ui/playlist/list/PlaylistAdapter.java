/*
 * Shows playlists in a RecyclerView under two section headers. Position 0 heads the system
 * section, which holds the favorite and smart playlists expected at the front of the list; those
 * rows follow, then a second header, then the user playlists. getItemViewType recounts the leading
 * system entries on each call and stores the count in systemPlaylistCount. Both holders read that
 * count to map adapter positions to list indexes and to fill the header counts. Row taps and
 * more-button taps go to the PlaylistActionListener, and the list is held by reference so its
 * owner's edits show after a notify.
 */
package com.obralix.music.ui.playlist.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.pservices.loader.MostPlayedProvider;
import com.obralix.music.pservices.loader.RecentlyAddedProvider;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.SafeClickListener;
import com.obralix.music.utils.ToastUtils;

import java.util.List;

import teen.patti.music.player.paid.R;

public class PlaylistAdapter extends RecyclerView.Adapter {

    private List<Playlist> playlists;
    private Context context;
    private PlaylistActionListener listener;

    /**
     * Equals 1 plus the number of leading system playlists, which is the adapter position of the
     * user-section header. It is only current after getItemViewType has run for the present data.
     */
    private int systemPlaylistCount = 0;

    public PlaylistAdapter(Context context, List<Playlist> playlists, PlaylistActionListener listener) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((BaseViewHolder) holder, position);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View v;
        // Type 1 is a playlist row; any other type gets the header layout.
        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false);
            return new ViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_playlist_header, parent, false);
            return new HViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Favorite and smart playlists come first, followed by the user playlists
        systemPlaylistCount = 1;
        // Counting stops at the first entry that is neither favorite nor negative-id, so a system
        // playlist placed after a user one lands in the user section. For example, [Fav, -1, -2,
        // -3, A, B] gives 5, which puts the headers at positions 0 and 5.
        int i = 0;
        while (i < playlists.size()) {
            if (playlists.get(i).getFavorite() || playlists.get(i).getId() < 0) {
                systemPlaylistCount++;
                i++;
            } else {
                break;
            }
        }

        if (position == 0 || position == systemPlaylistCount) return 0;
        else return 1;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Two extra positions hold the headers; an empty list shows no headers at all.
        if(playlists.size() > 0) return playlists.size() + 2;
        else return 0;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_playlist_art)
        ImageView ivPlaylistArt;
        @BindView(R.id.tv_playlist_name)
        TextView tvPlaylistName;
        @BindView(R.id.tv_playlist_info)
        TextView tvPlaylistInfo;
        @BindView(R.id.ib_item_playlist_more)
        ImageButton ibItemPlaylistMore;


        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        protected void clearViews() {
            tvPlaylistName.setText("");
            tvPlaylistInfo.setText("");
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            Playlist playlist;
            // Rows before the user header skip one header and rows after it skip two. With
            // systemPlaylistCount 5, position 2 maps to index 1 and position 6 to index 4.
            if(position > systemPlaylistCount) {
                playlist = playlists.get(position - 2);
            }
            else  {
                playlist = playlists.get(position - 1);
            }
            int songCount = 0;
            // Smart playlists count their songs by querying their sources on every bind, which
            // RecyclerView does on the main thread; stored playlists use their loaded song list.
            if (playlist.getId() == -3L)
                songCount = RecentlyAddedProvider.getSongs(context).size();
            else if (playlist.getId() == -2L)
                songCount = MostPlayedProvider.getSongs(context).size();
            else if (playlist.getId() == -1L)
                songCount = (int) DataManager.getInstance().getGreenDAOHelper().getSongCountInHistory();
            else songCount = playlist.getSongList().size();

            String info = "";
            info += songCount + " ";
            // Zero and one both take the singular string, so an empty playlist reads "0 " followed
            // by the singular word.
            if (songCount <= 1) info += context.getString(R.string.info_song_one);
            else info += context.getString(R.string.info_song_multi);

            String coverPath = playlist.getSongAvatar() != null ? playlist.getSongAvatar().data : "";
            ToastUtils.loadSongCover(context, coverPath, R.drawable.ic_img_playlist_default, ivPlaylistArt);

            tvPlaylistName.setText(playlist.getShowedPlaylistName());
            tvPlaylistInfo.setText(info);
            // Both listeners capture this bind's playlist and position, and they are replaced on
            // every rebind.
            ibItemPlaylistMore.setOnClickListener(v -> {
                if (listener != null) listener.onPlaylistMoreClick(v, playlist, position);
            });

            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null) listener.onPlaylistClick(playlist);
                }
            });
        }
    }

    /**
     * Header row whose counts are derived from systemPlaylistCount; for example, 6 playlists with
     * a count of 5 give system (4) and user (2).
     */
    public class HViewHolder extends BaseViewHolder {

        @BindView(com.utility.R.id.title)
        TextView tvTitle;

        public HViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clearViews() {
            tvTitle.setText("");
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            if(position == 0) tvTitle.setText(context.getString(R.string.s_system_playlists) + " (" + (systemPlaylistCount - 1) + ")");
            else tvTitle.setText(context.getString(R.string.s_user_playlists) + " (" + (playlists.size() - systemPlaylistCount + 1) + ")");
        }
    }
}
