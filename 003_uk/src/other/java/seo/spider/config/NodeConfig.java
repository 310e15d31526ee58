/*
 * Exposes a single on/off flag stored in the app data store under node.enable, which counts as
 * enabled when the key is absent. Each isEnabled call, including the one in toString, queries the
 * store again.
 */
package seo.spider.config;

import uk.co.mivotor.utils.library.Enableable;
import uk.co.mivotor.utils.text.StyledToStringBuilder;

public final class NodeConfig
    implements Enableable
{

    private static final String nodeEnableKey = "node.enable";

    private final AppDataLocation config;

    public NodeConfig(AppDataLocation config) {
        this.config = config;
    }

    @Override
    public final boolean isEnabled() {
        return config.getBoolean(nodeEnableKey, true);
    }

    @Override
    public final String toString() {
        return new StyledToStringBuilder("NodeConfig", this)
            .appendBoolean("isEnabled()", isEnabled()).toString();
    }
}
