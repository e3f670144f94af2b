/*
 * Click handler whose kind sets the roles of first and second. Kind 0 reports a photo, kind 1
 * makes a color action the checked item, and kind 2 reports a child edit item. Any other kind
 * closes a dialog and then runs a callback.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sydetor.treeframecollage.model.ChildEditItem;
import com.sydetor.treeframecollage.model.ColorActionItem;

import adapter.ChildEditAdapter;
import adapter.ColorActionAdapter;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;

import app.gallery.model.PhotoModel;

public final class SelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public SelectionClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((PhotoAdapter) this.first).getOnItemClick().invoke((PhotoModel) this.second);
                return;
            case 1: {
                ColorActionItem item = (ColorActionItem) this.first;
                ColorActionAdapter adapter = (ColorActionAdapter) this.second;
                // A tap on an already checked item does nothing, so a tap never unchecks the
                // current choice.
                if (!item.isChecked()) {
                    Iterator<ColorActionItem> iterator = adapter.getItems().iterator();
                    ColorActionItem previousSelected = null;
                    // Stops at the first checked item it finds. For example, with A checked and C
                    // tapped, A is unchecked and C checked; then the callback runs and the whole
                    // list redraws.
                    while (iterator.hasNext()) {
                        ColorActionItem candidate = iterator.next();
                        if (candidate.isChecked()) {
                            previousSelected = candidate;
                            break;
                        }
                    }
                    // When no item was checked before, only the tapped item gets checked.
                    if (previousSelected != null) {
                        previousSelected.setChecked(false);
                    }
                    item.setChecked(true);
                    adapter.onItemClick.invoke(item);
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 2:
                ((ChildEditAdapter) this.first).getOnChildSelected().invoke((ChildEditItem) this.second);
                return;
            default: {
                // The dialog closes before the callback runs.
                AlertDialog dialog = (AlertDialog) this.first;
                Function0<?> onItemClick = (Function0<?>) this.second;
                dialog.dismiss();
                onItemClick.invoke();
                return;
            }
        }
    }
}
