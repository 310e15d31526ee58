package uk.co.mivotor.seospider.ui.crawl_config;

import lombok.Getter;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;

/**
 * Context object shared by all configuration panels. Used to access main UI components.
 */
@Getter
public final class ConfigContext {
  /**
   * Provides access to SEO Spider context.
   */
  private final CrawlSessionResults spider;
  /**
   * The configuration state to be used while editing.
   */
  private final SpiderConfig config;
  /**
   * Copy of the configuration state taken when this context was created.
   */
  private final SpiderConfigPersistableState persistableState;

  /**
   * The container in which the UI state is held.
   */
  private final ResultsState uiState;

  /**
   * Default constructor.
   *
   * @param spider provides configuration data
   * @param uiState provides user interface state
   */
  public ConfigContext(final CrawlSessionResults spider, final ResultsState uiState) {
    this.spider = spider;
    // The live config is shared, so edits land on it directly; the snapshot below is the baseline
    // used for comparison and restore.
    this.config = spider.getSpiderConfig();
    this.persistableState =
        new SpiderConfigPersistableState(config.snapshot());
    this.uiState = uiState;
  }
}
