package seo.spider.ui.accessibility2;

/**
 * State in which the issue's page has been loaded and is shown in view-in-page mode.
 *
 * <ol>
 *   <li>Showing another issue in the page highlights its element.</li>
 *   <li>Showing an issue in HTML opens the HTML editor and waits for it to load.</li>
 *   <li>When the scroll timer fires, the element is highlighted.</li>
 *   <li>Exceptions restart showing the current issue from the idle state.</li>
 *   <li>A further page load returns to the idle state.</li>
 * </ol>
 */
final class ViewInPageLoadedState extends AbstractBrowserState {
  private String url;
  private String elementPath;

  protected ViewInPageLoadedState(AccessibilityView context, String url, String elementPath) {
    super("A11yBrwsrViewInPageLoadedState", context);
    this.url = url;
    this.elementPath = elementPath;
  }

  @Override
  public final void showIssue(String url, String elementPath) {
    this.url = url;
    this.elementPath = elementPath;
    context.clearStatus();
    context.highlightXPath(elementPath);
  }

  @Override
  public final void showIssueInHtml(String url, String elementPath) {
    this.url = url;
    this.elementPath = elementPath;
    // Clears the emulation overrides so that the editor page is not rendered with the crawl's
    // device settings.
    context.clearMessage();
    context.scrollToTop();
    // The state must change before the editor's load event arrives, or that event would send this
    // state to idle.
    changeState(new AwaitHtmlSourceLoadState(context, this.url, elementPath));
  }

  @Override
  public final void onScrollTimerFired() {
    context.clearStatus();
    context.showMessage(this.elementPath);
  }

  @Override
  public final void onException(String msg) {
    // Restarts the current issue, which also recreates the browser.
    showIssueAuto(this.url, this.elementPath);
  }

  @Override
  public final void onPageLoaded() {
    changeState(new IdleState(context));
  }
}
