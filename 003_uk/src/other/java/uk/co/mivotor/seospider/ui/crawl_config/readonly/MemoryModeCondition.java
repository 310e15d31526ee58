package uk.co.mivotor.seospider.ui.crawl_config.readonly;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.config.StorageMode;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.utils.settings2.LockIndicator;

/**
 * Create from {@link LockIndicator}.
 */
public final class MemoryModeCondition extends LockIndicator {

  /**
   * The config.
   */
  private final ConfigContext config;

  /**
   * Return state based on storage mode is a memory crawl.
   *
   * @param config Config for checking for a memory mode crawl.
   */
  public MemoryModeCondition(final ConfigContext config) {
    super();
    this.config = config;
  }

  /**
   * Returns whether read only.
   *
   * @return Whether read only.
   */
  @Override
  public final boolean isLocked() {
    // Locked only for MEMORY storage mode. Every other storage mode leaves the config editable as
    // far as this condition goes.
    if (config.getConfig().getSpiderConfig().getStorageConfig().getStorageMode() == StorageMode.MEMORY) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns reason for being read only.
   *
   * @return Reason for being read only.
   */
  @Override
  public final String getLockReason() {
    // macOS uses a different menu path key. The path is resolved first and then passed as the
    // argument to the reason message.
    String path = Messages.translate(SystemUtils.IS_OS_MAC
        ? "menu.path.storagemode.mac" : "menu.path.storagemode");
    return Messages.translate("configuration.readonly.memory_mode", path);
  }

  @Override
  protected final String getTooltipText() {
    // Locked components show this tooltip instead of the longer reason text.
    return Messages.translate("configuration.readonly.component.memory_mode");
  }
}
