/*
 * Click handler whose kind sets the roles of first and second. Kind 0 removes a photo from its
 * list, and kind 1 selects a collage template. Kind 2 runs a permission request and closes a
 * dialog, and any other kind reports a tree template.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import collage.CollageItem;

import adapter.CollageTemplateAdapter;

import kotlin.jvm.functions.Function0;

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
                // The callback runs while the photo is still in the list.
                adapter.getOnItemClick().invoke(item);
                // Position is taken before removal, because afterwards indexOf no longer finds the
                // item; notifyItemRemoved then updates only that row.
                int position = adapter.getItems().indexOf(item);
                adapter.getItems().remove(item);
                adapter.notifyItemRemoved(position);
                return;
            }
            case 1: {
                CollageTemplateAdapter adapter = (CollageTemplateAdapter) this.first;
                CollageItem item = (CollageItem) this.second;
                // Ignores taps on the already selected template. The callback fires before
                // setSelectedIndex, so during the callback the adapter still holds the old
                // selection.
                if (adapter.getSelectedIndex() != adapter.getItems().indexOf(item)) {
                    adapter.getOnTemplateClick().invoke(item);
                    adapter.setSelectedIndex(adapter.getItems().indexOf(item));
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 2: {
                Function0<?> onAskPermission = (Function0<?>) this.first;
                AlertDialog rateDialog = (AlertDialog) this.second;
                // The permission callback runs before the dialog is dismissed.
                onAskPermission.invoke();
                rateDialog.dismiss();
                return;
            }
            default: {
                TreeTemplateAdapter tts = (TreeTemplateAdapter) this.first;
                TreeItemModel treeModel = (TreeItemModel) this.second;
                tts.getOnItemClick().invoke(treeModel);
                return;
            }
        }
    }
}
