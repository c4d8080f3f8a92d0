/*
 * Shows folders in a RecyclerView with one row per folder and passes row taps and more-button taps
 * to a listener. The adapter keeps the caller's list reference rather than a copy. Row count and
 * row contents therefore follow whatever the caller puts in that list before notifying. Each bound
 * row shows the folder's name, its path and its creation date. Its icon is chosen by asking the
 * GreenDAO helper whether the folder id is excluded.
 */
package com.obralix.music.ui.folder.list;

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

import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.SafeClickListener;
import com.obralix.music.utils.ToastUtils;
import com.utility.UtilsLib;

import java.util.List;

import teen.patti.music.player.paid.R;

public class FolderAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * Shared with the caller: no copy is made, so edits to the list must be followed by a notify
     * call.
     */
    private List<Folder> folders;
    /**
     * May be null; both click handlers check for null before they call it.
     */
    private FolderItemListener listener;

    public FolderAdapter(Context context, List<Folder> folders, FolderItemListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, and parent is passed
        // only so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder reads its own data from folders by this position inside bind.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;
        @BindView(R.id.tv_item_folder_title)
        TextView tvItemFolderTitle;
        @BindView(R.id.tv_item_folder_path)
        TextView tvItemFolderPath;
        @BindView(R.id.tv_item_folder_created)
        TextView tvItemFolderCreated;
        @BindView(R.id.ib_item_folder_more)
        ImageButton ibItemFolderMore;
        @BindView(R.id.rl_folder)
        RelativeLayout rlFolder;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clearViews() {
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
            tvItemFolderCreated.setText("");
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            // position must lie in 0 to size minus 1, and List.get throws for anything outside
            // that range.
            Folder folder = folders.get(position);
            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());
            // The creation time is shown as a two-digit day, a two-digit month and a four-digit
            // year, separated by slashes.
            tvItemFolderCreated.setText(UtilsLib.getDateTime(folder.getCreated(), "dd/MM/yyyy"));

            // The excluded state is looked up again on every bind, so a change in the exclude list
            // only shows after the row is rebound. Placeholder and image use the same drawable.
            if (DataManager.getInstance().getGreenDAOHelper().isExcludeFolder(folder.getId()))
                ToastUtils.loadImage(context, R.drawable.folder_blacklist, R.drawable.folder_blacklist, ivItemFolderAvatar);
            else
                ToastUtils.loadImage(context, R.drawable.ic_folder, R.drawable.ic_folder, ivItemFolderAvatar);

            // The lambda captures the folder and position from bind time, so after a list change
            // without a rebind it reports the old values.
            ibItemFolderMore.setOnClickListener(view -> {
                if (listener != null)
                    listener.onMoreClick(view, folder, position);
            });

            // A row tap opens the folder through the listener; only the more button reports the
            // position.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null)
                        listener.onFolderClick(folder);
                }
            });
        }
    }

}
