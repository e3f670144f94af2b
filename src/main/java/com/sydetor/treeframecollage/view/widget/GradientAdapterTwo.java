/*
 * Shows a caller-supplied list of bitmaps in item_sticker tiles and returns the tapped Bitmap
 * itself, not its index, through an optional BitmapClickListener. The list is used as given, with
 * no copy made. Each bind sets the image and a click listener for that position.
 */
package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.treeframecollage.R;

import java.util.List;

public class GradientAdapterTwo extends RecyclerView.Adapter<GradientAdapterTwo.GradientHolder> {
    private Context context;
    /**
     * Held by reference. If the caller changes the list, the change shows only after a notify call
     * on this adapter.
     */
    private List<Bitmap> bitmaps;
    private BitmapClickListener listener;

    public GradientAdapterTwo(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public void onBindViewHolder(GradientHolder holder, int position) {
        holder.ivSticker.setImageBitmap(bitmaps.get(position));
        holder.ivSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until setListener has been called.
                if(listener != null){
                    // Looks up the bitmap again at the position captured when the row was bound.
                    listener.onBitmapClick(bitmaps.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public GradientHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        return new GradientHolder(view);
    }

    public void setListener(BitmapClickListener listener) {
        this.listener = listener;
    }

    class GradientHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivSticker)
        ImageView ivSticker;

        GradientHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public interface BitmapClickListener{
        void onBitmapClick(Bitmap bitmap);
    }
}
