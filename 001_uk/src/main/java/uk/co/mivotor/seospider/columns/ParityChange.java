/*
 * Numeric column for a crawl comparison, showing how much a per-link value changed. The caller
 * supplies the value function. DiffResolver picks the current and previous entries for a link from
 * the crawl context, the function runs on each, and their difference fills the cell. The element
 * type only chooses the cell behaviour: issue columns get IssueCellCallback and all others get
 * StatCellUpdater, in both the table and tree views.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.seoelements.StatusCellStyle;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.ui.crawloverview.sitestructure.IssueCellCallback;
import uk.co.mivotor.ui.crawloverview.sitestructure.StatCellUpdater;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class ParityChange extends BaseColumn {
  private static FieldId column = new FieldId("Parity Change");
  private static String key = Messages.translate("crawldiff.tablecolumn.change");
  private final CrawlContext results;
  private final StatusCellStyle elementType;
  private final Function<AbstractLink, Integer> valueFunction;

  public ParityChange(
      CrawlContext results,
      StatusCellStyle elementType,
      Function<AbstractLink, Integer> valueFunction) {
    super(column, key);
    this.results = results;
    this.elementType = elementType;
    this.valueFunction = valueFunction;
  }

  // Difference between the value for the current and the previous entry
  private Integer computeDifference(AbstractLink link) {
    // Both results are unboxed, so the function must return non-null for the current and the
    // previous entry, or the subtraction throws NullPointerException. Example: current 12 and
    // previous 9 give 3; current 4 and previous 10 give -6.
    Integer current = this.valueFunction.apply(DiffResolver.ensureCurrent(this.results, link));
    Integer previous = this.valueFunction.apply(DiffResolver.ensurePrevious(this.results, link));
    return current.intValue() - previous.intValue();
  }

  @Override
  public final Collection<CellBehavior<AbstractLink, Integer>> getDefaultFilters() {
    // Builds a new immutable single-element list on each call.
    return this.elementType == StatusCellStyle.ISSUE ? List.of(new IssueCellCallback()) : List.of(new StatCellUpdater());
  }

  @Override
  public final Collection<CellBehavior<TreeItemData, Integer>> getUiFilters() {
    return this.elementType == StatusCellStyle.ISSUE ? List.of(new IssueCellCallback()) : List.of(new StatCellUpdater());
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 66;
  }

  @Override
  public final boolean equals(Object other) {
    // Equality ignores results, element type and value function; only the class and the superclass
    // state are compared.
    if (this == other) {
      return true;
    } else {
      return other != null && this.getClass() == other.getClass() ? (new EqualsBuilder()).appendSuper(super.equals(other)).isEquals() : false;
    }
  }

  @Override
  public final int hashCode() {
    return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).toHashCode();
  }

  @Override
  public final Object extractValue(AbstractLink link) {
    return this.computeDifference(link);
  }

  @Override
  public final Object computeValue(Object value) {
    return this.computeDifference((AbstractLink)value);
  }
}
