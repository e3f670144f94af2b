/*
 * Handles a click on one color swatch. An unselected swatch reports its color, clears the selected
 * flag on the first swatch found selected, marks itself selected, shows its own border and redraws
 * the list.
 */
package adapter;

import android.view.View;

import java.util.Iterator;

import com.sydetor.treeframecollage.databinding.ColorItemBinding;
import com.sydetor.treeframecollage.model.ColorItem;

import app.extensions.ViewKtKt;

import kotlin.jvm.internal.Intrinsics;

public final class ItemToggleListener implements View.OnClickListener {
    public final ColorItem item;
    public final ColorAdapter owner;
    public final ColorItemBinding binding;

    public ItemToggleListener(ColorItem item, ColorAdapter owner, ColorItemBinding binding) {
        this.item = item;
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public final void onClick(View view) {
        // Clicking a swatch that is already selected does nothing.
        if (!this.item.isSelected()) {
            this.owner.onColorSelected.invoke(this.item.getColor());

            // Find the item that is currently selected, if any.
            Iterator<ColorItem> it = this.owner.getItems().iterator();
            Object obj = null;

            // The loop stops at the first selected swatch, so only one flag is cleared; this
            // relies on at most one swatch being selected at a time.
            while (true) {
                if (!it.hasNext()) { break; }

                Object next = it.next();
                if (((ColorItem) next).isSelected()) {
                    obj = next;
                    break;
                }
            }
            ColorItem selectedModel = (ColorItem) obj;

            // No swatch is selected yet on the first pick, so the search yields null and nothing
            // is cleared.
            if (selectedModel != null) {
                selectedModel.setSelected(false);
            }

            this.item.setSelected(true);

            View viewBorder = this.binding.viewBorder;
            Intrinsics.checkNotNullExpressionValue(viewBorder, "viewBorder");
            // The border is shown right away; notifyDataSetChanged then rebinds every row from the
            // updated flags.
            ViewKtKt.show(viewBorder);
            this.owner.notifyDataSetChanged();
        }
    }
}
