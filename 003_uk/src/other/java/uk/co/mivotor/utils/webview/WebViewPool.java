/*
 * Gathers the HtmlViews it creates for one AppDirs so that a single close disposes all of them
 * through HtmlViewFactory.
 */
package uk.co.mivotor.utils.webview;

import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.browser.HtmlView;
import uk.co.mivotor.utils.browser.HtmlViewFactory;
import uk.co.mivotor.utils.utils.AppDirs;

public final class WebViewPool implements AutoCloseable {

  private final List<HtmlView> views = new ArrayList<>();

  private final AppDirs host;

  public WebViewPool(AppDirs host) {
    this.host = host;
  }

  public final HtmlView create(String prefix) {
    final HtmlView view = HtmlViewFactory.create(host, prefix);
    views.add(view);
    return view;
  }

  @Override
  public final void close() {
    views.forEach(HtmlViewFactory::dispose);
    // Clearing the list keeps a second close from disposing the same views again and leaves the
    // pool ready for reuse.
    views.clear();
  }
}
