/*
 * Routes a click to one of several handlers, chosen by an integer kind fixed at construction. The
 * owner and payload are cast to the types that kind expects and checked non-null. They are then
 * used to fire an adapter callback, swap two editor trees, or record a rating choice and open a
 * store page. Each instance holds its own immutable triple and shares no state.
 */
package app.ui.listener2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.preference.PreferenceManager;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.TreeApplication;
import com.sydetor.treeframecollage.view.editor.TreeEditorView;

import adapter.BackgroundAdapter;
import adapter.BackgroundIndexAdapter;

import com.sydetor.treeframecollage.model.background.BackgroundModel;

import app.editor.TreeEditorFragment;

import app.extensions.ContextKt;

import app.treeframe.TreeEditorViewModel;

import app.tree.TreeItemModel;

import kotlin.jvm.internal.Intrinsics;

public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Kinds 0 to 3 each pick a specific handler, and any other value falls to the rating-dialog
     * branch.
     */
    public final int kind;
    /**
     * Owner and payload are cast inside onClick, so pairing a kind with the wrong types fails with
     * ClassCastException only when the view is clicked.
     */
    public final Object owner;
    public final Object payload;

    public ViewClickDispatcher(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {

        int kind = this.kind;
        Object payload = this.payload;
        Object owner = this.owner;

        // Each kind selects which owner/payload pair this listener handles.
        switch (kind) {

            case 0: {
                FrameItemAdapter adapter = (FrameItemAdapter) owner;
                TreeItemModel item = (TreeItemModel) payload;

                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                // Hands the clicked item to the adapter's click callback, and the adapter's own
                // state is left unchanged.
                adapter.onItemClick.invoke(item);
                return;
            }
            case 1: {
                TreeEditorFragment fragment = (TreeEditorFragment) owner;
                TreeEditorView frameEditor = (TreeEditorView) payload;

                int emptyState = TreeEditorFragment.EMPTY_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(frameEditor, "$frameEditor");
                // A swap needs both a source and a target, so a click with no editor selected does
                // nothing.
                View selectedEditor = fragment.getSelectedEditor();
                if (selectedEditor != null) {
                    TreeEditorViewModel viewModel = fragment.getViewModel();
                    int target = frameEditor.getId();
                    int source = selectedEditor.getId();
                    // The clicked editor's id is the target and the selected editor's id is the
                    // source for the view model's swap.
                    viewModel.swapTree(target, source);
                }
                return;
            }
            case 2: {
                BackgroundAdapter adapter = (BackgroundAdapter) owner;
                View applyView = (View) payload;

                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(applyView, "$this_apply");
                // The gradient entry is built from the localized label plus the gradient folder
                // constant rather than from an image.
                String string = applyView.getContext().getString(R.string.txt_gradient);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                BackgroundModel backgroundItem = new BackgroundModel(string, BackgroundModel.GRADIENT_FOLDER);
                adapter.getOnImageSelected().invoke(backgroundItem);
                return;
            }
            case 3: {
                BackgroundIndexAdapter adapter = (BackgroundIndexAdapter) owner;
                String item = (String) payload;

                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                // Reacts only when the clicked item is not already selected. For items [a, b, c]
                // with index 0 selected, clicking c fires the callback, stores index 2 and
                // refreshes every row, so both the old and the new highlight redraw. Clicking a
                // does nothing.
                if (adapter.getSelectedIndex() != adapter.getItems().indexOf(item)) {
                    adapter.getOnBackgroundSelected().invoke(item);
                    adapter.setSelectedIndex(adapter.getItems().indexOf(item));
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                Context context = (Context) owner;
                AppCompatDialog dialog = (androidx.appcompat.app.AlertDialog) payload;

                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(dialog, "$rateDialog");
                // If launching the view intent throws, for example because no activity handles it,
                // the exception is logged and the dialog is still closed below.
                try {
                    TreeApplication instance = TreeApplication.instance;
                    Intrinsics.checkNotNull(instance);
                    // This flag is written before startActivity, so it stays set even if the
                    // launch then throws.
                    PreferenceManager.getDefaultSharedPreferences(instance).edit().putBoolean("IS_OPEN_SHOW_RATE", true).apply();

                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=com.example.treeframecollage");
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // Runs after either outcome of the try block, marking the rating prompt as shown
                // before the dialog is dismissed.
                TreeApplication instance2 = TreeApplication.instance;
                Intrinsics.checkNotNull(instance2);
                PreferenceManager.getDefaultSharedPreferences(instance2).edit().putBoolean("IS_SHOW_RATE", true).apply();
                dialog.dismiss();
                return;
            }
        }
    }
}
