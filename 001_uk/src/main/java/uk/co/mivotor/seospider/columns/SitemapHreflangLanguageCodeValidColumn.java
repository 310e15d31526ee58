/*
 * One of a numbered series of text columns, 400 pixels wide, that reports whether the Nth sitemap
 * hreflang entry of a link has a valid language code. extractValidity picks entry index - 1 from
 * getHreflangLinks and maps its isFollow flag to a translated valid or invalid message. When there
 * are fewer entries than the index, it returns an empty string. The field id comes from the format
 * and the index and is tied to a SitemapHreflangLanguageCodeValidationColumn, and getId gives the
 * translated header.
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
 * Column for 'Sitemap hreflang N Language Code Valid'
 *
 */
public final class SitemapHreflangLanguageCodeValidColumn extends FieldDefinition {

  /**
   * Format for the field id; index 1 gives "Sitemap hreflang 1 Language Code Valid".
   */
  private static String format = "Sitemap hreflang %d Language Code Valid";
  private final int index;

  public SitemapHreflangLanguageCodeValidColumn(final int index) {
    super(FieldIds.fieldId(format, index), new SitemapHreflangLanguageCodeValidationColumn());
    this.index = index;
  }

  @Override
  @Nonnull
  public final String getId() {
    return Messages.translate("table.column.sitemap_hreflang_language_code_validation", index);
  }

  /**
   * The result has three possible values: the valid message, the invalid message, or an empty
   * string when no entry exists at this index.
   */
  private String extractValidity(final AbstractLink link) {
    String link1 = "";
    final List<LinkDetails> hreflangs = link.getHreflangLinks();

    // index is 1-based
    if (index - 1 < hreflangs.size()) {
      final LinkDetails linkDetails = hreflangs.get(index - 1);
      // Validity is read from the entry's isFollow flag: true gives the valid message and false
      // the invalid one. For example, entries [true, false] with index 2 give the invalid message.
      link1 = linkDetails.isFollow()
          ? Messages.translate("hreflang_language_code.valid")
          : Messages.translate("hreflang_language_code.invalid");
    }

    return link1;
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
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Override
  public final Object extractValue(final AbstractLink url) {
    return extractValidity(url);
  }

  @Override
  public final Object computeValue(final Object row) {
    return extractValidity((AbstractLink) row);
  }

}
