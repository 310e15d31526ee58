/*
 * Builds the Nth HTML hreflang URL column. Each instance holds a 1-based index and reads the URL
 * of that entry from the link's HTML hreflang list, or returns an empty string when the list is
 * shorter. The field id comes from labelFormat filled with the index, while getId translates the
 * header with the index on every call.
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

public final class HtmlHreflangUrlColumn extends FieldDefinition {
  private final int index;

  @Override
  public final @Nonnull String getId() {
    return Messages.translate("table.column.html_hreflang_url", index);
  }

  private String urlAt(final AbstractLink link) {
    var value = "";
    final List<?> hreflangs = link.getHtmlHreflangs();
    // The index is 1-based, so index 1 reads element 0. With two hreflangs, index 3 gives 3 - 1 =
    // 2, which is not below size 2, so the cell stays empty.
    if (index - 1 < hreflangs.size()) {
      value = ((LinkDetails) hreflangs.get(index - 1)).getUrl();
    }
    return value;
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

  private static String labelFormat = "HTML hreflang %d URL";

  public HtmlHreflangUrlColumn(final int index) {
    super(FieldIds.fieldId(labelFormat, index), new HtmlHreflangUrlColumn2());
    this.index = index;
  }
}
