/*
 * A PDF link that extends AbstractGenericLink with one text field, taken from the builder's note.
 * serialize writes the superclass data, then a version number, then the text; deserializeFields
 * must read them in that exact order. readFrom creates an empty link through the builder before
 * filling it from the stream. enforceLimits, normalise, equals and hashCode each run the
 * superclass logic first and then apply it to the text.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.tables.Truncator;
import uk.co.mivotor.seospider.storage.Normaliser;

public final class PdfLink extends AbstractGenericLink
{
    private static final long VERSION = 1L;

    private String linkText;

    PdfLink(final PdfLinkBuilder builder)
    {
        super(LinkType.PDF, builder);
        linkText = "";
        // The builder's note overwrites the empty string set on the line above, so the field holds
        // whatever the note holds.
        linkText = builder.note;
    }

    /**
     * @return the link text as stored, without trimming or other processing.
     */
    public final String getLinkText()
    {
        return linkText;
    }

    @Override
    public final void copyFrom(final LinkCopyVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public final void enforceLimits()
    {
        super.enforceLimits();
        // The superclass limits are applied first; then the text is passed to Truncator with a
        // limit of 4000.
        linkText = Truncator.truncate(linkText, 4000, "AbstractGenericLink mLinkText");
    }

    @Override
    public final void serialize(final ObjectOutputStream stream) throws IOException
    {
        super.serialize(stream);

        stream.writeLong(VERSION);
        // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the text is longer
        // than 65535 bytes.
        stream.writeUTF(linkText);
    }

    @Override
    protected final void deserializeFields(final ObjectInputStream stream, final long dataVersion)
        throws IOException, ClassNotFoundException
    {
        super.deserializeFields(stream, dataVersion);

        stream.readLong();  // version number
        // The text must be read after the version long, matching the write order in serialize.
        linkText = stream.readUTF();
    }

    @Override
    public final String toString()
    {
        // The text is appended after the superclass string, followed by a closing bracket.
        return super.toString() + ", mLinkText=" + linkText + "]";
    }

    static PdfLink readFrom(final ObjectInputStream stream, final long dataVersion)
        throws IOException, ClassNotFoundException
    {
        final PdfLink link = new PdfLinkBuilder().build();
        link.deserializeFields(stream, dataVersion);
        return link;
    }

    @Override
    public final void normalise(final Normaliser normaliser)
    {
        super.normalise(normaliser);
        linkText = normaliser.normalise(linkText);
    }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final PdfLink other = (PdfLink)o;
        // Two links are equal only if the superclass fields match and the texts also match.
        return new EqualsBuilder()
            .appendSuper(super.equals(o))
            .append(linkText, other.linkText)
            .isEquals();
    }

    @Override
    public final int hashCode()
    {
        return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .append(linkText)
            .toHashCode();
    }
}
