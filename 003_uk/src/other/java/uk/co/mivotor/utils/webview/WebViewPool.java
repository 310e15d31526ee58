package uk.co.mivotor.utils.webview;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.web.WebView;

import uk.co.mivotor.utils.utils.ProductDirs;

public final class WebViewPool implements AutoCloseable {

  private final List<WebView> views = new ArrayList<>();

  private final ProductDirs host;

  public WebViewPool(ProductDirs host) {
    this.host = host;
  }

  /**
   * Every view created here is tracked so close can dispose it.
   */
  public final WebView newWebView(String prefix) {
    final WebView view = WebViewFactory.create(host, prefix);
    views.add(view);
    return view;
  }

  @Override
  public final void close() {
    // Disposes each engine and removes it from the factory's live list before forgetting it.
    views.forEach(WebViewFactory::dispose2);
    views.clear();
  }
}
