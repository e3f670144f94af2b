/*
 * Shows a list of image paths behind one extra leading tile for the camera. Position 0 is always
 * view type 0 (the camera tile, item_camera), and every later position is type 1 (an image,
 * item_album_detail). The item count is therefore items.size() + 1, and image data sits one index
 * back: position p shows items[p - 1]. Taps go to the AlbumDetailListener given in the
 * constructor, either as onCameraSelected or as onImageSelected with that image's path.
 */
package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.treeframecollage.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public class AlbumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy. setItems clears it and refills it from the caller's list.
     */
    private List<String> items = new ArrayList<>();
    private Context context;

    private AlbumDetailListener listener;

    public AlbumDetailAdapter(Context context, AlbumDetailListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onCameraClicked(View view) {
        listener.onCameraSelected();
    }

    private void onDetailClicked(int position, View view) {
        // Undoes the camera-tile offset. For example, position 3 maps to items.get(2). Position 0
        // never gets here because it binds as the camera tile.
        listener.onImageSelected(items.get(position - 1));
    }

    public void setItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no images the count is still 1, so the camera tile always shows.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the camera type. Position 1 and every later position return 1.
        switch (position) {
            case 0: {
                return 0;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            CameraHolder cameraHolder = (CameraHolder) holder;
            cameraHolder.flCamera.setOnClickListener(view -> onCameraClicked(view));
        } else if (holder.getItemViewType() == 1) {
            AlbumDetailHolder albumDetailHolder = (AlbumDetailHolder) holder;

            // Decodes the image as a bitmap resized to 200 by 200 pixels and center-cropped, and
            // shows the thumb drawable until it loads.
            Glide.with(context)
                    .asBitmap()
                    .load(items.get(position - 1))
                    .centerCrop()
                    .override(200, 200)
                    .placeholder(R.drawable.thumb)
                    .into(albumDetailHolder.ivDetail);

            // The captured position still carries the camera offset, and onDetailClicked subtracts
            // it.
            albumDetailHolder.ivDetail.setOnClickListener(view -> onDetailClicked(position, view));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so 0 occurs only for the first position.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_camera, parent, false);
            return new CameraHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_album_detail, parent, false);
            return new AlbumDetailHolder(view);
        }
    }

    public class CameraHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fl_camera)
        FrameLayout flCamera;

        public CameraHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class AlbumDetailHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView ivDetail;

        public AlbumDetailHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface AlbumDetailListener {
        void onCameraSelected();

        void onImageSelected(String path);
    }
}
