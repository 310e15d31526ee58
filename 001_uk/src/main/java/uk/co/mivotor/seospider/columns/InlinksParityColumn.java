/*
 * Numeric column showing the hyperlink inlink count of a link's counterpart entry, chosen by diff
 * type. Each diff type gets its own field id and a header built from its label and the translated
 * inlinks text. The count is read from the counterpart's own owner's result store, keyed by the
 * counterpart's URL, rather than from the current link's owner.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.utils.fields.FieldId;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

public final class InlinksParityColumn extends BaseColumn {

  private final CrawlContext context;
  private final DiffType diffType;

  public InlinksParityColumn(CrawlContext context, DiffType diffType) {
    super(new FieldId(diffType.name() + " Inlinks Parity"),
        "%s %s".formatted(diffType.getLabel(), Messages.translate("table.column.inlinks")));
    this.context = context;
    this.diffType = diffType;
  }

  @Nullable
  private Integer inlinkParity(AbstractLink link) {
    Integer count = null;
    AbstractLink parityLink;
    // With no counterpart the value stays null. No crawl-config setting is consulted on this path,
    // so a counterpart always goes straight to the count lookup.
    if ((parityLink = DiffDataSelector.selectDiffEntry(link, context, diffType)) != null) {
      count = parityLink.getOwner().getResultStore().getCounts(parityLink.getUrl()).getHyperLinks();
    }
    return count;
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 100;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    // Context and diff type are not compared here; only the base column's equality decides, and
    // the diff type reaches the base only through the field id text.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .toHashCode();
  }

  @Nullable
  @Override
  public Object extractValue(AbstractLink link) {
    return inlinkParity(link);
  }

  @Nullable
  @Override
  public Object computeValue(Object row) {
    return inlinkParity((AbstractLink) row);
  }

}
