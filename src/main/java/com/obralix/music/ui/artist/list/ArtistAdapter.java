/*
 * Feeds a list of Artist models into a RecyclerView, with one inflated item_artist row per entry.
 * Each holder's bind(position) reads the shared artists list by index, builds the album and song
 * summary text, loads the art and sends row taps and overflow-button taps to the
 * ArtistItemListener. The list is kept as the caller's reference, so the owner changes it in place
 * and then notifies the adapter.
 */
package com.obralix.music.ui.artist.list;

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

import com.obralix.music.data.models.Artist;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.SafeClickListener;
import com.obralix.music.utils.ToastUtils;

import java.util.List;

import teen.patti.music.player.paid.R;

public class ArtistAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Same list object the owner passed in; getItemCount() and bind() both index into it.
     */
    private List<Artist> artists;
    private ArtistItemListener listener;

    public ArtistAdapter(Context context, List<Artist> artists, ArtistItemListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_artist, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_artist_art)
        ImageView ivItemArtistArt;
        @BindView(R.id.tv_item_artist_name)
        TextView tvItemArtistName;
        @BindView(R.id.tv_item_artist_info)
        TextView tvItemArtistInfo;
        @BindView(R.id.ib_item_artist_more)
        ImageButton ibItemArtistMore;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class; the returned
            // Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Resets only the two text views; the image is left for the next loadImage() call to
         * replace.
         */
        @Override
        protected void clearViews() {
            tvItemArtistName.setText("");
            tvItemArtistInfo.setText("");
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final Artist artist = artists.get(position);

            int count = artist.getNoOfAlbums();
            String info = count + " ";
            // The test is count <= 1, so both 0 and 1 take the singular string: 1 album gives "1 "
            // plus the singular text, 0 also gives the singular text, and 3 gives the plural.
            info += count <= 1 ? context.getString(R.string.info_album_one) : context.getString(R.string.info_album_multi);

            count = artist.getNoOfTracks();
            // Appends a comma and the track count with the same singular rule, so 2 albums and 1
            // track read "2 <albums>, 1 <song>".
            info += ", " + (count + " ");
            info += count <= 1 ? context.getString(R.string.info_song_one) : context.getString(R.string.info_song_multi);

            ToastUtils.loadImage(context, artist.getAlbumArtUri(), R.drawable.ic_img_artist_default, ivItemArtistArt);

            tvItemArtistName.setText(artist.getArtistName());
            tvItemArtistInfo.setText(info);

            // A new listener is set on every bind, so a recycled row always captures its current
            // artist and position; a null listener makes the tap do nothing.
            ibItemArtistMore.setOnClickListener(view -> {
                if (listener != null) {
                    listener.showArtistMenu(view, artist, position);
                }
            });

            // Tapping anywhere on the row opens the details for the artist captured at bind time.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null) {
                        listener.openArtistDetails(artist);
                    }
                }
            });
        }
    }
}
