/*
 * Handles a click on one background-path row. A click on a path other than the selected one fires
 * the adapter's selection callback, moves the adapter's selected path to this item, shows this
 * row's border directly and redraws only the previously selected row.
 */
package adapter;

import android.view.View;


import com.sydetor.treeframecollage.databinding.BackgroundItemBinding;

import app.extensions.ViewKtKt;

import kotlin.jvm.internal.Intrinsics;

public final class BorderSelectListener implements View.OnClickListener {
    public final BackgroundPathAdapter owner;
    public final String item;
    public final BackgroundItemBinding binding;

    public BorderSelectListener(BackgroundPathAdapter backgroundPathAdapter, String str, BackgroundItemBinding backgroundItemBinding) {
        this.owner = backgroundPathAdapter;
        this.item = str;
        this.binding = backgroundItemBinding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BackgroundPathAdapter adapter = this.owner;
        String item = this.item;
        BackgroundItemBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(binding, "$mBinding");
        // Clicking the path that is already selected does nothing.
        if (!Intrinsics.areEqual(adapter.getSelectedPath(), item)) {
            adapter.getOnBackgroundPathSelected().invoke(item);
            // The index is read before setSelectedPath, so it points at the old row; if the old
            // path is not in the list, indexOf gives -1.
            int selectedPos = adapter.getItems().indexOf(adapter.getSelectedPath());
            adapter.setSelectedPath(item);
            View view_border = binding.viewBorder;
            Intrinsics.checkNotNullExpressionValue(view_border, "viewBorder");
            // The clicked row is restyled in place because only the old row is notified below.
            ViewKtKt.show(view_border);
            adapter.notifyItemChanged(selectedPos);
        }
    }
}
