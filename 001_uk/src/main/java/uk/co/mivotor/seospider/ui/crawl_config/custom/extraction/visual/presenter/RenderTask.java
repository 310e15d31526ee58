/*
 * Timer task that, when fired, asks the presenter to read the rendered document; the presenter
 * then moves that read onto the JavaFX thread.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter;

import java.util.Objects;
import java.util.TimerTask;

final class RenderTask extends TimerTask {

    private VisualExtractionPresenter presenter;

    RenderTask(VisualExtractionPresenter presenter) {
        Objects.requireNonNull(presenter);
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.scheduleDocumentRead();
    }

}
