/*
 * Defines a numeric column comparing unique inlink counts between crawls. Each instance is bound
 * to a CrawlContext and a DiffType, and parityOf asks DiffResolver for the previous or current
 * entry matching the link. The count is not read from that entry itself but from its owner's
 * result store, looked up by the entry's URL.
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

public final class UniqueInlinksParityColumn extends BaseColumn {
  private final CrawlContext source;
  private final DiffType    column;

  public UniqueInlinksParityColumn(final CrawlContext source, final DiffType column) {
    // The field id takes the enum constant name, so DIFF_PREVIOUS gives "DIFF_PREVIOUS Unique
    // Inlinks Parity" and each DiffType gets its own id.
    super(new FieldId(column.name() + " Unique Inlinks Parity"),
        "%s %s".formatted(column.getLabel(), Messages.translate("table.column.unique_inlinks")));

    this.source = source;
    this.column = column;
  }

  private @Nullable Integer parityOf(final AbstractLink link) {
    Integer count = null;
    // Only DIFF_PREVIOUS uses ensurePrevious, and any other DiffType falls to ensureCurrent. A
    // null entry skips the lookup and leaves the cell empty.
    final var selected = column == DiffType.DIFF_PREVIOUS ? DiffResolver.ensurePrevious(source, link) : DiffResolver.ensureCurrent(source, link);
    if (selected != null) {
      // The count comes from the inlink counts of the entry's owner.
      count = selected.getOwner().getResultStore().getCounts(selected.getUrl()).getUniqueHyperLinks();
    }
    return count;
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 136;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) return true;
    // Equality rests on the exact class and the superclass comparison, and source and column are
    // not appended.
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
