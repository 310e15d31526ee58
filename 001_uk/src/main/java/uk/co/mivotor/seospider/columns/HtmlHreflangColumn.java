/*
 * One of a numbered series of text columns that shows the title of the Nth HTML hreflang entry of
 * a link. The constructor builds a field id from the format and the index and ties it to a
 * HtmlHreflangColumn2 instance. getId gives the translated header with the index filled in. Both
 * value methods call htmlHreflangUrl, which returns an empty string when the link has fewer
 * entries than the index.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column for 'HTML hreflang N'
 *
 */
public final class HtmlHreflangColumn extends FieldDefinition {

  /**
   * Format for the field id; index 3 gives "HTML hreflang 3".
   */
  private static String format = "HTML hreflang %d";
  private final int index;

  public HtmlHreflangColumn(final int index) {
    super(FieldIds.fieldId(format, index), new HtmlHreflangColumn2());
    this.index = index;
  }

  @Override
  @Nonnull
  public final String getId() {
    return Messages.translate("table.column.html_hreflang", index);
  }

  /**
   * With two hreflang entries, index 2 reads element 1 and returns its title, while index 3 fails
   * the size check and returns an empty string rather than null.
   */
  private String htmlHreflangUrl(final AbstractLink link) {
    String link1 = "";
    final List<LinkDetails> hreflangs = link.getHtmlHreflangs();

    // index is 1-based
    if (index - 1 < hreflangs.size()) {
      final LinkDetails linkDetails = hreflangs.get(index - 1);
      link1 = linkDetails.getTitle();
    }

    return link1;
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 123;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    // Beyond requiring the exact same class, equality rests wholly on the superclass check, so two
    // instances are equal when their inherited state matches.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public final int hashCode() {
    // The hash uses only the superclass hash, which keeps it consistent with equals, since that
    // also compares only inherited state.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Override
  public final Object extractValue(final AbstractLink url) {
    return htmlHreflangUrl(url);
  }

  @Override
  public final Object computeValue(final Object row) {
    return htmlHreflangUrl((AbstractLink) row);
  }

}
