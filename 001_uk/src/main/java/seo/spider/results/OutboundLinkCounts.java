/*
 * Holds six outlink counters: total, unique and JS-unique, each split into internal and external.
 * The values are fixed at construction, since no method changes them, and are exposed through
 * getters. write stores them after a format version. read rebuilds an instance from either the
 * current six-count layout or the older four-count one, filling the two missing counts with zero.
 */
package seo.spider.results;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class OutboundLinkCounts {
    /**
     * Version 2 layout is this long followed by six ints; version 1 streams hold only the first
     * four ints.
     */
    private static final long formatVersion = 2;
    private int numInternalOutlinks = 0;
    private int numExternalOutlinks = 0;
    private int numUniqueInternalOutlinks = 0;
    private int numUniqueExternalOutlinks = 0;
    private int numJsUniqueInternalOutlinks = 0;
    private int numJsUniqueExternalOutlinks = 0;

    // Constructor:
    public OutboundLinkCounts() {
        // All six counts start at zero.
        this(0, 0, 0, 0, 0, 0);
    }

    public OutboundLinkCounts(final int numInternalOutlinks, final int numExternalOutlinks,
                              final int numUniqueInternalOutlinks, final int numUniqueExternalOutlinks,
                              final int numJsUniqueInternalOutlinks, final int numJsUniqueExternalOutlinks) {
        this.numInternalOutlinks = numInternalOutlinks;
        this.numExternalOutlinks = numExternalOutlinks;

        this.numUniqueInternalOutlinks = numUniqueInternalOutlinks;
        this.numUniqueExternalOutlinks = numUniqueExternalOutlinks;

        this.numJsUniqueInternalOutlinks = numJsUniqueInternalOutlinks;
        this.numJsUniqueExternalOutlinks = numJsUniqueExternalOutlinks;
    }

    // Accessors:
    public final int getNumInternalOutlinks() {
        return this.numInternalOutlinks;
    }
    public final int getNumExternalOutlinks() {
        return this.numExternalOutlinks;
    }

    public final int getNumUniqueInternalOutlinks() {
        return this.numUniqueInternalOutlinks;
    }
    public final int getNumUniqueExternalOutlinks() {
        return this.numUniqueExternalOutlinks;
    }

    public final int getNumJsUniqueInternalOutlinks() {
        return this.numJsUniqueInternalOutlinks;
    }

    public final int getNumJsUniqueExternalOutlinks() {
        return this.numJsUniqueExternalOutlinks;
    }

    // Serialisation:
    public final void write(final ObjectOutputStream os) throws IOException {
        os.writeLong(formatVersion);

        // Write order must match the constructor's argument order, because read passes the ints
        // straight into it.
        os.writeInt(this.numInternalOutlinks);
        os.writeInt(this.numExternalOutlinks);

        os.writeInt(this.numUniqueInternalOutlinks);
        os.writeInt(this.numUniqueExternalOutlinks);

        os.writeInt(this.numJsUniqueInternalOutlinks);
        os.writeInt(this.numJsUniqueExternalOutlinks);
    }

    public static OutboundLinkCounts read(final ObjectInputStream is) throws IOException {

        OutboundLinkCounts out;
        final long version = is.readLong();
        // Version 1 has no JS counts; for example a stream of version 1 then ints 3, 2, 1, 1
        // yields internal 3, external 2, unique internal 1, unique external 1, and both JS counts
        // 0.
        if(version == 1) { // previous storage format version
                out = new OutboundLinkCounts(is.readInt(), is.readInt(), is.readInt(), is.readInt(),
                        0, 0);
        } else {
                // Any version other than 1, including unknown ones, is read as the six-int layout;
                // Java evaluates the readInt arguments left to right, keeping them in written
                // order.
                out = new OutboundLinkCounts(is.readInt(), is.readInt(), is.readInt(), is.readInt(),
                        is.readInt(), is.readInt());
        }

        return out;
    }

    @Override
    public final int hashCode() {
        // Always throws, so instances cannot be used as keys in hash-based collections even though
        // equals is defined.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(final Object o) {

        boolean result = false;

        if (this == o) {
            result = true;
        } else if (o instanceof OutboundLinkCounts) {
            final OutboundLinkCounts that = (OutboundLinkCounts) o;

            final OutboundLinkCounts s = this;
            final OutboundLinkCounts t = that;

            // Equal only when all six counters match.
            result = (s.numInternalOutlinks == t.numInternalOutlinks)
                    && (s.numExternalOutlinks == t.numExternalOutlinks)
                    && (s.numUniqueInternalOutlinks == t.numUniqueInternalOutlinks)
                    && (s.numUniqueExternalOutlinks == t.numUniqueExternalOutlinks)
                    && (s.numJsUniqueInternalOutlinks == t.numJsUniqueInternalOutlinks)
                    && (s.numJsUniqueExternalOutlinks == t.numJsUniqueExternalOutlinks);
        }

        return result;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append("OutboundLinkCounts [");

        // Fields print in the same order write stores them.
        sb.append("mNumInternalOutlinks=").append(this.numInternalOutlinks).append(", ");
        sb.append("mNumExternalOutlinks=").append(this.numExternalOutlinks).append(", ");

        sb.append("mNumUniqueInternalOutlinks=").append(this.numUniqueInternalOutlinks).append(", ");
        sb.append("mNumUniqueExternalOutlinks=").append(this.numUniqueExternalOutlinks).append(", ");

        sb.append("mNumJsUniqueInternalOutlinks=").append(this.numJsUniqueInternalOutlinks).append(", ");
        sb.append("mNumJsUniqueExternalOutlinks=").append(this.numJsUniqueExternalOutlinks);

        sb.append("]");
        return sb.toString();
    }

}
