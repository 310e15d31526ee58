/*
 * Detects edits to the custom extraction settings and, once they are applied, logs the new config
 * and refreshes the view through the callbacks. Validation always passes and reset keeps no state.
 */
package uk.co.mivotor.seospider.config.change;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.ViewCallbacks;

public class CustomExtractionChangeHandler implements ConfigChangeAction {

    private static final Logger LOG = LogManager.getLogger(CustomExtractionChangeHandler.class);
    private final ViewCallbacks callbacks;

    public CustomExtractionChangeHandler(ViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final String getName() {
        return "Custom Extraction";
    }

    @Override
    public final boolean isChanged(SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // This relies on the custom extraction config's equals, so only a difference that equals
        // sees counts as a change.
        return !initialConfig.getCustomExtractionConfig().equals(newState.getCustomExtractionConfig());
    }

    @Override
    public final void applyChange(SpiderConfig config, Window window) {
        // The lambda defers building the string, which may be long, until info logging is known to
        // be on.
        LOG.info(() -> "Updated custom extraction: " + config.getCustomExtractionConfig());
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
