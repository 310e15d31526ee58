package uk.co.mivotor.utils.sitemap;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Immutable pair of a language code and its alternate URL.
 */
public class SitemapHreflang {
    private final StringProperty hreflang;
    private final StringProperty href;

    public SitemapHreflang(final String hreflang, final String href) {
        this.hreflang = new SimpleStringProperty(hreflang);
        this.href = new SimpleStringProperty(href);
    }

    public String getHreflang() {
        return this.hreflang.get();
    }

    public String getHref() {
        return this.href.get();
    }

    @Override
    public int hashCode() {
        // Uses the same two values as equals, keeping the hash consistent with equality.
        return new HashCodeBuilder(17, 37).
                append(hreflang.get()).
                append(href.get()).
                toHashCode();
    }

    /**
     * Compare the equality of two {@link SitemapHreflang} objects.
     * <p>Note that two SitemapHreflang objects are equal if both their hreflang and href values are equal.</p>
     *
     * @param obj The object to compare to.
     * @return true if obj is equal to this object.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // An exact class match keeps equality symmetric with subclasses.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }

        SitemapHreflang that = (SitemapHreflang) obj;

        return new EqualsBuilder().
                append(this.hreflang.get(), that.hreflang.get()).
                append(this.href.get(), that.href.get()).
                isEquals();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("SitemapHreflang", this).
                append("mHreflang", (Object) hreflang.get()).
                append("mHref", (Object) href.get()).
                toString();
    }
}
