/*
 * Shows frame previews in a RecyclerView, where a null entry in the list stands for a loading row.
 * setWallpapers replaces the adapter's list and refreshes every row. getItemViewType gives 0 for a
 * frame and 1 for null, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * loads the frame's URL into the image with Glide. A tap on a frame goes through
 * dispatchFrameClick to the OnFrameClickListener, if one is set.
 */
package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.model.FrameItem;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class MoreFrameAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list and fills it by copying in setWallpapers, so later changes to the
     * caller's list do not show up here.
     */
    private List<FrameItem> wallpapers;
    private Context context;
    private OnFrameClickListener listener;

    public MoreFrameAdapter(Context context) {
        wallpapers = new ArrayList<>();
        this.context = context;
    }

    /**
     * The old items are cleared before the new ones are added, so a null argument makes addAll
     * throw after the list is already empty.
     */
    public void setWallpapers(ArrayList<FrameItem> wallpapers) {
        this.wallpapers.clear();
        this.wallpapers.addAll(wallpapers);
        // Every row is rebound, since no changed range is tracked.
        notifyDataSetChanged();
    }

    public void setListener(OnFrameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    // A null entry is shown as a loading row
    @Override
    public int getItemViewType(int position) {
        if (wallpapers.get(position) != null)
            return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameItem mMoreFrame = wallpapers.get(position);
        // Loading rows bind nothing and show their layout as inflated.
        if (mMoreFrame != null) {
            if (holder instanceof MoreFrameHolder) {
                RequestBuilder<Drawable> builder = Glide.with(context).load(mMoreFrame.getUrl());
                ((MoreFrameHolder) holder).bindData(builder);
                ((MoreFrameHolder) holder).ivFrame.setOnClickListener(view ->dispatchFrameClick(position, mMoreFrame, view));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only type 0 and type 1 create a holder, and getItemViewType returns just these two.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo_frame, viewGroup, false);
                holder = new MoreFrameHolder(view);
                break;

            case 1:
                View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
                holder = new LoadingHolder(view2);
                break;
        }
        return holder;
    }

    class MoreFrameHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_frame)
        ImageView ivFrame;

        MoreFrameHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindData(RequestBuilder<Drawable> builderString) {
            builderString.into(ivFrame);
        }
    }

    class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View view) {
            super(view);
        }
    }

    public interface OnFrameClickListener {
        void onFrameClick(int position, FrameItem wallpaper);
    }

    /**
     * A tap made while no listener is set is dropped without any effect.
     */
    private void dispatchFrameClick(int position, FrameItem item, View view) {
        if (listener == null)
            return;
        listener.onFrameClick(position, item);
    }
}
