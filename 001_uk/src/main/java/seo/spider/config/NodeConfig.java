package seo.spider.config;

import uk.co.mivotor.utils.library.Enableable;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Node feature toggle, stored under {@code node.enable}.
 */
public final class NodeConfig implements Enableable {

    private static final String NODE_ENABLE_KEY = "node.enable";

    private final ConfigStore store;

    public NodeConfig(final ConfigStore store) {
        this.store = store;
    }

    /**
     * @return true iff Node is enabled; defaults to true
     */
    @Override
    public boolean isEnabled() {
        // Defaults to enabled when the key has never been stored.
        return store.getBoolean(NODE_ENABLE_KEY, true);
    }

    /**
     * @return diagnostic dump showing the current enable flag
     */
    @Override
    public String toString() {
        return new PrefixedToStringBuilder("NodeConfig", this)
            .append("isEnabled()", isEnabled())
            .toString();
    }
}
