/*
 * Pairs a hreflang value with an href, each held in a JavaFX string property that is set only in
 * the constructor, since no setters exist. Instances are compared and hashed by the two current
 * strings, so they behave as values in sets and maps. toString lists both through id406866189.
 */
package uk.co.mivotor.utils.P;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class SitemapHreflang {
  private final StringProperty hreflang;
  private final StringProperty href;

  public SitemapHreflang(String hreflang, String href) {
    this.hreflang = new SimpleStringProperty(hreflang);
    this.href = new SimpleStringProperty(href);
  }

  public final String getHreflang() {
    return hreflang.get();
  }

  public final String getHref() {
    return href.get();
  }

  @Override
  public final int hashCode() {
    // Reads hreflang then href, the same fields equals compares, which keeps equal objects hashing
    // alike; the commons builders accept null strings, so a null href still hashes.
    return new HashCodeBuilder(17, 37)
      .append(hreflang.get())
      .append(href.get())
      .toHashCode();
  }

  @Override
  public final boolean equals(final Object obj) {
    if ( this == obj ) { return true; }
    if ( obj == null || getClass() != obj.getClass() ) { return false; }
    final SitemapHreflang rhs = (SitemapHreflang) obj;
    // An exact class check guards the cast, and both strings are compared with null-tolerant
    // equality through EqualsBuilder.
    return new EqualsBuilder()
      .append(hreflang.get(), rhs.hreflang.get())
      .append(href.get(), rhs.href.get())
      .isEquals();
  }

  @Override
  public final String toString() {
    return new uk.co.mivotor.utils.R.id406866189("SitemapHreflang", this)
      .id1986286646("mHreflang", hreflang.get())
      .id1986286646("mHref", href.get())
      .toString();
  }
}
