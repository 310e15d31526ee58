package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

/**
 * Stores the config for a Crawl Diff mode crawl.
 */
public final class CrawlDiffConfig extends AbstractSpiderConfig
{
    /**
     * Constructor, initialises mode name and defaults.
     */
    protected CrawlDiffConfig(final Path configDir, final boolean saveSpiderConfig)
    {
        super(SpiderMode.CRAWL_DIFF, configDir, saveSpiderConfig);
    }

    @Override
    public final void id()
    {
        // Nothing yet
    }

    @Override
    protected final void copyState(final SpiderConfigPersistableState source,
                                   final SpiderConfigPersistableState target)
    {
        // Nothing yet
    }
}
