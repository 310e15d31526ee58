/*
 * Detects edits to the custom search settings and, when they are applied, logs the new config and
 * asks the view callbacks to refresh. There is no validation or reset state.
 */
package uk.co.mivotor.seospider.config.change;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.ViewCallbacks;

public class CustomSearchChangeHandler implements ConfigChangeAction {

    private static final Logger LOG = LogManager.getLogger(CustomSearchChangeHandler.class);
    private final ViewCallbacks callbacks;

    public CustomSearchChangeHandler(ViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final String getName() {
        return "Custom Search";
    }

    @Override
    public final boolean isChanged(SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // This compares the live custom search config with the one in the new state using equals,
        // so any difference equals reports triggers a refresh.
        return !initialConfig.getCustomSearchConfig().equals(newState.getCustomSearchConfig());
    }

    @Override
    public final void applyChange(SpiderConfig config, Window window) {
        LOG.info(() -> "Updated custom search: " + config.getCustomSearchConfig());
        // The message is built lazily, so a disabled info level skips turning the config into a
        // string.
        callbacks.refresh();
    }

    @Override
    public final boolean isValid(Window window, SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // nothing yet!
        return true;
    }

    @Override
    public final void reset() {
        // nothing yet!
    }
}
