package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import collage.CollageItem;

import adapter.CollageTemplateAdapter;

import functions.Action;

import app.gallery.model.PhotoModel;

import app.adapter2.TreeTemplateAdapter;

import app.tree.TreeItemModel;

public final class RemoveClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public RemoveClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PhotoSubAdapter adapter = (PhotoSubAdapter) this.first;
                PhotoModel item = (PhotoModel) this.second;
                // The callback runs while the item is still in the list. The position is taken
                // before removal because indexOf finds nothing afterwards.
                adapter.onItemClick.invoke(item);
                int position = adapter.getItems().indexOf(item);
                adapter.getItems().remove(item);
                adapter.notifyItemRemoved(position);
                return;
            }
            case 1: {
                CollageTemplateAdapter adapter = (CollageTemplateAdapter) this.first;
                CollageItem item = (CollageItem) this.second;
                // The callback runs before selectedIndex moves, so during it selectedIndex still
                // holds the old index.
                if (adapter.selectedIndex != adapter.getItems().indexOf(item)) {
                    adapter.onTemplateClick.invoke(item);
                    adapter.selectedIndex = adapter.getItems().indexOf(item);
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 2: {
                Action onAskPermission = (Action) this.first;
                AlertDialog rateDialog = (AlertDialog) this.second;
                // The permission action runs before the dialog is dismissed.
                onAskPermission.invoke();
                rateDialog.dismiss();
                return;
            }
            default: {
                TreeTemplateAdapter tts = (TreeTemplateAdapter) this.first;
                TreeItemModel treeModel = (TreeItemModel) this.second;
                // Static read kept for its class-initialization side effect.
                int holderCount = TreeTemplateAdapter.Holder.count;
                tts.onItemClick.invoke(treeModel);
                return;
            }
        }
    }
}
