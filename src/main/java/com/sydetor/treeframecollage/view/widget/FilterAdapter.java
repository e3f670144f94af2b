/*
 * Shows one tile per filter, built from AppConfig's parallel filterImages and filterNames arrays,
 * and tells a ToolListener which index was tapped. The item count is filterImages.length, so
 * filterNames needs at least as many entries, or binding runs past its end. setListener must be
 * called before any tap, because onItemClicked calls the listener without a null check.
 */
package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.treeframecollage.R;

import listener.ToolListener;

import util.AppConfig;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private Context context;
    private ToolListener listener;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    private void onItemClicked(FilterHolder holder, View view) {
        // The position is read when the tap happens, not when the row was bound, so it reflects
        // the holder's current place. RecyclerView returns NO_POSITION (-1) for a holder that is
        // no longer in the data.
        listener.onFilterSelected(holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        // The same index picks both the image and the name, so entry i of each array describes
        // filter i.
        holder.ivFilter.setImageResource(AppConfig.filterImages[position]);
        holder.tvEffectName.setText(AppConfig.filterNames[position]);

        holder.rootView.setOnClickListener(view -> onItemClicked(holder, view));
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false);
        return new FilterHolder(view);
    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count comes from the image array only.
        return AppConfig.filterImages.length;
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_thumb)
        ImageView ivFilter;
        @BindView(R.id.tv_name)
        TextView tvEffectName;
        View rootView;

        FilterHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }
}
