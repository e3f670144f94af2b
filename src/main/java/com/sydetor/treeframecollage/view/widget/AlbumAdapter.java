/*
 * Lists photo folders as rows, each showing a thumbnail loaded from the folder's path and a
 * "name(count)" label, and reports the tapped folder to an AlbumSelectListener. setAlbums replaces
 * the contents and redraws. onCreateViewHolder inflates item_album, and onBindViewHolder fills
 * each row from albums at that position. setOnAlbumSelectListener must be called before any row is
 * tapped, since onAlbumClicked calls the listener without a null check.
 */
package com.sydetor.treeframecollage.view.widget;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydetor.treeframecollage.R;

import java.util.ArrayList;
import java.util.List;

import app.gallery.model.FolderModel;
import com.bumptech.glide.Glide;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list. setAlbums clears it and copies the elements in, so the caller's list
     * object is not kept.
     */
    private List<FolderModel> albums = new ArrayList<>();
    private Context context;
    private AlbumSelectListener listener;

    private boolean enabled = false;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    private void onAlbumClicked(FolderModel album, View view) {
        listener.onAlbumSelected(album);
        // Redraws every row after the choice has been reported.
        notifyDataSetChanged();
    }

    public void setAlbums(ArrayList<FolderModel> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FolderModel album = albums.get(position);
        AlbumHolder albumHolder = (AlbumHolder) holder;
        // Null entries are skipped, and the row's views are left as they were.
        if (album != null) {
            Glide.with(context)
                    .load(album.getFolderPath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(albumHolder.iv_album);

            // For example, a folder named "Camera" with count 12 shows as "Camera(12)".
            String sName = album.getFolderName() + "(" + album.getCount() + ")";
            albumHolder.tv_album_name.setText(sName);

            // The listener goes on the whole row and captures this album. Each bind replaces the
            // previous listener on a recycled row.
            albumHolder.rootView.setOnClickListener(view -> onAlbumClicked(album, view));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        return new AlbumHolder(mInflater.inflate(R.layout.item_album, parent, false));
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_album)
        ImageView iv_album;
        @BindView(R.id.tv_album_name)
        TextView tv_album_name;

        View rootView;

        AlbumHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

    public void setOnAlbumSelectListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    public interface AlbumSelectListener {
        void onAlbumSelected(FolderModel album);
    }
}
