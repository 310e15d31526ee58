package uk.co.mivotor.seospider.stats;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.urlops.UrlDisplay;

/**
 * An entry for one URL and its in-link count. The display form is worked out once, at
 * construction.
 */
public final class SegmentItem {

    /**
     * Written first by writeTo. A change to the field layout needs a new value here and a readFrom
     * that tells the formats apart, because readFrom does not check it.
     */
    private static final int VERSION = 1;

    private String encodedUrl;
    private String displayUrl;
    private int numInLinks;

    SegmentItem(String encodedUrl, int numInLinks) {
        this.encodedUrl = encodedUrl;
        // Computed here so it is not recalculated on every call to getUrl. The value is
        // also written to the stream, so readFrom does not recompute it.
        this.displayUrl = UrlDisplay.toDisplayUrl(encodedUrl);
        this.numInLinks = numInLinks;
    }

    private SegmentItem() {
    }

    static void writeTo(SegmentItem value, ObjectOutputStream out) throws IOException {
        out.writeInt(VERSION);
        // writeUTF throws UTFDataFormatException for a string longer than 65535 bytes in modified
        // UTF-8, and a null field throws NullPointerException.
        out.writeUTF(value.encodedUrl);
        out.writeUTF(value.displayUrl);
        out.writeInt(value.numInLinks);
    }

    static SegmentItem readFrom(ObjectInputStream in) throws IOException {
        var out = new SegmentItem();

        // The version is read and ignored, because only one format exists. The fields must be read
        // in the same order writeTo writes them.
        in.readInt();

        out.encodedUrl = in.readUTF();
        out.displayUrl = in.readUTF();
        out.numInLinks = in.readInt();

        return out;
    }

    /**
     * getEncodedUrl and setNumInLinks are package-private, so code outside this package can only
     * read the entry.
     */
    final String getEncodedUrl() {
        return this.encodedUrl;
    }

    public final String getUrl() {
        return this.displayUrl;
    }

    public final int getCount() {
        return this.numInLinks;
    }

    /**
     * The count is part of equals and hashCode, so an entry held in a hash set or as a map key
     * must not be updated in place.
     */
    final void setNumInLinks(int v) {
        this.numInLinks = v;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof SegmentItem v) {
            var builder = new EqualsBuilder();
            builder.append(this.encodedUrl, v.encodedUrl);
            builder.append(this.displayUrl, v.displayUrl);
            builder.append(this.numInLinks, v.numInLinks);
            return builder.isEquals();
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        var builder = new HashCodeBuilder(17, 37);
        var value = builder.append(this.encodedUrl);
        value.append(this.displayUrl);
        value.append(this.numInLinks);
        return value.toHashCode();
    }

    @Override
    public final String toString() {
        var builder = new PrefixedToStringBuilder("SegmentItem", this);
        builder.append("mEncodedUrl", this.encodedUrl);
        builder.append("mDisplayUrl", this.displayUrl);
        builder.append("mNumInLinks", this.numInLinks);
        var value = builder.toString();
        return value;
    }
}
