/*
 * Numeric table column showing, for each link, whatever CrawlLimits.getLimitOrNull returns. Both
 * value entry points delegate to that single call, and rows are ordered with
 * NullsLastIntegerComparator.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import seo.spider.spider.CrawlLimits;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.ui.cell.NullsLastIntegerComparator;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class CrawlDepth extends BaseColumn {
  private static FieldId column = new FieldId("Crawl Depth");
  private static String key = Messages.translate("table.column.crawl_depth");

  public CrawlDepth() {
    super(column, key);
  }

  @Override
  protected final Comparator<Integer> createComparator() {
    return new NullsLastIntegerComparator();
  }

  @Override
  public final boolean isNumeric() {
    return true;
  }

  @Override
  public final int getWidth() {
    return 90;
  }

  @Override
  public final Object extractValue(AbstractLink link) {
    return CrawlLimits.getLimitOrNull(link);
  }

  /**
   * Receives the row's link as a plain Object and casts it, so passing any other type fails with
   * ClassCastException.
   */
  @Override
  public final Object computeValue(Object value) {
    return CrawlLimits.getLimitOrNull((AbstractLink)value);
  }
}
