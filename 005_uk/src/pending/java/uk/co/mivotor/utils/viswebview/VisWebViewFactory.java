/*
 * Returns a JavaFX-backed view when one can be created. Otherwise it logs the failure and returns
 * a view showing a translated not-supported message.
 */
package uk.co.mivotor.utils.viswebview;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;

public final class VisWebViewFactory {

  private static final Logger LOG = LogManager.getLogger(VisWebViewFactory.class);

  private VisWebViewFactory() {}

  public static VisWebView createWebView(Object javaBridge) {
    try {
      return new JavaFxVisWebView(javaBridge);
    } catch (WebViewNotSupportedException e) {
      LOG.error(e.getLocalizedMessage());
      return new NullVisWebView(UiStrings.translate("visualisations.not_supported"));
    }
  }
}
