package i3;

import android.graphics.Bitmap;

import java.util.List;

/** Callbacks of m3.ImageLoader.load, all on the main thread (TreeFrameActivity). */
public interface PhotoLoadListener {
    void onLoadStarted();

    /** One bitmap per uri, in the order of the uris. */
    void onPhotosLoaded(List<Bitmap> bitmaps);

    /** A photo could not be decoded; nothing is delivered. */
    void onLoadFailed();
}
