/*
 * Handles a click on one font row: the font is reported on every click, even when already
 * selected, then its index becomes the selected index and the list redraws.
 */
package adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import editor.model.FontModel;

import kotlin.jvm.internal.Intrinsics;

public final class OwnerItemClickListener implements View.OnClickListener {
    public final FontAdapter owner;
    public final FontModel item;

    public OwnerItemClickListener(FontAdapter owner, FontModel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        FontAdapter owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");

        FontModel item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");

        Function1<FontModel, Unit> onFontSelected = owner.onFontSelected;
        onFontSelected.invoke(item);

        // indexOf gives -1 if the font is not in the adapter's list.
        owner.selectedIndex = owner.getItems().indexOf(item);
        owner.notifyDataSetChanged();
    }
}
