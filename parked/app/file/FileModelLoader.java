package app.file;

import java.io.File;
import java.io.IOException;

import engine.DecodedResource;
import load.DecodeOptions;
import load.Decoder;

public final class FileModelLoader implements Decoder {
    /**
     * Width, height and options are not used; the file is only wrapped.
     */
    @Override
    public final DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        File file = (File)source;

        return new FileFetcher(file);
    }

    /**
     * Accepts every source. A source that is not a File throws ClassCastException.
     */
    @Override
    public final boolean handles(Object source, DecodeOptions options) throws IOException {
        File file = (File)source;

        return true;
    }
}
