/*
 * Handler for the AI provider settings: a change counts when any registered provider's AI config
 * differs between the current and the new persistable state. Applying it logs and restarts the
 * injected panel, confirmation always passes and reset does nothing.
 */
package uk.co.mivotor.seospider.configchange;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.Refreshable3;

import uk.co.mivotor.seospider.api.ai.AiProviders;

public class AiConfigHandler implements ConfigChangeHandler {

    private static final Logger LOG = LogManager.getLogger(AiConfigHandler.class);

    private final Refreshable3 panel;

    public AiConfigHandler(Refreshable3 panel) {
        this.panel = panel;
    }

    @Override
    public final String getName() {
        return "AI";
    }

    @Override
    public final boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        var alteredConfig = currentConfig.getPersistableState();
        // Each provider extracts its own slice from both states. anyMatch stops at the first
        // difference and yields false when no providers are registered.
        return AiProviders.getProviders()
                .stream()
                .anyMatch(p -> !p.getAiConfig(alteredConfig).equals(p.getAiConfig(newConfig)));
    }

    @Override
    public final void apply(SpiderConfig currentConfig, Window owner) {
        LOG.info(() -> "Updated Ai config");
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
