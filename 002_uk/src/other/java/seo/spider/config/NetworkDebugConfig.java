package seo.spider.config;

/**
 * Stores Network Debug configuration.
 */
public final class NetworkDebugConfig
{
    /** Network debug config key. */
    private static final String NETWORK_DEBUG = "network.debug";

    private final id117210739 config;

    /**
     * Construct instance holding reference to config file.
     *
     * @param config the spider config
     */
    public NetworkDebugConfig(final id117210739 config)
    {
        this.config = config;
    }

    /**
     * Sets Network Debug state.
     * @param isDebug true to enable Debug mode.
     */
    public final void setDebug(final boolean isDebug)
    {
        // Stored as a boolean; debug is off by default when the key has never been written.
        config.id142006137(NETWORK_DEBUG, isDebug);
    }

    /**
     * Returns whether the Network is in Debug mode.
     * @return whether Network is in Debug mode
     */
    public final boolean isDebug()
    {
        return config.id1986286646(NETWORK_DEBUG, false);
    }
}
