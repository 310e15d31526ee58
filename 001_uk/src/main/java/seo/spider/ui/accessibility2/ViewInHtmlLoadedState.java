/*
 * Shows the issue in the HTML editor. A further HTML request only re-highlights within the already
 * captured source, and a page request reloads the issue's page. An exception restarts the last
 * issue, and any page load returns to idle.
 */
package seo.spider.ui.accessibility2;

public final class ViewInHtmlLoadedState extends AbstractBrowserState {
  private String url;
  private String elementPath;

  ViewInHtmlLoadedState(AccessibilityView context, String url, String elementPath) {
    super("A11yBrwsrViewInHtmlLoadedState", context);
    this.url = url;
    this.elementPath = elementPath;
  }

  @Override
  public final void showIssue(String url, String elementPath) {
    this.url = url;
    this.elementPath = elementPath;
    // The state changes before navigation so the coming load event reaches AwaitPageLoadState.
    changeState(new AwaitPageLoadState(context, url, elementPath));
    context.closeTab();
    context.loadUrl(url);
  }

  @Override
  public final void showIssueInHtml(String url, String elementPath) {
    this.url = url;
    this.elementPath = elementPath;
    context.setLocation(elementPath);
  }

  @Override
  public final void onException(String msg) {
    showIssueAuto(this.url, this.elementPath);
  }

  @Override
  public final void onPageLoaded() {
    changeState(new IdleState(context));
  }
}
