/*
 * Shows each AppConfig.overlayImages entry, loaded through Glide, as a tile. A tap posts the
 * tapped position as an Integer on the default EventBus. The receiver is therefore any subscriber
 * for Integer events, not a listener set on this adapter. The item count is the overlayImages
 * length.
 */
package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sydetor.treeframecollage.R;

import util.AppConfig;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.OverlayoutHolder> {
    private Context context;

    public OverlayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(OverlayoutHolder holder, int position) {
        // Whatever overlayImages holds is passed straight to Glide's load.
        Glide.with(context).load(AppConfig.overlayImages[position]).into(holder.iv_overlay);
        holder.iv_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is autoboxed to Integer, and subscribers registered for Integer events
                // receive it.
                org.greenrobot.eventbus.EventBus.getDefault().post(position);
            }
        });
    }

    @NonNull
    @Override
    public OverlayoutHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_overlay, parent, false);
        return new OverlayoutHolder(view);
    }

    @Override
    public int getItemCount() {
        return AppConfig.overlayImages.length;
    }

    class OverlayoutHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_overlay)
        ImageView iv_overlay;

        OverlayoutHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
