/*
 * Handles a click on one blur item: an item other than the selected one is reported, then becomes
 * the selected position and the whole list redraws.
 */
package adapter;

import android.view.View;

import com.sydetor.treeframecollage.model.background.BlurModel;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectListener implements View.OnClickListener {
    public final BlurAdapter owner;
    public final BlurModel item;

    public ItemSelectListener(BlurAdapter blurAdapter, BlurModel backgroundModel) {
        this.owner = blurAdapter;
        this.item = backgroundModel;
    }

    @Override
    public final void onClick(View view) {
        BlurAdapter owner = this.owner;
        BlurModel item = this.item;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");

        // Selection is compared by list index; clicking the already selected item does nothing,
        // and the callback runs before the position changes.
        if (owner.getSelectedPosition() != owner.getItems().indexOf(item)) {
            owner.getOnItemClick().invoke(item);

            owner.setSelectedPosition(owner.getItems().indexOf(item));
            owner.notifyDataSetChanged();
        }
    }
}
