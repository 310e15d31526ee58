/*
 * Six link counters, total and unique for internal and external outlinks plus unique JavaScript
 * ones, are fixed at construction and read through getters. write stores a long version followed
 * by all six ints. read accepts that layout and an older four-int one, so the field order in write
 * and read must stay in step. equals compares every counter.
 */
package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Holder of internal and external outlink counts
 */
public final class OutboundLinkCounts {
    /**
     * Version 2 is the only one written; read also understands 1, which lacks the two JavaScript
     * counts.
     */
    private static final long VERSION = 2L;

    private int internalOutlinks;
    private int externalOutlinks;
    private int uniqueInternalOutlinks;
    private int uniqueExternalOutlinks;
    private int jsUniqueInternalOutlinks;
    private int jsUniqueExternalOutlinks;

    public OutboundLinkCounts(int internalOutlinks, int externalOutlinks, int uniqueInternalOutlinks,
                              int uniqueExternalOutlinks, int jsUniqueInternalOutlinks, int jsUniqueExternalOutlinks) {
        this.internalOutlinks = internalOutlinks;
        this.externalOutlinks = externalOutlinks;
        this.uniqueInternalOutlinks = uniqueInternalOutlinks;
        this.uniqueExternalOutlinks = uniqueExternalOutlinks;
        this.jsUniqueInternalOutlinks = jsUniqueInternalOutlinks;
        this.jsUniqueExternalOutlinks = jsUniqueExternalOutlinks;
    }

    /**
     * All six counters start at zero.
     */
    public OutboundLinkCounts() {
        this(0, 0, 0, 0, 0, 0);
    }

    public int getInternalOutlinks() {
        return internalOutlinks;
    }

    public int getExternalOutlinks() {
        return externalOutlinks;
    }

    public int getUniqueInternalOutlinks() {
        return uniqueInternalOutlinks;
    }

    public int getUniqueExternalOutlinks() {
        return uniqueExternalOutlinks;
    }

    public int getJsUniqueInternalOutlinks() {
        return jsUniqueInternalOutlinks;
    }

    public int getJsUniqueExternalOutlinks() {
        return jsUniqueExternalOutlinks;
    }

    public void write(ObjectOutputStream out) throws IOException {
        out.writeLong(VERSION);
        out.writeInt(internalOutlinks);
        out.writeInt(externalOutlinks);
        out.writeInt(uniqueInternalOutlinks);
        out.writeInt(uniqueExternalOutlinks);
        out.writeInt(jsUniqueInternalOutlinks);
        out.writeInt(jsUniqueExternalOutlinks);
    }

    public static OutboundLinkCounts read(ObjectInputStream in) throws IOException {
        // Version 1 reads four ints and zeroes both JavaScript counts; any other version value,
        // not just 2, reads six. Java evaluates arguments left to right, so stream values land in
        // constructor order: 1L,5,3,4,2 gives internal 5, external 3, unique internal 4, unique
        // external 2 and both JS counts 0.
        if (in.readLong() == 1L) {
            return new OutboundLinkCounts(in.readInt(), in.readInt(), in.readInt(), in.readInt(), 0, 0);
        } else {
            return new OutboundLinkCounts(in.readInt(), in.readInt(), in.readInt(),
                    in.readInt(), in.readInt(), in.readInt());
        }
    }

    @Override
    public int hashCode() {
        // Hashing is refused: every call throws UnsupportedOperationException, so instances cannot
        // be keys in hash-based sets or maps.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The pattern match both rejects null and other types and binds the cast value for the
        // field comparison.
        if (!(o instanceof OutboundLinkCounts that)) return false;
        return internalOutlinks == that.internalOutlinks && externalOutlinks == that.externalOutlinks
                && uniqueInternalOutlinks == that.uniqueInternalOutlinks
                && uniqueExternalOutlinks == that.uniqueExternalOutlinks
                && jsUniqueInternalOutlinks == that.jsUniqueInternalOutlinks
                && jsUniqueExternalOutlinks == that.jsUniqueExternalOutlinks;
    }

    @Override
    public String toString() {
        return "OutboundLinkCounts [mNumInternalOutlinks=" + internalOutlinks + ", mNumExternalOutlinks="
                + externalOutlinks + ", mNumUniqueInternalOutlinks=" + uniqueInternalOutlinks
                + ", mNumUniqueExternalOutlinks=" + uniqueExternalOutlinks + ", mNumJsUniqueInternalOutlinks="
                + jsUniqueInternalOutlinks + ", mNumJsUniqueExternalOutlinks=" + jsUniqueExternalOutlinks + "]";
    }
}
