package uk.co.mivotor.seospider.ui.crawl_config.readonly;

import seo.spider.ui.CrawlState;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.InfoHint;

/**
 * Create the {@link Lockable} for the crawl completed condition.
 */
public final class CrawlCompletedCondition implements Lockable {

  /**
   * The config.
   */
  private ConfigContext config;

  /**
   * Create the state.
   *
   * @param config The config.
   */
  public CrawlCompletedCondition(final ConfigContext config) {
    super();
    this.config = config;
  }

  /**
   * Whether config is read-only.
   *
   * @return Whether config is read-only.
   */
  @Override
  public final boolean isLocked() {
    // Locked only in the CRAWL_COMPLETE state. Any other crawl state leaves this condition
    // unlocked.
    if (config.getUiState().getState() == CrawlState.CRAWL_COMPLETE) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reason for read-only.
   *
   * @return Reason for read-only.
   */
  @Override
  public final String getLockReason() {
    return Messages.get("configuration.readonly.crawl_completed");
  }

  @Override
  public final InfoHint toMessage() {
    // The hint uses the same message key as getLockReason, so the two texts always match.
    return new InfoHint(Messages.get("configuration.readonly.crawl_completed"), false);
  }
}
