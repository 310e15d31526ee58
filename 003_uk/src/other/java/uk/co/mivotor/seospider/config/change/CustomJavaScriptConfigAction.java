/*
 * Reacts to a change in custom JavaScript settings by logging the new source and refreshing the
 * view callbacks passed to the constructor. It counts as changed when the live config's custom
 * JavaScript settings are not equal to the pending state's. Reset does nothing and validation
 * always passes.
 */
package uk.co.mivotor.seospider.config.change;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.ViewCallbacks;

public class CustomJavaScriptConfigAction implements ConfigChangeAction {

    private static final Logger LOG = LogManager.getLogger(CustomJavaScriptConfigAction.class);

    private final ViewCallbacks pageTarget;

    public CustomJavaScriptConfigAction(ViewCallbacks pageTarget) {
        this.pageTarget = pageTarget;
    }

    @Override
    public final String getName() {
        return "Custom JavaScript";
    }

    @Override
    public final boolean isChanged(SpiderConfig spiderConfig, SpiderConfigPersistableState currentConfig) {
        return !spiderConfig.getCustomJavaScriptConfig().equals(currentConfig.getCustomJavaScriptConfig());
    }

    @Override
    public final void applyChange(SpiderConfig spiderConfig, Window window) {
        // The lambda form means the message string is only built when info logging is enabled.
        LOG.info(() -> "Updated custom javascript: " + spiderConfig.getCustomJavaScriptSource());
        this.pageTarget.refresh();
    }

    @Override
    public final void reset() {}

    @Override
    public final boolean isValid(Window window, SpiderConfig spiderConfig, SpiderConfigPersistableState currentConfig) {
        return true;
    }
}
