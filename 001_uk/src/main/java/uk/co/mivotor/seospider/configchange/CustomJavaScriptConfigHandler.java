/*
 * Detects edits to the custom JavaScript settings by equality of the current and new config
 * objects, and on apply logs and restarts the injected panel. Confirmation always passes and reset
 * is empty.
 */
package uk.co.mivotor.seospider.configchange;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.Refreshable3;

public class CustomJavaScriptConfigHandler implements ConfigChangeHandler {

    private static final Logger LOG = LogManager.getLogger(CustomJavaScriptConfigHandler.class);

    private final Refreshable3 panel;

    public CustomJavaScriptConfigHandler(Refreshable3 panel) {
        this.panel = panel;
    }

    @Override
    public final String getName() {
        return "Custom JavaScript";
    }

    @Override
    public final boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        // Any difference reported by the config's equals counts; there is no field-by-field
        // filtering as in the crawl scope handler.
        return !currentConfig.getCustomJavaScriptConfig().equals(newConfig.getCustomJavaScriptConfig());
    }

    @Override
    public final void apply(SpiderConfig currentConfig, Window owner) {
        LOG.info(() -> "Updated custom javascript: " + currentConfig.getCustomExtractionConfig());
        // start is called on every apply, whichever part of the JavaScript config changed.
        panel.start();
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean confirm(Window owner, SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        return true;
    }
}
