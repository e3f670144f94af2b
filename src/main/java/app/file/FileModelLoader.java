/*
 * Glide ResourceDecoder that wraps its source as a File resource without reading it. handles
 * returns true for every source, and decode ignores width, height and options; a non-File source
 * makes either cast throw ClassCastException.
 */
package app.file;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public final class FileModelLoader implements ResourceDecoder {
    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        File file = (File)source;

        return new FileFetcher(file);
    }

    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        File file = (File)source;

        return true;
    }
}
