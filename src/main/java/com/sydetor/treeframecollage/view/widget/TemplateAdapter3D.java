/*
 * Shows TreeModel templates as a RecyclerView of images: each row inflates item_template_3d, and
 * Glide loads the model's resource id into the row's ImageView. A tap reports only the bound
 * position to the OnTemplateClickListener, leaving the receiver to look the template up in the
 * same list.
 */
package com.sydetor.treeframecollage.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.model.TreeModel;

import callbacks.OnTemplateClickListener;

import java.util.ArrayList;

public class TemplateAdapter3D extends RecyclerView.Adapter<TemplateAdapter3D.TemplateHolder> {
    private Context context;
    private ArrayList<TreeModel> templates;
    private OnTemplateClickListener listener;

    public TemplateAdapter3D(Context context, ArrayList<TreeModel> templates) {
        this.context = context;
        this.templates = templates;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; ButterKnife.bind fills ivTemplate
     * from the inflated row.
     */
    static class TemplateHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_template_3d)
        ImageView ivTemplate;
        TemplateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void onItemClick(int pos, View view){
        // Taps are ignored while no listener is set.
        if(listener != null){listener.onTemplateClick(pos);}
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_template_3d,
                parent, false);
        return new TemplateHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        Glide.with(context).load(templates.get(position).getResourceId()).into(holder.ivTemplate);
        // The lambda captures the position at bind time, and rebinding a recycled view replaces it
        // with the new one.
        holder.ivTemplate.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }
}
