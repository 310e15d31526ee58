/*
 * Defines a numeric column comparing unique external outlink counts between crawls. Each instance
 * is bound to a CrawlContext and a DiffType, and parityOf asks DiffResolver for the entry on the
 * previous or current side before reading its outbound link counts. The field id and header both
 * start from the DiffType, so instances built with different DiffTypes get different ids.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class UniqueExternalOutlinksParityColumn extends BaseColumn {
  private final CrawlContext source;
  private final DiffType    column;

  public UniqueExternalOutlinksParityColumn(final CrawlContext source, final DiffType column) {
    // For DIFF_PREVIOUS the id is "DIFF_PREVIOUS Unique External Outlinks Parity". The header
    // joins the type's label and the translated message with a single space.
    super(new FieldId(column.name() + " Unique External Outlinks Parity"),
        "%s %s".formatted(column.getLabel(), Messages.translate("table.column.unique_external_outlinks")));

    this.source = source;
    this.column = column;
  }

  private @Nullable Integer parityOf(final AbstractLink link) {
    // Only DIFF_PREVIOUS selects ensurePrevious, and every other DiffType goes to ensureCurrent.
    Integer count = null;
    // The diff entry can be null when no matching entry exists, in which case the cell stays
    // empty instead of showing zero.
    final var selected = column == DiffType.DIFF_PREVIOUS ? DiffResolver.ensurePrevious(source, link) : DiffResolver.ensureCurrent(source, link);
    if (selected != null) {
      count = selected.getOutboundLinkCounts().getNumUniqueExternalOutlinks();
    }
    return count;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 150;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    // Equality rests on the exact class and the superclass comparison, and source and column are
    // not appended here.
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
  public final @Nullable Object extractValue(final AbstractLink link) {
    return parityOf(link);
  }

  @Override
  public final @Nullable Object computeValue(final Object o) {
    return parityOf((AbstractLink) o);
  }
}
