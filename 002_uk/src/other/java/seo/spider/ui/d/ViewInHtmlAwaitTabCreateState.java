/*
 * First step of the HTML view: when the new tab is reported, it applies the user-agent and cookie
 * emulation, starts navigation and moves to the load-waiting state.
 */
package seo.spider.ui.d;

/**
 * Waits for the tab to be created, then navigates to the page.
 */
final class ViewInHtmlAwaitTabCreateState extends BaseState {
  private final String url;
  private final String selector;

  ViewInHtmlAwaitTabCreateState(
      final AccessibilityBrowser browser, final String url, final String locator) {
    super("A11yBrwsrViewInHtmlAwaitTabCreateState", browser);
    this.url = url;
    this.selector = locator;
  }

  @Override
  public final void onCdpTabCreated() {
    this.browser.applyEmulation();
    this.browser.navigate(this.url);
    changeState(new ViewInHtmlAwaitLoadState(this.browser, this.url, this.selector));
  }
}
