/*
 * Displays a list of folders in a RecyclerView, each row with a checkbox, a name, a path and two
 * action buttons, and tracks which folders the user has selected. The list passed in is held by
 * reference, so the owner can change it and then call notifyDataSetChanged to refresh the rows.
 * Tapping a row toggles the folder in the selection. The show and info buttons hand the folder and
 * its position to the FolderActionListener. The excludeMode flag is read when each holder is
 * created and picks the button icon and folder image for the row.
 */
package com.obralix.music.ui.exclude.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.music.data.models.Folder;
import com.obralix.music.ui.base.BaseViewHolder;
import com.obralix.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import teen.patti.music.player.paid.R;

public class FolderSelectAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Folder> folders;
    /**
     * Membership is tested with contains and remove, so the selection depends on Folder equality,
     * and a folder equal to one already selected counts as selected.
     */
    private List<Folder> selectedFolders = new ArrayList<>();
    private boolean excludeMode = false;
    private FolderActionListener listener;

    public FolderSelectAdapter(Context context, List<Folder> folders, boolean excludeMode, FolderActionListener listener) {
        this.context = context;
        this.folders = folders;
        this.excludeMode = excludeMode;
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so callers see later toggles and
     * clearSelection.
     */
    public List<Folder> getSelectedFolders() {
        return selectedFolders;
    }

    /**
     * Redraws every row so that each checkbox is unchecked again after the selection is emptied.
     */
    public void clearSelection() {
        selectedFolders.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View folderView = LayoutInflater.from(context).inflate(R.layout.item_folder_select, parent, false);
        return new ViewHolder(folderView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.cbItemFolderSelected)
        CheckBox cbItemFolderSelected;

        @BindView(R.id.iv_item_folder_avatar)
        ImageView ivItemFolderAvatar;

        @BindView(R.id.tv_item_folder_title)
        TextView tvItemFolderTitle;

        @BindView(R.id.tv_item_folder_path)
        TextView tvItemFolderPath;

        @BindView(R.id.rl_folder)
        RelativeLayout rlFolder;

        @BindView(R.id.btn_show)
        ImageButton btnShow;

        @BindView(R.id.btn_info)
        ImageButton btnInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The icon and image are set once per holder, not per bind; this is correct only
            // because excludeMode is fixed for the adapter's lifetime.
            if (excludeMode) {
                btnShow.setImageResource(R.drawable.ic_show);
                ToastUtils.loadImage(itemView.getContext(), R.drawable.folder_blacklist, R.drawable.folder_blacklist, ivItemFolderAvatar);
            } else {
                btnShow.setImageResource(R.drawable.ic_hide);
                ToastUtils.loadImage(itemView.getContext(), R.drawable.ic_folder, R.drawable.ic_folder, ivItemFolderAvatar);
            }
        }

        @Override
        protected void clearViews() {
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
        }

        @Override
        public void bind(final int position) {
            super.bind(position);
            final Folder folder = folders.get(position);
            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());
            // Rows are recycled, so the checkbox must be set explicitly in both cases or it would
            // keep the state of a folder shown earlier in this view.
            if (selectedFolders.contains(folder)) {
                cbItemFolderSelected.setChecked(true);
            } else {
                cbItemFolderSelected.setChecked(false);
            }

            // The checkbox is updated directly rather than through notifyItemChanged, which keeps
            // the list and the visible state in step without rebinding the row.
            itemView.setOnClickListener(view -> {
                if (selectedFolders.contains(folder)) {
                    selectedFolders.remove(folder);
                    cbItemFolderSelected.setChecked(false);
                } else {
                    selectedFolders.add(folder);
                    cbItemFolderSelected.setChecked(true);
                }
            });
            btnShow.setOnClickListener(view -> {
                // Keep the folder in the selection, once, so the result message can refer to it
                if (!selectedFolders.contains(folder)) selectedFolders.add(folder);
                // The listener receives the position captured when the row was bound, together
                // with the folder itself.
                listener.onShowFolder(position, folder);
            });
            btnInfo.setOnClickListener(view -> {
                listener.onInfoFolder(position, folder);
            });
        }
    }
}
