package uk.co.mivotor.seospider.ui.crawl_config.readonly;

import seo.spider.ui.CrawlState;
import seo.spider.ui.TabStateHolder;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.settings2.Lockable;

/**
 * Create from {@link Lockable}.
 */
public final class ActiveCondition implements Lockable {

  /**
   * This holds the tab state holder itself, not a ConfigContext, so callers pass
   * config.getUiState().
   */
  private TabStateHolder config;

  public ActiveCondition(TabStateHolder config) {
    super();
    this.config = config;
  }

  /**
   * Check whether config read-only.
   *
   * @return Whether config read-only.
   */
  @Override
  public final boolean isLocked() {
    // Locked only in the ACTIVE state. A paused or completed crawl does not lock through this
    // condition.
    if (config.getState() == CrawlState.ACTIVE) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reason the config can't be edited.
   *
   * @return Reason the config can't be edited.
   */
  @Override
  public final String getLockReason() {
    return Messages.get("configuration.readonly.active");
  }
}
