/*
 * Adapts a list of albums to a RecyclerView, as grid cells or list rows depending on gridMode when
 * each holder is inflated. Each row shows art, name and info, plus an optional track count. A tap
 * on the row goes to AlbumClickListener.openAlbum, and a tap on the optional more button goes to
 * showAlbumMenu. The list is held by reference, so callers change its contents and then notify the
 * adapter.
 */
package com.obralix.music.ui.album.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.music.data.models.Album;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.SafeClickListener;
import com.obralix.music.utils.ToastUtils;

import java.util.List;

import teen.patti.music.player.paid.R;

public class AlbumAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<Album> albums;
  private AlbumClickListener listener;
  /**
   * Read only in createHolder, so a change applies to holders inflated afterwards, not to those
   * already created.
   */
  private boolean gridMode = false;

  public AlbumAdapter(Context context, List<Album> albums, AlbumClickListener listener) {
    this.context = context;
    this.albums = albums;
    this.listener = listener;
  }

  public void setGridMode(boolean gridMode) {
    this.gridMode = gridMode;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * The cast relies on every holder coming from createHolder, which always returns this adapter's
   * ViewHolder.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((BaseViewHolder) holder, position);
  }

  public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    // Grid mode inflates item_album, otherwise item_album_list; either layout must hold the three
    // required ids bound in ViewHolder.
    return new ViewHolder(LayoutInflater.from(context).inflate((gridMode ? R.layout.item_album : R.layout.item_album_list), parent, false));
  }

  public void bindViewHolder(BaseViewHolder holder, int position) {
    holder.bind(position);
  }

  @Override public int getItemCount() {
    return albums.size();
  }

  public class ViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_item_album_art) ImageView ivItemAlbumArt;
    @Nullable @BindView(R.id.tv_song_count) TextView tvSongCount;
    @BindView(R.id.tv_item_album_name) TextView tvItemAlbumName;
    @BindView(R.id.tv_item_album_info) TextView tvItemAlbumInfo;
    @Nullable @BindView(R.id.ib_item_album_more_list) ImageButton ibItemAlbumMore;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    @Override protected void clearViews() {
      tvItemAlbumName.setText("");
      tvItemAlbumInfo.setText("");
      // The optional count view is reset to "0" rather than left blank.
      if (tvSongCount != null) tvSongCount.setText("0");
    }

    /**
     * The position captured by the more-button listener is the index at bind time and is passed
     * unchanged to showAlbumMenu.
     */
    @Override public void bind(final int position) {
      final Album album = albums.get(position);

      ToastUtils.loadImage(context,
          album.getAlbumArtUri(),
          R.drawable.ic_img_album_default, ivItemAlbumArt);

      // String.valueOf turns a null name or info into the text "null" instead of throwing.
      tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));
      tvItemAlbumInfo.setText(String.valueOf(album.getAlbumInfo()));

      if (tvSongCount != null) tvSongCount.setText(String.valueOf(album.getNoOfTracks()));

      // The row listener is replaced on every bind, so a recycled holder opens the album it
      // currently shows. A null listener makes taps do nothing.
      itemView.setOnClickListener(new SafeClickListener() {
        @Override public void onSafeClick(View v) {
          if (listener != null) listener.openAlbum(album);
        }
      });

      if (ibItemAlbumMore != null) ibItemAlbumMore.setOnClickListener(view -> {
        if (listener != null) listener.showAlbumMenu(view, album, position);
      });
    }
  }
}
