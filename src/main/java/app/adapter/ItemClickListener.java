/*
 * One click handler shared by several lists and dialogs. Kind decides how first and second are
 * cast and which callback runs, so the pair passed in must match the kind. Kinds 1 and 2 serve
 * sticker category and sticker lists, and kind 3 confirms a dialog. Every other kind forwards a
 * tree item from a photo frame list.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import adapter.StickerAdapter;
import adapter.StickerCategoryAdapter;

import app.tree.TreeItemModel;

import kotlin.jvm.functions.Function1;

import app.ui.adapter.PhotoFrameAdapter;

import app.sticker.StickerCategoryModel;
import app.sticker.StickerModel;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ItemClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                StickerCategoryAdapter adapter = (StickerCategoryAdapter) this.first;
                StickerCategoryModel item = (StickerCategoryModel) this.second;
                // Only acts when the tapped category isn't already selected. For example, with
                // index 2 selected, tapping the item at 0 sets the index to 0, reports (item, 0)
                // and redraws, while tapping it again does nothing.
                if (adapter.selectedIndex != adapter.getItems().indexOf(item)) {
                    adapter.selectedIndex = adapter.getItems().indexOf(item);
                    // The callback runs after the index update, so it receives and sees the new
                    // selection.
                    adapter.onItemSelected.invoke(item, Integer.valueOf(adapter.selectedIndex));
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 2: {
                StickerAdapter adapter = (StickerAdapter) this.first;
                StickerModel item = (StickerModel) this.second;
                adapter.onStickerSelected.invoke(item);
                return;
            }
            case 3: {
                AlertDialog dialog = (AlertDialog) this.first;
                @SuppressWarnings("unchecked")
                Function1<Boolean, ?> callback = (Function1<Boolean, ?>) this.second;
                // Closes the dialog first, then reports true to the callback.
                dialog.dismiss();
                callback.invoke(Boolean.TRUE);
                return;
            }
            // Every kind other than 1 to 3 lands here.
            default: {
                PhotoFrameAdapter adapter = (PhotoFrameAdapter) this.first;
                TreeItemModel item = (TreeItemModel) this.second;
                adapter.getOnItemClick().invoke(item);
                return;
            }
        }
    }
}
