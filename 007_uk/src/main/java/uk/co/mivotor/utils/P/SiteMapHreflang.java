/*
 * Unchangeable pair of a language code and an alternate page address taken from a sitemap link
 * element, with value-based equals and hashCode so instances can be compared in lists and kept in
 * hash-based collections.
 */
package uk.co.mivotor.utils.P;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class SiteMapHreflang
{
    private final StringProperty hreflang;
    private final StringProperty href;

    public SiteMapHreflang(final String hreflang, final String href)
    {
        super();

        this.hreflang = new SimpleStringProperty(hreflang);
        this.href = new SimpleStringProperty(href);
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same two string values that equals compares, so equal objects get equal hash
        // codes; 17 and 37 are the builder's starting value and multiplier.
        return new HashCodeBuilder(17, 37).append(hreflang.get()).append(href.get()).toHashCode();
    }

    @Override
    public final boolean equals(final Object obj)
    {
        final SiteMapHreflang other;

        if (this == obj)
        {
            return true;
        }

        // An exact class check rather than instanceof keeps equality symmetric, and null or any
        // other type gives false.
        if ((obj == null) || (getClass() != obj.getClass()))
        {
            return false;
        }

        other = (SiteMapHreflang) obj;

        return new EqualsBuilder()
                .append(hreflang.get(), other.hreflang.get())
                .append(href.get(), other.href.get())
                .isEquals();
    }

    @Override
    public final String toString()
    {
        return new uk.co.mivotor.utils.S.ToStringHelper("SitemapHreflang", this)
                .append("mHreflang", hreflang.get())
                .append("mHref", href.get())
                .toString();
    }
}
