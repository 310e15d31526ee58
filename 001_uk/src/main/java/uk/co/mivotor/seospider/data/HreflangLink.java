package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.util.iso.CountryCode;
import uk.co.mivotor.util.iso.IsoLanguageCodes;

/**
 * Base of the hreflang links found in HTML, HTTP headers and XML sitemaps. All three add only the
 * hreflang language to the generic link fields; the builder hands the language in as its note.
 * The link entries and page records hand these links out as {@link LinkDetails}: the title is the
 * hreflang value, the url the destination, follow a valid code and internal the x-default entry.
 */
public abstract class HreflangLink extends AbstractGenericLink implements LinkDetails {
    private static final long VERSION = 1L;

    private String language;

    protected HreflangLink(final LinkType type, final LinkBuilder<?> builder) {
        super(type, builder);
        language = builder.note;
    }

    /**
     * @return the hreflang value of the link, such as "en-gb" or "x-default"
     */
    public final String getLanguage() {
        return language;
    }

    @Override
    public final String getTitle() {
        return language;
    }

    @Override
    public final String getUrl() {
        return getEncodedDestination();
    }

    /**
     * @return true for x-default, or an ISO 639-1 language with an optional ISO 3166-1 region
     */
    @Override
    public final boolean isFollow() {
        final LanguageTag tag = LanguageTag.parse(language);
        return isInternal() || !tag.language().isEmpty() && IsoLanguageCodes.matchesCode(tag.language(), false)
                && CountryCode.matchesCode(tag.region(), false);
    }

    @Override
    public final boolean isInternal() {
        return "x-default".equalsIgnoreCase(language);
    }

    /**
     * @return "alternate", the rel that HTML, HTTP header and sitemap hreflang links all carry
     */
    @Override
    public final String getRel() {
        return "alternate";
    }

    /**
     * @return an empty string, as an hreflang link names no target window
     */
    @Override
    public final String getTarget() {
        return "";
    }

    @Override
    public void serialize(final ObjectOutputStream out) throws IOException {
        // The generic fields come first, then this version and the language; deserializeFields
        // reads them back in the same order.
        super.serialize(out);
        out.writeLong(VERSION);
        out.writeUTF(language);
    }

    @Override
    protected void deserializeFields(final ObjectInputStream in, final long version) throws IOException,
            ClassNotFoundException {
        super.deserializeFields(in, version);
        in.readLong();
        language = in.readUTF();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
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
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(language)
                .toHashCode();
    }
}
