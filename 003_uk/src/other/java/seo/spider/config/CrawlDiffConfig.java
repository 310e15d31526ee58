package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

/**
 * Crawl diff mode sets no defaults and copies no settings, so copyStateTo() passes on only the
 * spider mode.
 */
public final class CrawlDiffConfig
        extends SpiderConfigBase
{

    protected CrawlDiffConfig(Path dir, boolean isDefaultConfig) {
        super(SpiderMode.CRAWL_DIFF, dir, isDefaultConfig);
    }

    @Override
    public final void load() {
        // crawl diff mode applies no defaults
    }

    @Override
    protected final void copySettings(SpiderConfigPersistableState source, SpiderConfigPersistableState target) {
        // crawl diff mode copies no settings
    }
}
