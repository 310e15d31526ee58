package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

/**
 * Stores the config for an API mode crawl.
 */
public final class ApiConfig extends SpiderConfigBase
{
    /**
     * Constructor, initialises mode name and defaults.
     */
    protected ApiConfig(final Path configDir, final boolean saveSpiderConfig)
    {
        super(SpiderMode.API, configDir, saveSpiderConfig);
    }

    @Override
    public final void reset()
    {
        // Nothing yet
    }

    /**
     * Overridden to do nothing, so loading or saving state for API mode copies no fields.
     */
    @Override
    protected final void copyState(final SpiderConfigPersistableState source,
                                   final SpiderConfigPersistableState target)
    {
        // Nothing yet
    }
}
