/*
 * One click listener class serves three cases, chosen by kind. Kind 0 passes a ChildEditItem to a
 * BottomViewAdapter's click callback; kind 1 records a RatioItem's index in a RatioAdapter,
 * reports it and redraws the list; any other kind dismisses an AlertDialog and invokes a boolean
 * callback with false.
 */
package adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;

import com.sydetor.treeframecollage.model.ChildEditItem;
import com.sydetor.treeframecollage.model.RatioItem;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * Argument order is owner, kind, payload, unlike ClickDispatcher; owner and payload must match
     * the types kind selects or the casts in onClick throw ClassCastException.
     */
    public DialogClickListener(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        RatioAdapter ratioAdapter;
        switch (this.kind) {
            case 0:
                BottomViewAdapter bottomViewAdapter = (BottomViewAdapter) this.owner;
                ChildEditItem childEditItem = (ChildEditItem) this.payload;

                Intrinsics.checkNotNullParameter(bottomViewAdapter, "this$0");
                Intrinsics.checkNotNullParameter(childEditItem, "$item");
                bottomViewAdapter.getOnItemClick().invoke(childEditItem);
                return;
            case 1:
                ratioAdapter = (RatioAdapter) this.owner;
                RatioItem ratioItem = (RatioItem) this.payload;
                Intrinsics.checkNotNullParameter(ratioAdapter, "this$0");
                Intrinsics.checkNotNullParameter(ratioItem, "$item");
                // The index is stored before onRatioSelected runs, and notifyDataSetChanged then
                // redraws every row so the old and new highlights update together; a ratio not in
                // the list stores -1.
                ratioAdapter.setSelectedIndex(ratioAdapter.getItems().indexOf(ratioItem));
                ratioAdapter.getOnRatioSelected().invoke(ratioItem);
                ratioAdapter.notifyDataSetChanged();
                return;
            // Every kind other than 0 or 1 takes the dialog path.
            default:
                AlertDialog alertDialog = (AlertDialog) this.owner;
                // Only the Function1 type is checked at runtime; its type arguments are erased.
                Function1<Boolean, ?> callback = (Function1<Boolean, ?>) this.payload;

                Intrinsics.checkNotNullParameter(alertDialog, "$deniedPermissionsDialog");
                Intrinsics.checkNotNullParameter(callback, "$callback");
                alertDialog.dismiss();
                // The dialog is closed first, then the callback is told false.
                callback.invoke(false);
                return;
        }
    }
}
