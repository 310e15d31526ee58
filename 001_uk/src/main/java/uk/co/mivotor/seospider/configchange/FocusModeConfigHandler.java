/*
 * Refreshes the injected UI controller when focus mode settings are applied.
 */
package uk.co.mivotor.seospider.configchange;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.Refreshable3;

public final class FocusModeConfigHandler implements ConfigChangeHandler {

    private final Refreshable3 uiController;

    public FocusModeConfigHandler(Refreshable3 uiController) {
        this.uiController = uiController;
    }

    @Override
    public final String getName() {
        return "Focus Mode";
    }

    @Override
    public final boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        // Returns true without looking at either config, so this handler reports a change for
        // every pair of configs, even identical ones.
        return true;
    }

    @Override
    public final void apply(SpiderConfig currentConfig, Window owner) {
        // refresh is the call used here, whereas the AI and custom JavaScript handlers call start.
        uiController.refresh();
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean confirm(Window owner, SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        return true;
    }
}
