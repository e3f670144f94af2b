package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.net.Uri;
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

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private List<String> stickers;
    /**
     * Prefix joined directly to each name, so it must end with a slash.
     */
    private String folder;
    private Context context;
    private StickerClickListener listener;

    public StickerAdapter(Context context, List<String> stickers, String folder) {
        this.context = context;
        this.stickers = stickers;
        this.folder = folder;
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        Glide.with(context).load(Uri.parse("file:///android_asset/" + folder + stickers.get(position))).into(holder.ivSticker);
        holder.ivSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped until setListener has been called.
                if (listener != null) {
                    // Reports the index, not the name. The listener looks it up in its own list.
                    listener.onStickerClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        return new StickerHolder(view);
    }

    public class StickerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivSticker)
        ImageView ivSticker;

        StickerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so it reflects any change the caller made to that
        // list.
        return stickers.size();
    }

    public void setListener(StickerClickListener listener) {
        this.listener = listener;
    }

    public interface StickerClickListener {
        void onStickerClick(int index);
    }
}
