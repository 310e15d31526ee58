/*
 * Shows, for a crawled link, the first H1 of its counterpart entry in a comparison crawl, picked
 * by diff type. The field id joins the diff type's enum name with a fixed suffix. The header joins
 * the diff type's label with a translated base text, so each diff type gives a separately named
 * column. Both value entry points delegate to one private lookup.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.utils.fields.FieldId;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

public final class H1ParityColumn extends BaseColumn {

  private final CrawlContext context;
  private final DiffType diffType;

  public H1ParityColumn(CrawlContext context, DiffType diffType) {
    super(new FieldId(diffType.name() + " H1 Parity"),
        "%s %s".formatted(diffType.getLabel(), Messages.translate("table.column.h1.base")));
    this.context = context;
    this.diffType = diffType;
  }

  private String h1Text(AbstractLink link) {
    String h1 = "";
    AbstractLink parityLink;
    // With no counterpart, or a counterpart with no H1s, the value is the empty string rather than
    // null.
    if ((parityLink = DiffDataSelector.selectDiffEntry(link, context, diffType)) != null) {
      List<Heading> headings = parityLink.getH1s();
      if (!headings.isEmpty()) {
        // Only the first H1 is shown, and later headings are ignored; a page with H1s "A" and "B"
        // shows "A".
        h1 = headings.getFirst().getContent();
      }
    }
    return h1;
  }

  @Override
  public boolean isNumeric() {
    return false;
  }

  @Override
  public int getWidth() {
    return 400;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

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

  @Override
  public Object extractValue(AbstractLink link) {
    return h1Text(link);
  }

  @Override
  public Object computeValue(Object row) {
    return h1Text((AbstractLink) row);
  }

}
