/*
 * Builds the fixed column set for the pagination view and attaches a PaginationDisplayManager for
 * the given export file. The columns do not depend on the diff type, so createColumns returns the
 * same list the constructor used. Numbered columns come in families: rel next, HTTP rel next, page
 * count and rel prev at indexes 1 and 2, two string-list columns, and meta robots and X-Robots-Tag
 * at indexes 1 to 20.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.HttpRelNextColumnData;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.MetaRobotsColumn;
import seo.spider.columndata.PageCountColumnData;
import seo.spider.columndata.PaginationDisplayManager;
import seo.spider.columndata.RedirectTargetColumn;
import seo.spider.columndata.RelNextColumn;
import seo.spider.columndata.RelPrevColumn;
import seo.spider.columndata.StringListColumn;
import seo.spider.columndata.XRobotsTagColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

/**
 * A representation of Displayed SEO data for the Pagination Section. Defines columns to be rendered.
 *
 */
public final class PaginationDisplayStrategy extends DisplayStrategy {

  public PaginationDisplayStrategy(final CrawlContext crawlStateProvider, final SeoElementFilterKey ancestor, final String exportFile) {
    // The manager receives the export file and the ancestor key's enum name; no sort is applied.
    super(crawlStateProvider, buildColumns(), "PaginationDisplayStrategy", List.of(new PaginationDisplayManager(crawlStateProvider, exportFile, ancestor.name())), SortData.NONE, ancestor);
  }

  @Override
  protected final List<AbstractColumnData> createColumns(DiffType type) {
    return buildColumns();
  }

  private static List<AbstractColumnData> buildColumns() {
    final var columns = new ArrayList<AbstractColumnData>();

    columns.add(new AddressColumnData());
    columns.add(new IndexabilityColumnData());
    columns.add(new IndexabilityStatusColumn());
    columns.add(new RelNextColumn(1));
    columns.add(new RelPrevColumn(1));
    columns.add(new HttpRelNextColumnData(1));
    columns.add(new PageCountColumnData(1));

    for (int i = 1; i <= 2; i++) {
      // The boolean is true only for the first index, so i=1 passes true and i=2 passes false.
      columns.add(new RelNextColumn(i, i == 1));
      columns.add(new HttpRelNextColumnData(i, i == 1));
      columns.add(new PageCountColumnData(i, i == 1));
      columns.add(new RelPrevColumn(i, i == 1));
    }

    for (int i = 1; i <= 2; i++) {
      columns.add(new StringListColumn(i, i == 1));
    }

    columns.add(new RedirectTargetColumn());

    // Twenty meta robots columns are followed by twenty X-Robots-Tag columns, each flagged only at
    // index 1.
    for (int i = 1; i <= 20; i++) {
      columns.add(new MetaRobotsColumn(i, i == 1));
    }

    for (int i = 1; i <= 20; i++) {
      columns.add(new XRobotsTagColumn(i, i == 1));
    }

    return columns;
  }
}
