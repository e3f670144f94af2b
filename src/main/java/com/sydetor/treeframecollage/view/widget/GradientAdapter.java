/*
 * Shows one button per entry in AppConfig.gradientColors. Each button is painted with a
 * top-to-bottom gradient built from that entry's colour array, and the tapped index goes to an
 * optional GradientListener. The item count is gradientColors.length, so the positions bound here
 * are always valid indexes into that array.
 */
package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.treeframecollage.R;

import listener.GradientListener;

import util.AppConfig;

public class GradientAdapter extends RecyclerView.Adapter<GradientAdapter.GradientHolder> {
    private Context context;
    private GradientListener listener;

    public GradientAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(GradientHolder holder, int position) {
        // A new drawable is built on every bind, so recycled buttons never share one. The entry's
        // colours run from the top edge to the bottom edge.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, AppConfig.gradientColors[position]);
        // GradientDrawable takes this radius in pixels, so the corners round by 7 px whatever the
        // screen density.
        gradientDrawable.setCornerRadius(7f);
        holder.iv_gradient.setBackgroundDrawable(gradientDrawable);

        holder.iv_gradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setListener has been called.
                if (listener != null) {
                    listener.onGradientSelected(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public GradientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View gradient = LayoutInflater.from(context).inflate(R.layout.item_gradient, parent, false);
        return new GradientHolder(gradient);
    }

    public void setListener(GradientListener listener) {
        this.listener = listener;
    }

    public class GradientHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        Button iv_gradient;

        public GradientHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return AppConfig.gradientColors.length;
    }
}
