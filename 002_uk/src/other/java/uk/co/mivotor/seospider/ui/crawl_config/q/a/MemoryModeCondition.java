/*
 * Condition that is met when the storage setting reached through the crawl config's chained
 * getters equals MEMORY. Its message includes the menu path to the storage mode setting, and like
 * CrawlStartedCondition it also supplies a component text.
 */
package uk.co.mivotor.seospider.ui.crawl_config.q.a;

import org.apache.commons.lang3.SystemUtils;

import seo.spider.config.id1491090013;

public final class MemoryModeCondition extends uk.co.mivotor.utils.e.id1986286646 {

    private final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig;

    public MemoryModeCondition(final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig) {
        this.crawlConfig = crawlConfig;
    }

    @Override
    public boolean id1986286646() {
        if (crawlConfig.id185793919()
                .id185793919()
                .id234677204()
                .id1986286646() == id1491090013.MEMORY) {
            return true;
        }
        return false;
    }

    @Override
    public String id142006137() {
        // The path text depends on the platform: macOS uses the menu.path.storagemode.mac key and
        // every other system uses menu.path.storagemode, and the result is passed as an argument
        // into the memory_mode message.
        final String storageModePath = uk.co.mivotor.seospider.w.id1986286646.id1986286646(SystemUtils.IS_OS_MAC ? "menu.path.storagemode.mac" : "menu.path.storagemode");
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.readonly.memory_mode", storageModePath);
    }

    @Override
    protected String id185793919() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.readonly.component.memory_mode");
    }
}
