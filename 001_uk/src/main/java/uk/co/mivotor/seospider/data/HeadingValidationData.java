/*
 * Holds two flags for non-sequential h1 and h2 headings, both false until set, and converts them
 * to and from an object stream. writeData writes a version number and then the h1 and h2 flags,
 * and readData reads them back in that same order. equals, hashCode and toString all cover just
 * the two flags.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Tracks heading hierarchy validation results.
 * Records whether non-sequential h1 or h2 headings were found.
 */
public final class HeadingValidationData {
    private static final long VERSION = 1;

    private boolean nonSequentialH1 = false;
    private boolean nonSequentialH2 = false;

    public boolean isNonSequentialH1() {
        return nonSequentialH1;
    }

    public boolean isNonSequentialH2() {
        return nonSequentialH2;
    }

    public void setNonSequentialH1(boolean nonSequentialH1) {
        this.nonSequentialH1 = nonSequentialH1;
    }

    public void setNonSequentialH2(boolean nonSequentialH2) {
        this.nonSequentialH2 = nonSequentialH2;
    }

    /**
     * The version goes out before the fields are touched, so a null data argument throws
     * NullPointerException only after the version has been written.
     */
    public static void writeData(HeadingValidationData data, ObjectOutputStream stream) throws IOException {
        stream.writeLong(VERSION);
        stream.writeBoolean(data.nonSequentialH1);
        stream.writeBoolean(data.nonSequentialH2);
    }

    public static HeadingValidationData readData(ObjectInputStream stream) throws IOException {
        final HeadingValidationData data = new HeadingValidationData();
        // The version is read and discarded, so any stored version is read as two booleans, h1
        // then h2.
        stream.readLong();
        data.nonSequentialH1 = stream.readBoolean();
        data.nonSequentialH2 = stream.readBoolean();
        return data;
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("HeadingValidationData", this)
                .append("mHasNonSequentialH1", nonSequentialH1)
                .append("mHasNonSequentialH2", nonSequentialH2)
                .toString();
    }

    /**
     * Requires the exact same class and then compares both flags; hashCode uses the same two
     * flags, so equal records hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeadingValidationData that = (HeadingValidationData) o;

        return new EqualsBuilder()
                .append(nonSequentialH1, that.nonSequentialH1)
                .append(nonSequentialH2, that.nonSequentialH2)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(nonSequentialH1)
                .append(nonSequentialH2)
                .toHashCode();
    }
}
