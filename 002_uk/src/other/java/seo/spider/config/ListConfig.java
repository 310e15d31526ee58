/*
 * Configuration for list mode, whose only behaviour beyond the base class is the set of default
 * values written by id().
 */
package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

/**
 * Store for mode specific configuration.
 */
public final class ListConfig extends AbstractSpiderConfig
{
    /**
     * Constructor, initialises mode name and defaults.
     */
    protected ListConfig(final Path configDir, final boolean saveSpiderConfig)
    {
        super(SpiderMode.LIST, configDir, saveSpiderConfig);
    }

    @Override
    public final void id()
    {
        // Writes the same eight values that copyState transfers, so a reset state has every copied
        // value set.
        persistableState.id142006137().id1042291041(true);
        persistableState.id142006137().id142006137(0);
        persistableState.id142006137().id1986286646(RobotsTxtMode.RESPECT);
        persistableState.id142006137().id995128248(true);
        persistableState.id142006137().id2105954258(true);
        persistableState.id142006137().id1813236583(false);
        persistableState.id406866189().id1986286646(true);
        persistableState.id406866189().id142006137(true);
    }
}
