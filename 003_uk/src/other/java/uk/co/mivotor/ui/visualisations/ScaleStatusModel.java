/*
 * Keeps a boolean property that tells the UI whether the current crawl's internal URL list has
 * rows. The constructor looks up that list for the current config version and sets the property
 * from whether it is empty. It then attaches a listener built with this model; removeListener
 * detaches it again.
 */
package uk.co.mivotor.ui.visualisations;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.RowSink;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.functions.VoidCallback;

final class ScaleStatusModel {

  private final ScopedUrlList result;
  private final CrawlListener listener = new CrawlListener(this);

  final BooleanProperty enabled = new SimpleBooleanProperty(false);
  final VoidCallback handler;

  ScaleStatusModel(ResultsManager resultsManager, VoidCallback handler) {

    result =
        resultsManager.getUrlList(
            resultsManager.getConfigVersion(), RowSink.CURRENT,
            InternalSeoElement.all);

    // Set before the listener is added, so the property holds the list's state at construction.
    this.enabled.set(result.isEmpty() ? false : true);
    this.handler = handler;

    result.addListener(listener);
  }

  final BooleanProperty enabledProperty() {
    return enabled;
  }

  final void removeListener() {
    result.removeListener(listener);
  }
}
