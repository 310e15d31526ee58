/*
 * One of a numbered series of text columns, 500 pixels wide, that shows the decoded destination of
 * the Nth rel="prev" link of a page. relPrevUrl returns an empty string when the crawl config does
 * not store rel next/prev, or when the link has fewer entries than the index. Otherwise it reads
 * entry index - 1 from getExtraLinks. The field id comes from the format and the index and is tied
 * to a RelPrevColumn instance, and getId gives the translated header.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.RelPrevLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Column for 'rel="prev" N'
 *
 */
public final class RelPrevHtmlColumn extends FieldDefinition {

  /**
   * The quotes are escaped, so index 2 gives the field id rel="prev" 2.
   */
  private static String format = "rel=\"prev\" %d";
  private final int index;

  public RelPrevHtmlColumn(final int index) {
    super(FieldIds.fieldId(format, index), new RelPrevColumn());
    this.index = index;
  }

  @Override
  @Nonnull
  public final String getId() {
    return Messages.translate("table.column.rel_prev_html", index);
  }

  private String relPrevUrl(final AbstractLink link) {
    String link1 = "";

    // When storage is off, the result is an empty string, the same as for a missing entry, not
    // null.
    final boolean withNextPrev = link.getOwner().getConfig().getCrawlConfig().getStoreRelNextPrev();

    if (withNextPrev) {
      final List<RelPrevLink> prevValues = link.getExtraLinks();

      // index is 1-based
      if (index - 1 < prevValues.size()) {
        final RelPrevLink value = prevValues.get(index - 1);
        link1 = value.getDecodedDestination();
      }
    }

    return link1;
  }

  @Override
  public final boolean isNumeric() {
    return false;
  }

  @Override
  public final int getWidth() {
    return 500;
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
    return relPrevUrl(url);
  }

  @Override
  public final Object computeValue(final Object row) {
    return relPrevUrl((AbstractLink) row);
  }

}
