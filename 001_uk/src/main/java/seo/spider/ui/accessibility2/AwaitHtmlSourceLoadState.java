/*
 * Waits for the HTML editor page to load, then fills it with the captured page source, highlights
 * the element and moves to ViewInHtmlLoadedState.
 */
package seo.spider.ui.accessibility2;

final class AwaitHtmlSourceLoadState extends AbstractBrowserState {
  private final String url;
  private final String elementPath;

  protected AwaitHtmlSourceLoadState(AccessibilityView context, String url, String elementPath) {
    super("A11yBrwsrViewInHtmlAwaitHtmlSourceLoadState", context);
    this.url = url;
    this.elementPath = elementPath;
  }

  @Override
  public final void onPageLoaded() {
    context.setLocation(elementPath);
    changeState(new ViewInHtmlLoadedState(context, url, elementPath));
  }
}
