/*
 * On a global layout pass with pending frame data in the fragment, posts a CoordinateUpdateTask
 * for that data and loads all image previews into the pick-photo view, then clears the pending
 * data.
 */
package app.editor2;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

import com.sydetor.treeframecollage.databinding.CollageEditorBinding;
import com.sydetor.treeframecollage.view.PickFramePhotoView;

import app.tree.ContentCoordinate;
import app.tree.TreeItemModel;

// Lớp để xử lý layout hoàn tất và cập nhật pick photo view
public final class LayoutCoordinatesListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FrameEditFragment fragment;

    public LayoutCoordinatesListener(FrameEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int defaultZero = FrameEditFragment.defaultZero;
        FrameEditFragment this$0 = fragment;
        TreeItemModel data = this$0.getCurrentFrameData();
        // With no pending data the callback does nothing.
        if (data != null) {
            ArrayList<ContentCoordinate> dataCoordinate = data.getCoordinates();
            int cols = data.getWidth();
            int rows = data.getHeight();
            CollageEditorBinding it = this$0.getBinding();
            Runnable coordinateUpdateTask = new CoordinateUpdateTask(this$0, dataCoordinate, it, cols, rows);
            // Posted, so parseData runs later from the container's queue rather than inside this
            // callback.
            it.frameContainer.post(coordinateUpdateTask);
            PickFramePhotoView pickPhotoView = this$0.getPickPhotoView();
            ArrayList<app.tree.ContentPreview> previewDataList = this$0.getViewModel().getHelper().getAllImagePreview();
            pickPhotoView.setImagePreviews(previewDataList);
            // Clearing makes this work happen once per data set; otherwise every later layout pass
            // would repost the task and reload the previews.
            this$0.setCurrentFrameData(null);
            return;
        }
    }
}
