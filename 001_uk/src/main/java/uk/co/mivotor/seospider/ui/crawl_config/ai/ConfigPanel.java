package uk.co.mivotor.seospider.ui.crawl_config.ai;

import javafx.scene.Node;

/**
 * Operations on a panel of the AI configuration UI.
 */
interface ConfigPanel {

    /**
     * @return the root node of this panel.
     */
    javafx.scene.Node getNode();

    /**
     * Restores the panel's settings to their defaults.
     */
    void reset();

    /**
     * Sets the boolean option held under key.
     */
    void setFlag(final String key, final boolean value);

    void setTitle(final String value);

    void setHint(final String value);

    void refresh();
}
