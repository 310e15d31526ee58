/*
 * Records each WebView it creates through WebViewManager so that close disposes of all of them and
 * empties the list, which lets the pool be used in try-with-resources.
 */
package uk.co.mivotor.utils.z;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.web.WebView;

import uk.co.mivotor.utils.utils.id649765253;

/**
 * Produces {@link javafx.scene.web.WebView}s through {@link WebViewManager} and disposes
 * of all of them when closed.
 */
public final class WebViewPool implements AutoCloseable {

  private final List<WebView> views = new ArrayList<>();

  private final id649765253 context;

  public WebViewPool(id649765253 context) {
    this.context = context;
  }

  public final WebView create(String consumer) {
    WebView view = WebViewManager.createWebView(context, consumer);
    views.add(view);
    return view;
  }

  @Override
  public final void close() {
    // Disposal also takes each view out of the manager's shared queue.
    views.forEach(WebViewManager::disposeWebView);
    views.clear();
  }
}
