package adapter;

import android.view.View;

import com.sydetor.treeframecollage.R;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.List;

import functions.Callback;
import databinding.ItemAdjustBinding;
import editor.filter.AdjustItem;
import editor.filter.FilterEntry;

import kotlin.jvm.internal.Intrinsics;

public final class PatternItemClickListener implements View.OnClickListener {
    public final AdjustItem item;
    public final ItemAdjustBinding binding;
    public final View view;
    public final AdjustAdapter adapter;

    public PatternItemClickListener(AdjustItem adjustItem, ItemAdjustBinding itemAdjustBinding, View view, AdjustAdapter adjustAdapter) {
        this.item = adjustItem;
        this.binding = itemAdjustBinding;
        this.view = view;
        this.adapter = adjustAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AdjustItem item = this.item;
        final ItemAdjustBinding mBinding = this.binding;
        final View itemView = this.view;
        final AdjustAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(mBinding, "$mBinding");
        Intrinsics.checkNotNullParameter(itemView, "$this_apply");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // Clicking the item that is already selected does nothing, so the callback fires only on a
        // change.
        if (item.getFilterInfo().isSelected()) {
            return;
        }
        // Recolors this row at once. The other row is refreshed only through notifyItemChanged
        // below.
        mBinding.label.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_seekbar_selected));
        mBinding.icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.color_seekbar_selected));
        // Find the item that is currently selected, if any.
        Iterator<AdjustItem> iterator = adapter.getItems().iterator();
        Object obj;
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            Object next = iterator.next();
            if (((AdjustItem) next).getFilterInfo().isSelected()) {
                obj = next;
                break;
            }
        }
        AdjustItem adjustItem = (AdjustItem) obj;
        // Null when no item was selected, in which case no flag is cleared.
        FilterEntry filterInfo = adjustItem == null ? null : adjustItem.getFilterInfo();
        if (filterInfo != null) {
            filterInfo.setSelected(false);
        }
        // Clearing the old flag first keeps at most one item selected.
        item.getFilterInfo().setSelected(true);
        List list = (List) adapter.getItems();
        Intrinsics.checkNotNullParameter(list, "<this>");
        // Refreshes the previously selected row. With no earlier selection, indexOf(null) is
        // passed.
        adapter.notifyItemChanged(list.indexOf(adjustItem));
        // Runs after the selection flags are updated, so the callback sees the new state.
        Callback callback = adapter.onAdjustClick;
        callback.invoke(item);
    }
}
