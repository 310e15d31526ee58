/*
 * Locks the crawl configuration only while the UI crawl state is PAUSED, and gives the same paused
 * message as both the lock reason and an info hint.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly;

import seo.spider.ui.CrawlState;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.settings2.Lockable;
import uk.co.mivotor.utils.config.section.InfoHint;

/**
 * Create the {@link Lockable} for the paused condition.
 */
public final class PausedCondition implements Lockable {

  /**
   * Config.
   */
  private ConfigContext config;

  /**
   * Create the state.
   *
   * @param config The config.
   */
  public PausedCondition(final ConfigContext config) {
    super();
    this.config = config;
  }

  @Override
  public final boolean isLocked() {
    // Any state other than PAUSED leaves this unlocked; the active and completed states have their
    // own conditions.
    if (config.getUiState().getState() == CrawlState.PAUSED) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final String getLockReason() {
    return Messages.get("configuration.readonly.crawl_paused");
  }

  @Override
  public final InfoHint toMessage() {
    // A new hint is built on each call from the key that getLockReason uses, so the two texts
    // always match.
    return new InfoHint(Messages.get("configuration.readonly.crawl_paused"), false);
  }
}
