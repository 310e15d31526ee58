/*
 * Holds the page and location last shown in page mode and handles later requests. A new page-mode
 * issue updates them and shows the HTML source in place. An HTML-mode issue moves to
 * ViewInHtmlAwaitHtmlSourceLoadState. The timer scrolls to the location again, and another
 * pageLoaded returns to IdleState.
 */
package seo.spider.ui.accessibility2;

/*
 * The page has finished loading in view-in-page mode.
 */
final class ViewInPageLoadedState extends BrowserState {

  private String pageUrl;
  private String location;

  protected ViewInPageLoadedState(final BrowserContext context,
                                  final String pageUrl, final String location) {
    super("A11yBrwsrViewInPageLoadedState", context);
    this.pageUrl = pageUrl;
    this.location = location;
  }

  @Override
  public final void showIssue(final String pageUrl, final String location) {
    // Storing the newest issue means later timer and highlight events act on it.
    this.pageUrl = pageUrl;
    this.location = location;
    context.clearHighlight();
    context.showHtmlSource(location);
  }

  @Override
  public final void showIssueInHtml(final String pageUrl, final String location) {
    this.pageUrl = pageUrl;
    this.location = location;
    context.scrollComplete();
    context.tabCreated();
    transition(new ViewInHtmlAwaitHtmlSourceLoadState(context, this.pageUrl, this.location));
  }

  @Override
  public final void timerFired() {
    context.clearHighlight();
    context.scrollToElement(location);
  }

  @Override
  public final void highlight(final String selector) {
    // Whatever selector is passed, the stored page and location are dispatched again through a
    // fresh IdleState according to the view mode.
    dispatchIssue(pageUrl, location);
  }

  @Override
  public final void pageLoaded() {
    transition(new IdleState(context));
  }

}
