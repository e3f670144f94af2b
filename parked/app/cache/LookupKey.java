/*
 * Holds a list of entries with a marker, weight, label and tag in final fields; the hash is built
 * from marker, tag and label only, so entries and weight never affect it.
 */
package app.cache;

import java.util.ArrayList;
import java.util.List;

import model.LookupEntry;

public final class LookupKey {
    public final List<LookupEntry> entries;
    public final char marker;
    public final double weight;
    public final String label;
    public final String tag;

    public LookupKey(ArrayList entries, char marker, double weight, String label, String tag) {
        this.entries = entries;
        this.marker = marker;
        this.weight = weight;
        this.label = label;
        this.tag = tag;
    }

    /**
     * Adds the label's hash to HashHelper.combine of the tag and marker times 31; marker 'A' (65)
     * passes 2015. A null label throws NullPointerException.
     */
    public static int combineHash(char marker, String tag, String label) {
        return label.hashCode() + hashing.HashHelper.combine(tag, marker * 31, 31);
    }

    @Override
    public final int hashCode() {
        return combineHash(marker, tag, label);
    }
}
