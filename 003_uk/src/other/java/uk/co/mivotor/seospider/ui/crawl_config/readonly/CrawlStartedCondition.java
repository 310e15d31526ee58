/*
 * Locks the crawl configuration while the UI state reports enabled, and gives one message as the
 * lock reason and another as the tooltip for locked components, both supplied to the LockIndicator
 * base.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.settings2.LockIndicator;

/**
 * Create from {@link LockIndicator}.
 */
public final class CrawlStartedCondition extends LockIndicator {

  private final ConfigContext config;

  public CrawlStartedCondition(ConfigContext config) {
    super();
    this.config = config;
  }

  @Override
  public final boolean isLocked() {
    // The UI state is read on each call, so the lock follows it without a listener.
    return config.getUiState().isEnabled();
  }

  @Override
  public final String getLockReason() {
    return Messages.get("configuration.readonly.crawl_started");
  }

  @Override
  protected final String getTooltipText() {
    return Messages.get("configuration.readonly.component.crawl_started");
  }
}
