package app.editor2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sydetor.treeframecollage.view.editor.TreeEditorView;

// Lớp để xử lý sự kiện touch của FrameEditor
public final class FrameEditorTouchListener implements View.OnTouchListener {
    public final FrameEditFragment fragment;
    public final GestureDetector gestureDetector;
    public final TreeEditorView frameEditor;

    public FrameEditorTouchListener(FrameEditFragment fragment, GestureDetector gestureDetector, TreeEditorView frameEditor) {
        this.fragment = fragment;
        this.gestureDetector = gestureDetector;
        this.frameEditor = frameEditor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Kiểm tra xem fragment có đang trong quá trình swapping frame hay không
        if (fragment.isSwapping()) {
            // While frames are swapping, touches go unconsumed, so neither the gesture detector
            // nor the editor sees them.
            return false;
        }
        // The gesture detector gets the first chance at each event. If it consumes the event,
        // handleTouch is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Gọi handleTouch của frameEditor
        return frameEditor.handleTouch(event);
    }
}
