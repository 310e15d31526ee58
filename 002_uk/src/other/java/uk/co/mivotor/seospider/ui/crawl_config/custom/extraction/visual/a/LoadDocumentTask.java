/*
 * Timer task that calls `scheduleDocumentRead` on the presenter it holds when its `Timer` fires.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter;
import java.util.TimerTask;

/**
 * Timer task to run document load callback
 */
final class LoadDocumentTask extends TimerTask {

    private VisualExtractionPresenter controller;

    /**
     * @param c controller
     */
    LoadDocumentTask(final VisualExtractionPresenter c) {
        controller = c;
    }

    @Override
    public final void run() {
        // Runs on the `Timer` thread, not the FX thread.
        controller.scheduleDocumentRead();
    }

}
