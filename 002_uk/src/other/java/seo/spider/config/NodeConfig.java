/*
 * Exposes a single on/off node setting stored in the shared config under "node.enable", read from
 * config on each call rather than cached.
 */
package seo.spider.config;

import uk.co.mivotor.utils.C.id142006137;
import uk.co.mivotor.utils.R.id406866189;

/**
 * Stores node configuration.
 */
public final class NodeConfig implements id142006137
{
    /** Node enable/disable config key. */
    private static final String NODE_ENABLE = "node.enable";

    private final id117210739 config;

    /**
     * Constructor for NodeConfig.
     * @param config the system config
     */
    public NodeConfig(final id117210739 config)
    {
        this.config = config;
    }

    @Override
    public final boolean id1986286646()
    {
        // An unset key counts as enabled, since true is the default passed to the lookup.
        return config.id1986286646(NODE_ENABLE, true);
    }

    @Override
    public final String toString()
    {
        return new id406866189("NodeConfig", this)
            .id1986286646("isEnabled()", id1986286646())
            .toString();
    }
}
