/*
 * Shows a single wallpaper image as one page of the pager. newInstance stores the drawable
 * resource ID under the "drawable" argument and onCreate reads it back. onViewCreated passes the
 * ID to ToastUtils.loadImage together with the bound image view, and onDestroyView releases the
 * binding.
 */
package com.obralix.music.ui.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.utils.ToastUtils;

import teen.patti.music.player.paid.R;

public class WallpaperItem extends BaseFragment {
    @BindView(R.id.iv_wallpaper)
    AppCompatImageView ivWallpaper;

    private Context context;
    private Unbinder unbinder;
    private int wallpaperRes;

    public static WallpaperItem newInstance(int drawable) {
        Bundle args = new Bundle();
        args.putInt("drawable", drawable);

        WallpaperItem fragment = new WallpaperItem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getArguments() is null on an instance not made by newInstance, which would throw here;
        // if the key is missing, getInt returns 0.
        wallpaperRes = getArguments().getInt("drawable");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_wallpaper, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same resource ID is passed for both image arguments.
        ToastUtils.loadImage(context, wallpaperRes, wallpaperRes, ivWallpaper);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
