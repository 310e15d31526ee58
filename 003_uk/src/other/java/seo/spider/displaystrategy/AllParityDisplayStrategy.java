/*
 * Builds the column layout for a parity table: an address column followed by twelve metrics, each
 * as a current and a previous column taken from the same crawl context. The constructor hands the
 * layout to DisplayStrategy, and createColumns rebuilds an identical list on each call, whatever
 * storage type it is given. The returned list is a mutable ArrayList holding new column objects
 * each time.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CrawlDepthParityColumn;
import seo.spider.columndata.H1Column;
import seo.spider.columndata.IndexabilityColumn;
import seo.spider.columndata.InlinksColumn;
import seo.spider.columndata.InternalOutlinksColumn;
import seo.spider.columndata.MetaDescriptionColumn2;
import seo.spider.columndata.PageTitleColumnData;
import seo.spider.columndata.ParityWordCountColumn;
import seo.spider.columndata.UniqueExternalOutlinksColumn;
import seo.spider.columndata.UniqueInlinksColumnData;
import seo.spider.columndata.UniqueInternalOutlinksColumn;
import seo.spider.columndata.UniqueOutlinksColumnData;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Shows the current and previous value of each parity column side by side. Defines columns to be rendered.
 *
 */
public final class AllParityDisplayStrategy extends DisplayStrategy {

  /**
   * buildColumns is static and takes the provider directly, because instance state such as the
   * inherited crawlState cannot be read before super returns; sorting starts as SortData.NONE.
   */
  public AllParityDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey ancestor) {
    super(crawlStateProvider, buildColumns(crawlStateProvider), "AllParityDisplayStrategy", SortData.NONE, ancestor);
  }

  /**
   * Each call returns a new list of new column objects built from the inherited crawlState, so no
   * column instance is shared with the list built in the constructor.
   */
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType type) {
    // The storage type is ignored; the same paired layout is always rebuilt.
    return buildColumns(crawlState);
  }

  /**
   * Produces 25 columns: address at index 0, then metric k (counting from 0) at 2k+1 for current
   * and 2k+2 for previous, so H1, the fourth metric, sits at 7 and 8.
   */
  private static List<AbstractColumnData> buildColumns(final CrawlContext crawlStateProvider) {
    final var columns = new ArrayList<AbstractColumnData>();
    // Address is the only column built without the crawl context or a diff type.
    columns.add(new AddressColumnData());
    // Each metric is added current then previous, so every pair sits next to each other; keep that
    // order when adding metrics.
    columns.add(new IndexabilityColumn(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new IndexabilityColumn(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new PageTitleColumnData(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new PageTitleColumnData(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new MetaDescriptionColumn2(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new MetaDescriptionColumn2(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new H1Column(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new H1Column(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new ParityWordCountColumn(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new ParityWordCountColumn(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new CrawlDepthParityColumn(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new CrawlDepthParityColumn(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new InlinksColumn(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new InlinksColumn(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new UniqueInlinksColumnData(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new UniqueInlinksColumnData(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new InternalOutlinksColumn(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new InternalOutlinksColumn(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new UniqueOutlinksColumnData(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new UniqueOutlinksColumnData(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new UniqueInternalOutlinksColumn(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new UniqueInternalOutlinksColumn(crawlStateProvider, DiffType.DIFF_PREVIOUS));
    columns.add(new UniqueExternalOutlinksColumn(crawlStateProvider, DiffType.DIFF_CURRENT));
    columns.add(new UniqueExternalOutlinksColumn(crawlStateProvider, DiffType.DIFF_PREVIOUS));

    // Returned as a mutable ArrayList rather than an immutable list.
    return columns;
  }
}
