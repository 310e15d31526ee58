/*
 * Numeric column for crawl comparison that shows 100 minus a link's count, with the link first
 * resolved through DiffResolver.ensureCurrent against the given crawl context. A count of zero
 * gives null. Link rows and tree rows both get a StatCellCallback behaviour.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatCellCallback;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class SimilarityMatchChangeColumn extends BaseColumn {
  private static FieldId label = new FieldId("Similarity Match Change %");
  private static String key = Messages.translate("crawldiff.tablecolumn.change_percent");
  private final CrawlContext resultStore;

  public SimilarityMatchChangeColumn(CrawlContext resultStore) {
    super(label, key);
    this.resultStore = resultStore;
  }

  private @Nullable Integer computeSimilarityMatch(AbstractLink currentLink) {
    Integer percentage = null;
    // Whatever link is passed in, the count comes from the link ensureCurrent returns for this
    // context.
    AbstractLink link = DiffResolver.ensureCurrent(resultStore, currentLink);
    int count = link.getCount();
    // A count of 5 gives 95; nothing clamps the result, so a count of 120 gives -20.
    if (count != 0) {
      percentage = 100 - count;
    }
    return percentage;
  }

  @Override
  public Collection<CellBehavior<AbstractLink, Integer>> getDefaultFilters() {
    // A new StatCellCallback is built on each call for both filter lists.
    return List.of(new StatCellCallback());
  }

  @Override
  public Collection<CellBehavior<TreeItemData, Integer>> getUiFilters() {
    return List.of(new StatCellCallback());
  }

  @Override
  public boolean isNumeric() {
    return true;
  }

  @Override
  public int getWidth() {
    return 112;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Equality and hash use only the superclass state; resultStore is not compared.
    if (o == null || getClass() != o.getClass()) return false;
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

  @Nullable @Override
  public Object extractValue(AbstractLink link) {
    return computeSimilarityMatch(link);
  }

  @Nullable @Override
  public Object computeValue(Object itemData) {
    // Casts directly; tree item data that is not an AbstractLink throws ClassCastException.
    return computeSimilarityMatch((AbstractLink) itemData);
  }
}
