/*
 * Forwards crawl events to a ScaleStatusModel on the JavaFX application thread. Adding or removing
 * a URL sets its enabled flag. Stopping runs its handler and then clears the flag. Start and
 * column changes are ignored.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.List;

import javafx.application.Platform;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.results.ResultsListener;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Used to communicate with UI.
 */
final class CrawlListener implements ResultsListener {

    private ScaleStatusModel controller;

    CrawlListener(ScaleStatusModel controller) {
        this.controller = controller;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onUrlAdded(AbstractCacheableData data) {
        // Every add or remove queues one call, but markBusy only writes when the flag is still
        // false.
        Platform.runLater(this::markBusy);
    }

    @Override
    public final void onUrlRemoved(AbstractCacheableData data) {
        Platform.runLater(this::markBusy);
    }

    @Override
    public final void onStop() {
        Platform.runLater(this::onFinished);
    }

    @Override
    public final void onColumnsChanged(boolean visibleChanged, List<AbstractColumnData> changed) {
        // nothing to do
    }

    private void markBusy() {
        if (!controller.enabled.get()) {
            controller.enabled.set(true);
        }
    }

    private void onFinished() {
        // The handler runs while enabled is still true; the flag is cleared only after the handler
        // returns.
        controller.handler.call();
        controller.enabled.set(false);
    }
}
