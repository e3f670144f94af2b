/*
 * Runnable that, when run, measures the frame container and hands the stored coordinates, the
 * container's width and height, and the column and row counts to the fragment's view model through
 * parseData.
 */
package app.editor2;

import java.util.ArrayList;

import com.sydetor.treeframecollage.databinding.CollageEditorBinding;

import app.photoframe.viewmodel.FrameEditorViewModel;

public final class CoordinateUpdateTask implements Runnable {
    public final FrameEditFragment fragment;
    public final ArrayList dataCoordinate;
    public final CollageEditorBinding binding;
    public final int cols;
    public final int rows;

    public CoordinateUpdateTask(FrameEditFragment fragment, ArrayList dataCoordinate, CollageEditorBinding binding, int cols, int rows) {
        this.fragment = fragment;
        this.dataCoordinate = dataCoordinate;
        this.binding = binding;
        this.cols = cols;
        this.rows = rows;
    }

    @Override
    public void run() {
        int defaultZero = FrameEditFragment.defaultZero;
        FrameEditFragment this$0 = fragment;
        ArrayList coordinates = dataCoordinate;
        CollageEditorBinding editorBinding = binding;
        FrameEditorViewModel viewModel = this$0.getViewModel();
        // Size is read when the task runs, not when it is built, so posting it after layout gives
        // the container's measured size.
        int width = editorBinding.frameContainer.getWidth();
        int height = editorBinding.frameContainer.getHeight();
        // The view model maps the coordinates and posts them to frameCoordinates.
        viewModel.parseData(coordinates, width, height, cols, rows);
    }
}
