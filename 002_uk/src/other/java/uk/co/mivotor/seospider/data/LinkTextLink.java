/*
 * A link that also carries a text string. The text is copied from the record's id247932021 at
 * construction, and id2017611188 passes it with a limit of 4000 to a helper and keeps the result.
 * It is written and read after the base class's fields in the custom stream form and replaced with
 * the cache's result in the cache method. equals and hashCode combine the base class's result with
 * the text.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class LinkTextLink extends id1986286646
{
    private static final long SERIAL_VERSION = 0x01L;

    /**
     * Starts as the empty string and is overwritten from the record in the constructor and from
     * the stream on read.
     */
    private String linkText = "";

    LinkTextLink(final id1913536693 record)
    {
        super(LinkType.PDF, record);
        this.linkText = record.id247932021;
    }

    public final String getLinkText()
    {
        return this.linkText;
    }

    @Override
    public final void id1986286646(final id1500234459 visitor)
    {
        visitor.id1986286646(this);
    }

    @Override
    public final void id2017611188()
    {
        super.id2017611188();
        this.linkText = uk.co.mivotor.seospider.db.id981921641.id1986286646(this.linkText,
                4000, "AbstractGenericLink mLinkText");
    }

    @Override
    public final void id1986286646(final ObjectOutputStream s) throws IOException
    {
        super.id1986286646(s);
        // The order on the stream is base fields, then this class's version long, then the text.
        // The read override below must consume them in exactly that order.
        s.writeLong(SERIAL_VERSION);
        s.writeUTF(this.linkText);
    }

    @Override
    protected final void id1986286646(final ObjectInputStream s, final long version)
            throws IOException, ClassNotFoundException
    {
        super.id1986286646(s, version);
        // This long is read only to move past it; its value is not compared with SERIAL_VERSION.
        s.readLong();
        this.linkText = s.readUTF();
    }

    @Override
    public final String toString()
    {
        return super.toString() + ", mLinkText=" + linkText + "]";
    }

    static LinkTextLink read(final ObjectInputStream s, final long version)
            throws IOException, ClassNotFoundException
    {
        // An instance is obtained from id1913536693's id185793919 and then filled from the stream.
        // The text therefore comes from readUTF, not from the record.
        final LinkTextLink link = new id1913536693().id185793919();
        link.id1986286646(s, version);
        return link;
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.seospider.storage.id1310657467 cache)
    {
        super.id1986286646(cache);
        // The base class's fields go through the cache first, then the text is replaced by
        // whatever the cache returns for it.
        this.linkText = cache.id1986286646(this.linkText);
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        final LinkTextLink other = (LinkTextLink) obj;
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(this.linkText, other.linkText)
                .isEquals();
    }

    @Override
    public final int hashCode()
    {
        // 17 and 37 are the builder's seed and multiplier. Both equals and hashCode use the super
        // result plus linkText, so equal links give equal hashes.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(this.linkText)
                .toHashCode();
    }

}
