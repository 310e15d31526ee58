/*
 * Defines the columns shown for API-sourced crawl results. In API mode only the address plus AI,
 * embeddings and Moz metric columns are built; in other modes status code and title follow the
 * address. The list is built once for the constructor and rebuilt by createColumns for a given
 * diff type, using the session config of that type. addDisplayColumns then appends Ahrefs,
 * Majestic and Moz columns taken from the current crawl config.
 */
package seo.spider.displaystrategy;

import java.util.ArrayList;
import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.AddressColumnData;
import seo.spider.columndata.AhrefsColumnsRegistrar;
import seo.spider.columndata.AiColumnsRegistrar;
import seo.spider.columndata.EmbeddingsColumnsRegistrar;
import seo.spider.columndata.MajesticColumnsRegistrar;
import seo.spider.columndata.MozColumnsRegistrar;
import seo.spider.columndata.MozMetricsColumnData;
import seo.spider.columndata.StatusCodeColumn;
import seo.spider.columndata.TitleColumn;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.SpiderMode;

public final class ApiResultDisplayStrategy extends DisplayStrategy {

  public ApiResultDisplayStrategy(final CrawlContext crawlStateProvider,
                                  final SeoElementFilterKey ancestor,
                                  final DiffType crawlStorageType) {
    // buildColumns is static because it runs before super returns, so it reads crawlStateProvider
    // directly instead of the inherited field.
    super(crawlStateProvider, buildColumns(crawlStateProvider, crawlStorageType), "APIResultDisplayStrategy", SortData.NONE, ancestor);
  }

  /**
   * Rebuilds the list for the requested diff type; the mode still comes from the current config
   * state, not from that session.
   */
  @Override
  protected final List<AbstractColumnData> createColumns(final DiffType type) {
      return buildColumns(crawlState, type);
  }

  @Override
  protected final void addDisplayColumns(final List<AbstractColumnData> columns) {
    // The registrars read the live crawl config together with the inherited key, so these columns
    // follow the current API settings whichever diff type is shown.
    AhrefsColumnsRegistrar.registerAhrefsColumns(crawlState.getConfig().getAhrefsConfig(), key, columns);
    MajesticColumnsRegistrar.registerMajesticColumns(crawlState.getConfig().getMajesticConfig(), key, columns);
    MozColumnsRegistrar.registerMozColumns(crawlState.getConfig().getSpiderMozConfig(), key, columns);
  }

  private static List<AbstractColumnData> buildColumns(final CrawlContext crawlStateProvider, final DiffType crawlStorageType) {
    // Spider mode is read from the current config state, while the registrars receive the config
    // of the session chosen by the diff type, so the two can differ when comparing crawls.
    final boolean apiOnly = crawlStateProvider.getConfigState().getSpiderMode() == SpiderMode.API;
    final SpiderConfigPersistableState configState = crawlStateProvider.getSession(crawlStorageType).getConfigState();

    return apiOnly ? buildApiColumns(crawlStateProvider, configState) : buildStandardColumns(crawlStateProvider, configState);
  }

  /**
   * Address, status code and title come first, followed by whatever columns the registrars add
   * based on configState.
   */
  private static List<AbstractColumnData> buildStandardColumns(final CrawlContext crawlStateProvider, final SpiderConfigPersistableState configState) {
    final var columns = new ArrayList<AbstractColumnData>();

    columns.add(new AddressColumnData());
    columns.add(new StatusCodeColumn());
    columns.add(new TitleColumn(1));
    AiColumnsRegistrar.addAiColumns(crawlStateProvider, configState, columns);
    EmbeddingsColumnsRegistrar.addEmbeddingsColumns(crawlStateProvider, configState, columns);
    MozMetricsColumnData.addMozColumns(crawlStateProvider, configState, columns);

    return columns;
  }

  /**
   * Same as the standard list but without the status code and title columns.
   */
  private static List<AbstractColumnData> buildApiColumns(final CrawlContext crawlStateProvider, final SpiderConfigPersistableState configState) {
    final var columns = new ArrayList<AbstractColumnData>();

    columns.add(new AddressColumnData());
    AiColumnsRegistrar.addAiColumns(crawlStateProvider, configState, columns);
    EmbeddingsColumnsRegistrar.addEmbeddingsColumns(crawlStateProvider, configState, columns);
    MozMetricsColumnData.addMozColumns(crawlStateProvider, configState, columns);

    return columns;
  }
}
