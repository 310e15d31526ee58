/*
 * Chooses Google Search Console columns by spider mode: SpiderMode.API gets the address plus
 * common columns, and any other mode also gets status code, first title and the two indexability
 * columns first. Common columns come from the session config for the requested storage type. Three
 * superclass hooks extend the list: the display and post hooks both append URL inspection columns
 * from the GSC URL inspection config, and the API hook appends named columns using the inherited
 * namedColumns.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.CommonColumns;
import seo.spider.columndata.GscColumns;
import seo.spider.columndata.IndexabilityColumnData;
import seo.spider.columndata.IndexabilityStatusColumn;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

/**
 * Google Search Console columns; URL inspection columns are added both as display and post
 * columns.
 */
public final class GscAllDisplayStrategy extends DisplayStrategy {

  public GscAllDisplayStrategy(final CrawlContext crawlStateProvider,
                               final SeoElementFilterKey ancestor,
                               final DiffType crawlStorageType) {
    super(crawlStateProvider, buildColumns(crawlStateProvider, crawlStorageType), "GSCAllDisplayStrategy", SortData.NONE, ancestor);
  }

  @Override
  protected final void addDisplayColumns(final List<AbstractColumnData> columns) {
    // Reads the config from crawlState on each call, not from the session used for the base
    // columns.
    GscColumns.addUrlInspectionColumns(crawlState.getConfig().getGSCUrlInspectionConfig(), key, columns);
  }

  @Override
  protected final void addApiColumns(final List<AbstractColumnData> columns) {
    // namedColumns comes from the superclass and must be filled before this runs.
    GscColumns.addNamedColumns(key, columns, namedColumns);
  }

  @Override
  protected final void addPostColumns(final List<AbstractColumnData> columns) {
    GscColumns.addUrlInspectionColumns(crawlState.getConfig().getGSCUrlInspectionConfig(), key, columns);
  }

  /**
   * Unlike the parity strategies, the storage type is passed through, so a rebuild can read a
   * different session's config.
   */
  @Override
  protected final List<AbstractColumnData> createColumns(DiffType type) {
    return buildColumns(crawlState, type);
  }

  /**
   * The mode comes from the context's own config state, while the column config in each builder
   * comes from the session for crawlStorageType, so the two can differ.
   */
  private static List<AbstractColumnData> buildColumns(final CrawlContext crawlStateProvider, final DiffType crawlStorageType) {
    // Only SpiderMode.API drops status, title and indexability columns.
    final boolean apiOnly = crawlStateProvider.getConfigState().getSpiderMode() == SpiderMode.API;

    return apiOnly ? buildApiColumns(crawlStateProvider, crawlStorageType) : buildStandardColumns(crawlStateProvider, crawlStorageType);
  }

  /**
   * Five fixed columns occupy indices 0 to 4, and common columns start at index 5.
   */
  private static List<AbstractColumnData> buildStandardColumns(final CrawlContext crawlStateProvider, final DiffType crawlStorageType) {
    final List<AbstractColumnData> columns = new ArrayList<>();
    final var configState = crawlStateProvider.getSession(crawlStorageType).getConfigState();

    columns.add(new AddressColumnData());
    columns.add(new StatusCodeColumn());
    columns.add(new TitleColumn(1));
    columns.add(new IndexabilityColumnData());
    columns.add(new IndexabilityStatusColumn());

    // Both common column overloads are added, config-only first, then those needing the provider.
    columns.addAll(CommonColumns.buildCommonColumns(configState));
    columns.addAll(CommonColumns.buildCommonColumns(crawlStateProvider, configState));

    return columns;
  }

  /**
   * Differs from the standard builder only in dropping the four columns after address, so common
   * columns start at index 1.
   */
  private static List<AbstractColumnData> buildApiColumns(final CrawlContext crawlStateProvider, final DiffType crawlStorageType) {
    final List<AbstractColumnData> columns = new ArrayList<>();
    final var configState = crawlStateProvider.getSession(crawlStorageType).getConfigState();

    columns.add(new AddressColumnData());

    columns.addAll(CommonColumns.buildCommonColumns(configState));
    columns.addAll(CommonColumns.buildCommonColumns(crawlStateProvider, configState));

    return columns;
  }
}
