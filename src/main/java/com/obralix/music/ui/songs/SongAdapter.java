/*
 * Shows songs in a RecyclerView, one row for each entry of the list given to the constructor, and
 * passes row and menu taps to a SongClickListener. onCreateViewHolder and onBindViewHolder hand
 * off to createSongViewHolder and bindViewHolder, which inflate a row layout and fill it from
 * songs.get(position). Each row shows cover, title, artist and duration, plus an icon telling
 * whether the song is the player's current song and whether it is playing. The list is stored as
 * given, so its owner edits it and calls notifyDataSetChanged itself.
 */
package com.obralix.music.ui.songs;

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
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicPlayer;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ToastUtils;
import com.utility.DebugLog;

import java.util.List;

import teen.patti.music.player.paid.R;

public class SongAdapter extends RecyclerView.Adapter {

	/**
	 * The same list object the caller passed in. getItemCount reads its size, so it must not be
	 * null.
	 */
	private List<Song>	songs;
	private Context		context;
	private SongClickListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return createSongViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		bindViewHolder((BaseViewHolder) holder, position);
	}

	public SongAdapter(Context context, List<Song> songs, SongClickListener listener) {
		this.context = context;
		this.songs = songs;
		this.listener = listener;
	}

	/**
	 * Set through setTagId and put on the more button as its tag at click time, so the listener
	 * can read it from the view. Stays 0 until set.
	 */
	private long lastTag = 0;

	public ViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
		// With no listener, a separate no-press layout is used, and the ViewHolder constructor
		// also shrinks the more button to zero width.
		int layoutResId = listener == null ? R.layout.item_song_no_press : R.layout.item_song;
		View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		return new ViewHolder(view);
	}

	public void setTagId(long tagId) {
		this.lastTag = tagId;
	}

	/**
	 * onBindViewHolder casts each holder to BaseViewHolder before calling this. Every holder must
	 * extend it, as ViewHolder does.
	 */
	public void bindViewHolder(BaseViewHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public int getItemCount() {
		return songs.size();
	}

	public class ViewHolder extends BaseViewHolder {

		/**
		 * A row ignores a tap that comes less than 400 ms after its last accepted tap. The timer
		 * belongs to each holder, so it is kept separately for each row view.
		 */
		private final long	clickIntervalMs		= 400;
		private long		lastClickTime		= 0;

		@BindView(R.id.iv_item_song_visualization)
		ImageView			ivItemSongVisualization;

		@BindView(R.id.iv_item_normal)
		ImageView			ivItemNormal;
		@BindView(R.id.iv_item_song_avatar)
		ImageView			ivItemSongAvatar;
		@BindView(R.id.tv_item_song_title)
		TextView			tvItemSongTitle;
		@BindView(R.id.tv_item_song_artist)
		TextView			tvItemSongArtist;
		@BindView(R.id.ib_item_song_more)
		ImageButton			ibItemSongMore;
		@BindView(R.id.tv_item_song_duration)
		TextView			tvItemSongDuration;
		@BindView(R.id.rl_song)
		RelativeLayout		rlSong;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);

			// Setting the width to zero hides the more button without changing its visibility.
			// This runs once, when the holder is created.
			if (listener == null) {
				ibItemSongMore.getLayoutParams().width = 0;
			}

		}

		@Override
		protected void clearViews() {
			tvItemSongTitle.setText("");
			tvItemSongArtist.setText("");
			tvItemSongDuration.setText("");
			ivItemNormal.setImageResource(R.drawable.music_wave);
		}

		@Override
		public void bind(int position) {
			super.bind(position);

			// position must be a valid index into songs at bind time.
			final Song song = songs.get(position);

			ToastUtils.loadSongCover(context, song.getData(), R.drawable.ic_img_song_default, ivItemSongAvatar);

			tvItemSongTitle.setText(song.getTitle());
			tvItemSongArtist.setText(song.getArtistName());
			tvItemSongDuration.setText(ToastUtils.formatDuration(song.getDuration()));

			// Holders are reused, so the static icon is reset on every bind before the state
			// branches below choose which icon shows.
			ivItemNormal.setImageResource(R.drawable.music_wave);

			// Three cases. If the player is playing and its current song has the same data path,
			// the animated wave shows. If instead the current song has the same cursorId, the
			// static active wave shows as the paused state. Otherwise only the normal icon shows.
			// Example: the current song matches this row's cursorId but isPlaying() is false, so
			// the second branch runs.
			if (MusicPlayer.isPlaying() && MusicPlayer.getCurrentSong().getData().equals(song.getData())) {
				// Playing
				DebugLog.loge("Playing : " + song.getTitle());
				ivItemNormal.setVisibility(View.GONE);
				ivItemSongVisualization.setVisibility(View.VISIBLE);
				Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
			} else if (MusicPlayer.getCurrentSong().cursorId == song.cursorId) {
				// Pause
				DebugLog.loge("Pause : " + song.getTitle());
				ivItemSongVisualization.setVisibility(View.VISIBLE);
				ivItemNormal.setVisibility(View.GONE);
				// An earlier animated wave load on this row must not come back over the pause icon
				Glide.clear(ivItemSongVisualization);
				ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
			} else {
				ivItemSongVisualization.setVisibility(View.GONE);
				ivItemNormal.setVisibility(View.VISIBLE);
			}

			ibItemSongMore.setOnClickListener(view -> {
				if (listener != null) {
					// The tag is set just before the menu call, so the listener sees the latest
					// value passed to setTagId.
					view.setTag(lastTag);
					listener.showSongMenu(view, song, position);
				}
			});

			itemView.setOnClickListener(view -> {

				long now = System.currentTimeMillis();
				// Example: taps at 1000 and 1300 ms. The second is dropped, since 300 < 400, and
				// lastClickTime stays 1000. A tap at 1450 ms is then accepted, since 450 ≥ 400.
				if (now - lastClickTime < clickIntervalMs) {
					return;
				}
				lastClickTime = now;

				if (listener != null) {
					listener.onSongClick(song, position);
				}

			});
		}
	}
}
