package seo.spider.ui.d;

/**
 * Waits for the editor page to load, then fills it with the captured HTML.
 */
final class ViewInHtmlAwaitHtmlSourceLoadState extends BaseState {
  private final String url;
  private final String selector;

  protected ViewInHtmlAwaitHtmlSourceLoadState(final AccessibilityBrowser browser,
      final String url,
      final String locator) {
    super("A11yBrwsrViewInHtmlAwaitHtmlSourceLoadState", browser);
    this.url = url;
    this.selector = locator;
  }

  @Override
  public final void onPageLoaded() {
    // Runs once the editor page has loaded, because the editor script objects exist only after
    // that.
    this.browser.setupEditor(this.selector);
    changeState(new ViewInHtmlShowState(this.browser, this.url, this.selector));
  }
}
