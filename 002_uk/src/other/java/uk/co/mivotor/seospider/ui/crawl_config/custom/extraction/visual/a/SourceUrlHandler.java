/*
 * Passes two kinds of input on to the shared presentation model. A mode goes straight to the
 * sample state. A URL goes to the HTML state only when UrlHelper's check on it returns true;
 * otherwise the resetter is called and the model's HTML state is left unchanged.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.a;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionController;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionMode;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id1491090013;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c.id499292051;
import uk.co.mivotor.utils.url.UrlHelper;

public final class SourceUrlHandler implements id1434253325 {

  private final VisualExtractionPresenter model;
  private final id1491090013 resetter;

  public SourceUrlHandler(final VisualExtractionPresenter model, final id499292051 resetter) {
    this.model = model;
    this.resetter = resetter;
  }

  /**
   * Forwards the mode as given, with no check, so a null mode reaches the sample state unchanged.
   */
  @Override
  public final void id1986286646(final ExtractionMode settleMode) {
    model.getSampleState().id1986286646(settleMode);
  }

  /**
   * Routes a URL one of two ways: a URL that fails the check never reaches the HTML state.
   */
  @Override
  public final void id1986286646(String url) {
    // The helper's boolean result alone picks the branch; no other validation of the URL happens
    // here.
    if (UrlHelper.id1986286646(url)) {
      model.getHtmlState().id1986286646(url);
    } else {
      resetter.id142006137();
    }
  }

}
