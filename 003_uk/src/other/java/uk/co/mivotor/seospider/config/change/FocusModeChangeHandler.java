/*
 * Reports a change on every config save and responds by calling reset on the view callbacks. It
 * therefore resets the view whether or not focus mode itself was edited.
 */
package uk.co.mivotor.seospider.config.change;

import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.ui.ViewCallbacks;

public final class FocusModeChangeHandler implements ConfigChangeAction {

    private final ViewCallbacks callbacks;

    public FocusModeChangeHandler(ViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final String getName() {
        return "Focus Mode";
    }

    @Override
    public final boolean isChanged(SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // This returns true without looking at either config, so applyChange runs every time
        // handlers are checked.
        return true;
    }

    @Override
    public final void applyChange(SpiderConfig config, Window window) {
        // This calls reset on the view, which is a heavier step than the refresh used by the other
        // handlers.
        callbacks.reset();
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
