/*
 * Makes configuration read-only while live storage is in MEMORY mode. The config comes either from
 * a crawl context's exclude config or directly from a SystemLevelConfig. The label embeds the menu
 * path to the storage-mode setting.
 */
package uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.config.StorageMode;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.readonly.BaseConfigEntry;

public final class MemoryStorageCondition extends BaseConfigEntry {

    private SystemLevelConfig config;

    public MemoryStorageCondition(CrawlConfigContext crawlConfig) {
        this.config = crawlConfig.getConfig().getExcludeConfig();
    }

    public MemoryStorageCondition(SystemLevelConfig systemConfig) {
        this.config = systemConfig;
    }

    @Override
    public boolean isMet() {
        return config.getLiveStorageConfig().getStorageMode() == StorageMode.MEMORY;
    }

    @Override
    public String getLabel() {
        // Mac and other systems use different menu-path keys, so the label names the menu as it
        // appears on the running OS before being inserted into the memory-mode message.
        var menuPath = Messages.translate(SystemUtils.IS_OS_MAC ? "menu.path.storagemode.mac" : "menu.path.storagemode");
        return Messages.translate("configuration.readonly.memory_mode", menuPath);
    }

    @Override
    protected String getComponentLabel() {
        return Messages.translate("configuration.readonly.component.memory_mode");
    }
}
