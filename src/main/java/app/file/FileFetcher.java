/*
 * Wraps a File as a Glide SimpleResource, casting the constructor argument to File.
 */
package app.file;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

public final class FileFetcher extends SimpleResource<File> {

    public FileFetcher(Object value) {
        super((File) value);
    }

}
