package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Base of the hreflang links found in HTML, HTTP headers and XML sitemaps. All three add only the
 * hreflang language to the generic link fields; the builder hands the language in as its note.
 */
public abstract class HreflangLink extends AbstractGenericLink {
    /**
     * Written after the base fields. On reading it is consumed and discarded.
     */
    private static final long VERSION = 1L;

    private String language;

    protected HreflangLink(final LinkType type, final LinkBuilder<?> builder) {
        super(type, builder);
        // The builder's note carries the hreflang value, so whatever note a builder holds becomes
        // the language.
        language = builder.note;
    }

    /**
     * @return the hreflang value of the link, such as "en-gb" or "x-default"
     */
    public final String getLanguage() {
        return language;
    }

    @Override
    public void serialize(final ObjectOutputStream out) throws IOException {
        // The generic fields come first, then this version and the language; deserializeFields
        // reads them back in the same order.
        super.serialize(out);
        out.writeLong(VERSION);
        // writeUTF needs a non-null language whose modified UTF-8 form fits in 65535 bytes;
        // otherwise it throws.
        out.writeUTF(language);
    }

    @Override
    protected void deserializeFields(final ObjectInputStream in, final long version) throws IOException,
            ClassNotFoundException {
        super.deserializeFields(in, version);
        // The version is read only to advance the stream and is not checked.
        in.readLong();
        language = in.readUTF();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares classes exactly, so HTML, HTTP and sitemap hreflang links with identical fields
        // are never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final HreflangLink rhs = (HreflangLink) obj;
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(language, rhs.language)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal links always hash alike.
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(language)
                .toHashCode();
    }
}
