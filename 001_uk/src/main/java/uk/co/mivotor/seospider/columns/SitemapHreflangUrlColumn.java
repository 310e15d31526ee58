/*
 * Builds the Nth sitemap hreflang URL column. Each instance keeps a 1-based index and returns the
 * URL of that entry in the link's getHreflangLinks() list, or an empty string when the list is too
 * short. The field id is labelFormat filled with the index, and getId translates the sitemap
 * hreflang message with the index on each call.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;

public final class SitemapHreflangUrlColumn extends FieldDefinition {
  private final int index;

  public SitemapHreflangUrlColumn(final int index) {
    super(FieldIds.fieldId(labelFormat, index), new SitemapHreflangUrlColumn2());
    this.index = index;
  }

  private String urlAt(final AbstractLink link) {
    var value = "";
    final List<?> hreflangs = link.getHreflangLinks();
    // With three hreflang links, index 3 reads element 2. Index 4 gives 4 - 1 = 3, which is not
    // below size 3, so the cell is empty.
    if (index - 1 < hreflangs.size()) {
      value = ((LinkDetails) hreflangs.get(index - 1)).getUrl();
    }
    return value;
  }

  @Override
  public final @Nonnull String getId() {
    return Messages.translate("table.column.sitemap_hreflang_url", index);
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 400;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    // Equality rests on the exact class and the superclass comparison, and the index is not
    // appended.
    if (o == null || getClass() != o.getClass()) return false;

    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Override
  public final Object extractValue(final AbstractLink link) {
    return urlAt(link);
  }

  @Override
  public final Object computeValue(final Object o) {
    return urlAt((AbstractLink) o);
  }

  private static String labelFormat = "Sitemap hreflang %d URL";
}
