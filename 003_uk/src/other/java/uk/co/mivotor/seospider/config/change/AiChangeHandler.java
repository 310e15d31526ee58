/*
 * Detects edits to the settings of any AI provider and refreshes the view once they are accepted.
 * isChanged checks every provider from AiProviders.getAll() against the live config and the new
 * state. applyChange only logs and calls the view callbacks' refresh. Validation always passes and
 * reset holds no state.
 */
package uk.co.mivotor.seospider.config.change;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.ViewCallbacks;

import uk.co.mivotor.seospider.api.ai.AiProviders;

public class AiChangeHandler implements ConfigChangeAction {

    private static final Logger LOG = LogManager.getLogger(AiChangeHandler.class);
    private final ViewCallbacks callbacks;

    public AiChangeHandler(ViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final String getName() {
        return "AI";
    }

    @Override
    public final boolean isChanged(SpiderConfig config, SpiderConfigPersistableState spiderState) {
        // Both sides are turned into persistable states so that each provider can pull its own
        // section out of the same kind of object.
        SpiderConfigPersistableState configState = config.toState();

        // anyMatch stops at the first provider whose extracted config differs, and with no
        // providers registered the result is false.
        return AiProviders.getAll().stream()
                .anyMatch(provider -> !provider.configFrom(configState).equals(provider.configFrom(spiderState)));
    }

    @Override
    public final void applyChange(SpiderConfig config, Window window) {
        // The supplier form builds the log message only when info logging is on.
        LOG.info(() -> "Updated Ai config");
        callbacks.refresh();
    }

    @Override
    public final boolean isValid(Window window, SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        return true;
    }

    @Override
    public final void reset() {
        // Nothing yet!
    }
}
