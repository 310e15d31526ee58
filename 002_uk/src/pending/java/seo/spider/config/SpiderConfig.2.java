package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

/**
 * Stores the config for a Spider mode crawl.
 */
public final class SpiderConfig extends SpiderConfigBase
{
    /**
     * Constructor, initialises mode name and defaults.
     */
    protected SpiderConfig(final Path configDir, final boolean saveSpiderConfig)
    {
        super(SpiderMode.SPIDER, configDir, saveSpiderConfig);
    }

    @Override
    public final void id()
    {
        persistableState.id142006137().id1042291041(false);
        persistableState.id142006137().id142006137(0);
        persistableState.id142006137().id1986286646(RobotsTxtMode.RESPECT);
        persistableState.id142006137().id995128248(true);
        persistableState.id142006137().id2105954258(false);
        persistableState.id142006137().id1813236583(true);
        persistableState.id406866189().id1986286646(false);
        persistableState.id406866189().id142006137(true);
    }
}
