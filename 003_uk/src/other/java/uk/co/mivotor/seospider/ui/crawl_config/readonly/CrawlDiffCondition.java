package uk.co.mivotor.seospider.ui.crawl_config.readonly;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.settings2.Lockable;

/**
 * Create from {@link Lockable}.
 */
public final class CrawlDiffCondition implements Lockable {

  /**
   * The config in context.
   */
  private ConfigContext config;

  /**
   * Pass in the config to allow read-only condition to be evaluated.
   *
   * @param config Config.
   */
  public CrawlDiffCondition(final ConfigContext config) {
    super();
    this.config = config;
  }

  @Override
  public final boolean isLocked() {
    // This reads the mode from the persistable state, not the UI crawl state, so it locks in
    // CRAWL_DIFF mode whatever the crawl is doing.
    if (config.getPersistableState().getMode() == SpiderMode.CRAWL_DIFF) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final String getLockReason() {
    return Messages.get("configuration.readonly.crawldiff");
  }
}
