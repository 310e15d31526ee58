/*
 * Forwards UI choices into the extraction model. A chosen stage is written to the model's
 * progress. A URL reaches the model's fetcher only when UrlUtils.isValid2 accepts it; otherwise
 * the view shows its invalid-URL error.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionStage;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.InvalidUrlNotifier;
import uk.co.mivotor.utils.url.UrlUtils;

public final class ExtractionCallbackImpl implements ExtractionCallbacks {

    private final ExtractionModel model;
    private final InvalidUrlNotifier view;

    public ExtractionCallbackImpl(ExtractionModel model, InvalidUrlNotifier view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public final void setMode(ExtractionStage mode) {
        model.getProgress().setStage(mode);
    }

    @Override
    public final void setUrl(String url) {
        if (UrlUtils.isValid2(url)) {
            model.getFetcher().setUrl(url);
        } else {
            // A rejected URL leaves the fetcher's stored URL unchanged, so nothing listening on it
            // reacts.
            view.showInvalidUrlError();
        }
    }

}
