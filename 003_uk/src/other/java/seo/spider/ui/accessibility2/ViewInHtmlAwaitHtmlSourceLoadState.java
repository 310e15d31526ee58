package seo.spider.ui.accessibility2;

/*
 * Waits for the page to load and then loads the location in html mode.
 */
final class ViewInHtmlAwaitHtmlSourceLoadState extends BrowserState {

  private final String pageUrl;
  private final String location;

  protected ViewInHtmlAwaitHtmlSourceLoadState(final BrowserContext context,
                                               final String pageUrl, final String location) {
    super("A11yBrwsrViewInHtmlAwaitHtmlSourceLoadState", context);
    this.pageUrl = pageUrl;
    this.location = location;
  }

  @Override
  public final void pageLoaded() {
    // The stored location is loaded into the source view only once the page has loaded.
    this.context.loadPage(location);
    transition(new ViewInHtmlLoadedState(context, pageUrl, location));
  }

}
