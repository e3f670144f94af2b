/*
 * Click handler that picks its behavior from type and casts first and second to the objects that
 * branch needs: type 0 asks the view model to swap two frames, type 1 reports an action and moves
 * the adapter's selection, and any other type dismisses a dialog and then runs a callback.
 */
package app.editor2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.view.editor.TreeEditorView;

import app.photoframe.viewmodel.FrameEditorViewModel;

import adapter.TextActionAdapter;

import editor.model.TextActionModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Must agree with the classes of first and second, or the casts in onClick throw
     * ClassCastException.
     */
    public final int type;

    public final Object first;
    public final Object second;

    public SwitchClickListener(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View it) {
        switch (this.type) {
            case 0:
                FrameEditFragment this$0 = (FrameEditFragment) this.first;
                TreeEditorView frameEditor = (TreeEditorView) this.second;
                FrameEditFragment fragment = this$0;
                TreeEditorView editorView = frameEditor;
                int defaultZero = FrameEditFragment.defaultZero;
                // With no selected editor the click is ignored.
                if (fragment.getSelectedEditor() != null) {
                    FrameEditorViewModel viewModel = fragment.getViewModel();
                    int draggedViewId = editorView.getId();
                    int targetViewId = fragment.getSelectedEditor().getId();
                    // The clicked editor's id goes first, the selected editor's id second.
                    viewModel.swapFrame(draggedViewId, targetViewId);
                }
                return;
            case 1:
                TextActionAdapter this$02 = (TextActionAdapter) this.first;
                TextActionModel item = (TextActionModel) this.second;
                TextActionAdapter adapter = this$02;
                TextActionModel actionItem = item;
                Integer resourceId = actionItem.getResourceId();
                adapter.onActionClick.invoke(resourceId);
                // The callback fires on every click, but the selection moves only when the item is
                // not already selected and is not the ic_input action; notifyDataSetChanged then
                // redraws every row so old and new highlights both update.
                if (adapter.selectedIndex != adapter.getItems().indexOf(actionItem) && actionItem.getResourceId() != R.drawable.ic_input) {
                    adapter.selectedIndex = adapter.getItems().indexOf(actionItem);
                    adapter.notifyDataSetChanged();
                }
                return;
            default:
                AlertDialog vipDialog = (AlertDialog) this.first;
                Function0<Unit> onItemClick = (Function0<Unit>) this.second;
                // The dialog is dismissed before the callback runs.
                vipDialog.dismiss();
                onItemClick.invoke();
                return;
        }
    }
}
