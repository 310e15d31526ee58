package seo.spider.ui.accessibility2;

/*
 * Waits for the new tab to be created and then moves on to waiting for the page load.
 */
final class ViewInPageAwaitTabCreateState extends BrowserState {

  private final String pageUrl;
  private final String location;

  ViewInPageAwaitTabCreateState(final BrowserContext context,
                                final String pageUrl, final String location) {
    super("A11yBrwsrViewInPageAwaitTabCreateState", context);
    this.pageUrl = pageUrl;
    this.location = location;
  }

  @Override
  public final void tabCreated() {
    // The order matters: the HTML view waits and shows the page URL before the machine starts
    // waiting for the page load.
    this.context.awaitHtml();
    this.context.showIssueText(pageUrl);
    // Any further tabCreated in the next state falls back to the logged default.
    transition(new ViewInPageAwaitLoadState(context, pageUrl, location));
  }

}
