package listener;

/** Callbacks of task.SaveImageTask (older frame editor, FrameCollageActivity). */
public interface BackgroundListener {
    /** The image is saved at path. */
    void onShareRequested(String path);

    /** The save has started. */
    void onProgressShown();
}
