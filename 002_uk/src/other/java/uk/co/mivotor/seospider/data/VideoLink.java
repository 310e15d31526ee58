/*
 * Video link subtype that adds an attribute-dimensions value on top of the base link data. The
 * value is taken from a builder on construction or read back from a stream. The stream format
 * appends a version long and the dimensions after the base class's data, and equality, hashing and
 * the visitor call all account for the extra field.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class VideoLink extends id1986286646 {
    /**
     * Not final, because read creates an instance from the builder and then fills this field from
     * the stream.
     */
    private id1730246999 attributeDimensions;

    VideoLink(final id1326564122 builder) {
        super(LinkType.VIDEO, builder);
        attributeDimensions = builder.id247932021;
    }

    /**
     * Passes this to the visitor so that the overload taking a VideoLink is chosen.
     */
    @Override
     public final void id1986286646(final id1500234459 visitor) {
        visitor.id1986286646(this);
    }

    /**
     * Same comparison as equals below, but built on the superclass's id1986286646(Object) instead
     * of super.equals.
     */
    @Override
     public final boolean id1986286646(final Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            final VideoLink link = (VideoLink)other;
            return  (new EqualsBuilder()).appendSuper(super.id1986286646(other)).append(this.attributeDimensions, link.attributeDimensions).isEquals();
        } else {
            return false;
        }
    }

    @Override
     public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            final VideoLink link = (VideoLink)other;
            return  (new EqualsBuilder()).appendSuper(super.equals(other)).append(this.attributeDimensions, link.attributeDimensions).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return ((new HashCodeBuilder(17, 37)).appendSuper(super.hashCode())).append(this.attributeDimensions).toHashCode();
    }

    @Override
     public final String toString() {
        return (new uk.co.mivotor.utils.R.id406866189("VideoLink", this))
                .id1986286646("mAttributeDimensions", this.attributeDimensions).toString();
    }

    /**
     * Writes the superclass data first, then a version long of 1, then the dimensions; the read
     * method below must consume them in that order.
     */
    @Override
    public final void id1986286646(final ObjectOutputStream os) throws IOException {
        super.id1986286646((os));
        os.writeLong((long)1);
        id1730246999.id1986286646(this.attributeDimensions, os);
    }

    @Override
    protected final void id1986286646(final ObjectInputStream is,
                                      final long streamVersion) throws IOException, ClassNotFoundException {
        super.id1986286646(is, streamVersion);
        is.readLong();
        this.attributeDimensions = id1730246999.id1986286646(is);
    }

    /**
     * Builds an instance from a fresh builder and then fills it from the stream, so its fields
     * come from the stream, not from the builder.
     */
    static VideoLink read(final ObjectInputStream is,
                          final long streamVersion) throws IOException, ClassNotFoundException {
        VideoLink link;
        (link = new id1326564122().id185793919()).id1986286646(is, streamVersion);
        return link;
    }

    private static final long serialVersionUID = 1L;
}
