/*
 * Exposes one WebView, as DiffWebView does for its loaded markup.
 */
package uk.co.mivotor.seospider.ui.g;

import javafx.scene.web.WebView;

public interface WebViewSource {

  WebView webView();
}
