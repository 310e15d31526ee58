/*
 * Renders one side of a comparison: the constructor builds a WebView from the config with the
 * "diff-view" argument, applies the user style sheet, then loads that side's markup.
 */
package uk.co.mivotor.seospider.ui.g;

import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import uk.co.mivotor.utils.V.g.b.id896187477;
import uk.co.mivotor.utils.utils.id649765253;

public final class DiffWebView implements WebViewSource {

  private final WebView webView;

  DiffWebView(final uk.co.mivotor.seospider.p.id1986286646 item, final boolean left, final id649765253 config, final uk.co.mivotor.utils.V.k.id247932021 userStyles)
  {
    final WebView webView;
    final WebEngine webEngine;
    (webEngine = (webView = uk.co.mivotor.utils.z.id142006137.id1986286646(config, "diff-view")).getEngine()).setUserStyleSheetLocation(id896187477.id1986286646(userStyles));
    // The boolean picks which side's markup the item returns, and the markup is loaded as an HTML
    // string rather than fetched by URL.
    webEngine.loadContent(item.id1986286646(left), "text/html");
    this.webView = webView;
  }

  @Override
  public WebView webView()
  {
    return webView;
  }
}
