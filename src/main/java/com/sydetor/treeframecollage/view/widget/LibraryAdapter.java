/*
 * Shows a mixed list in a RecyclerView, where String entries become date header rows and
 * LibraryPhoto entries become thumbnail rows. getItemViewType gives each entry a type code,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder fills the row by
 * checking the holder's class. A tap on a thumbnail plays an animation and reports the photo's id,
 * path and position to the listener from setListener. The list passed to the constructor is stored
 * as it is, so the caller and the adapter share it.
 */
package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.treeframecollage.R;

import listener.LibraryImageListener;

import java.util.List;

import gallery.LibraryPhoto;

import com.bumptech.glide.Glide;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Object> items;
    private LibraryImageListener listener;

    public LibraryAdapter(Context context, List<Object> pItems) {
        this.context = context;
        this.items = pItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only String entries count here, but getItemViewType gives type 1 to any entry that is not a
     * LibraryPhoto.
     */
    public boolean isDateHeader(int i) {
        if (items.get(i) instanceof String) {
            return true;
        }else {
            return false;
        }
    }

    // 2 = photo item, 1 = date header
    @Override
    public int getItemViewType(int i) {
        // Any entry that is not a LibraryPhoto becomes type 1, and onBindViewHolder then casts it
        // to CharSequence.
        if (items.get(i) instanceof LibraryPhoto) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Choosing by holder class works because onCreateViewHolder builds a DatePhotoHolder only
        // for type 1 and a LibraryPhotoHolder for every other type.
        if (viewHolder instanceof LibraryPhotoHolder) {
            LibraryPhoto photo = (LibraryPhoto) items.get(i);
            LibraryPhotoHolder holder = (LibraryPhotoHolder) viewHolder;

            // The thumb drawable is shown until Glide has loaded the image at the photo's path.
            Glide.with(context).load(photo.getPath()).placeholder(R.drawable.thumb).into(holder.iv_photo);
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.iv_photo.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_img_animation));
                    // The listener must be set through setListener before any tap; i is the
                    // position captured when this row was bound.
                    listener.selectImage(photo.getId(), photo.getPath(), i);
                }
            });
        } else {
            DatePhotoHolder oHolder = (DatePhotoHolder) viewHolder;
            oHolder.tv_date_photo.setText((CharSequence) items.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        // Type 1 gets the date layout; any other code, such as 2, gets the photo layout. Passing
        // false lets RecyclerView attach the view itself.
        switch (i) {
            case 1:
                View oView = inflater.inflate(R.layout.item_create_date_photo, viewGroup, false);
                holder = new DatePhotoHolder(oView);
                break;
            default:
                oView = inflater.inflate(R.layout.item_library, viewGroup, false);
                holder = new LibraryPhotoHolder(oView);
                break;
        }
        return holder;
    }

    public void setListener(LibraryImageListener listener) {
        this.listener = listener;
    }

    class LibraryPhotoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView iv_photo;

        LibraryPhotoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class DatePhotoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date_photo)
        TextView tv_date_photo;

        public DatePhotoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
