/*
 * First step of the page view: when the new tab is reported, it applies the user-agent and cookie
 * emulation, starts navigation and moves to the page load-waiting state.
 */
package seo.spider.ui.d;

/**
 * Waits for the tab to be created, then navigates to the page.
 */
final class ViewInPageAwaitTabCreateState extends BaseState {
  private final String url;
  private final String selector;

  ViewInPageAwaitTabCreateState(final AccessibilityBrowser browser, final String url,
      final String locator) {
    super("A11yBrwsrViewInPageAwaitTabCreateState", browser);
    this.url = url;
    this.selector = locator;
  }

  @Override
  public final void onCdpTabCreated() {
    this.browser.applyEmulation();
    this.browser.navigate(this.url);
    changeState(new ViewInPageAwaitLoadState(this.browser, this.url, this.selector));
  }
}
