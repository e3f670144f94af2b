/*
 * Groups four collaborators, passed once to the constructor, into final fields for shared use.
 */
package y3;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import a4.b_2;

import java.util.List;

public final class d_2 {
    public final c_2 a;
    public final b_2 b;
    public final ContentResolver c;
    public final List<ImageHeaderParser> d;

    /**
     * Parameter order differs from field order: a is the decoder and d the parsers.
     */
    public d_2(List<ImageHeaderParser> parsers, c_2 decoder, b_2 arrayPool, ContentResolver resolver) {
        this.a = decoder;
        this.b = arrayPool;
        this.c = resolver;
        this.d = parsers;
    }
}
