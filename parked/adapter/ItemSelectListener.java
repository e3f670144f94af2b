package adapter;

import android.view.View;

import editor.background.BackgroundModel;

import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectListener implements View.OnClickListener {
    public final BlurAdapter owner;
    public final BackgroundModel item;

    public ItemSelectListener(BlurAdapter blurAdapter, BackgroundModel backgroundModel) {
        this.owner = blurAdapter;
        this.item = backgroundModel;
    }

    @Override
    public final void onClick(View view) {
        BlurAdapter owner = this.owner;
        BackgroundModel item = this.item;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");

        // Clicking the selected item is ignored. The callback runs before selectedPosition
        // changes, so it still sees the old position.
        if (owner.selectedPosition != owner.getItems().indexOf(item)) {
            owner.onItemClick.invoke(item);

            owner.selectedPosition = owner.getItems().indexOf(item);
            owner.notifyDataSetChanged();
        }
    }
}
