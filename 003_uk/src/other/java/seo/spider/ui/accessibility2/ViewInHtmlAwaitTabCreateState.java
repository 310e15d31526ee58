package seo.spider.ui.accessibility2;

/*
 * Waits for the new tab to be created in view issue in html mode.
 */
final class ViewInHtmlAwaitTabCreateState extends BrowserState {

  private final String pageUrl;
  private final String location;

  ViewInHtmlAwaitTabCreateState(final BrowserContext context, final String pageUrl, final String location) {
    super("A11yBrwsrViewInHtmlAwaitTabCreateState", context);
    this.pageUrl = pageUrl;
    this.location = location;
  }

  @Override
  public final void tabCreated() {
    // This mirrors the view-in-page tab step, but the next state is the HTML load wait.
    this.context.awaitHtml();
    this.context.showIssueText(pageUrl);
    transition(new ViewInHtmlAwaitLoadState(context, pageUrl, location));
  }

}
