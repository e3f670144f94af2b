/*
 * Shows a list of FrameItem entries as a RecyclerView of images. Each row inflates item_iframe,
 * Glide loads the item's URL into its ImageView with DiskCacheStrategy.ALL, and a tap passes that
 * FrameItem to the registered listener. The adapter keeps the list it was given rather than a
 * copy, so getItemCount and binding follow whatever that list holds.
 */
package com.sydetor.treeframecollage.view.widget;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.model.FrameItem;

import java.util.List;

import com.bumptech.glide.Glide;

public class SubFrameAdapter extends RecyclerView.Adapter<SubFrameAdapter.SubHolder>{
    private Context context;
    private OnFrameClickListener listener;
    private List<FrameItem> frameItems;

    class SubHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_frame)
        ImageView ivFrame;
        SubHolder(View itemView) {
            super(itemView);
            // Fills ivFrame from the item view; the binding throws if the layout has no iv_frame
            // view.
            ButterKnife.bind(this, itemView);
        }
    }

    public SubFrameAdapter(Context context, List<FrameItem> frameItems) {
        this.context = context;
        this.frameItems = frameItems;
    }

    /**
     * pos is the position captured when the row was bound; taps do nothing until a listener is
     * set.
     */
    private void onItemClick(int pos, View view){
        if(listener != null){
            listener.onFrameSelected(frameItems.get(pos));
        }
    }

    @Override
    public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.item_iframe, parent, false);
        return new SubHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(SubHolder holder, int position) {
        Glide.with(context).load(frameItems.get(position).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivFrame);
        // The click listener is replaced on every bind, so a recycled view reports the position it
        // was last bound to.
        holder.ivFrame.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return frameItems.size();
    }

    public void setOnFrameClickListener(OnFrameClickListener listener) {
        this.listener = listener;
    }

    public interface OnFrameClickListener{void onFrameSelected(FrameItem frameItem);}
}
