/*
 * Handles a click on one adjust row. An unselected item turns its name and thumbnail to the
 * selected color, takes the selected flag from whichever item held it, redraws only that previous
 * row and finally reports itself through onAdjustClick.
 */
package adapter;

import android.view.View;

import com.sydetor.treeframecollage.R;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.List;

import com.sydetor.treeframecollage.databinding.ItemAdjustBinding;
import editor.filter.Adjust;
import editor.filter.FilterEntry;

import kotlin.jvm.internal.Intrinsics;

public final class PatternItemClickListener implements View.OnClickListener {
    public final Adjust item;
    public final ItemAdjustBinding binding;
    public final View view;
    public final AdjustAdapter adapter;

    public PatternItemClickListener(Adjust adjustItem, ItemAdjustBinding itemAdjustBinding, View view, AdjustAdapter adjustAdapter) {
        this.item = adjustItem;
        this.binding = itemAdjustBinding;
        this.view = view;
        this.adapter = adjustAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Adjust item = this.item;
        final ItemAdjustBinding mBinding = this.binding;
        final View itemView = this.view;
        final AdjustAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(item, "$item");
        Intrinsics.checkNotNullParameter(mBinding, "$mBinding");
        Intrinsics.checkNotNullParameter(itemView, "$this_apply");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // An item that is already selected ignores the click.
        if (item.getFilterInfo().getSelected()) {
            return;
        }
        // The clicked row is tinted directly because only the previously selected row is notified
        // below.
        mBinding.tvName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_seekbar_selected));
        mBinding.ivThumb.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.color_seekbar_selected));
        // Find the item that is currently selected, if any.
        Iterator<Adjust> iterator = adapter.getItems().iterator();
        Object obj;
        // The early return above means the clicked item is unselected here, so this search can
        // only find a different item.
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            Object next = iterator.next();
            if (((Adjust) next).getFilterInfo().getSelected()) {
                obj = next;
                break;
            }
        }
        Adjust adjustItem = (Adjust) obj;
        // Null when no item was selected, such as the first pick.
        FilterEntry filterInfo = adjustItem == null ? null : adjustItem.getFilterInfo();
        if (filterInfo != null) {
            filterInfo.setSelected(false);
        }
        item.getFilterInfo().setSelected(true);
        List list = (List) adapter.getItems();
        Intrinsics.checkNotNullParameter(list, "<this>");
        // With nothing selected before, indexOf(null) on a list without null entries gives -1.
        adapter.notifyItemChanged(list.indexOf(adjustItem));
        // The callback runs last, after the selected flags already reflect the new choice.
        adapter.getOnAdjustClick().invoke(item);
    }
}
