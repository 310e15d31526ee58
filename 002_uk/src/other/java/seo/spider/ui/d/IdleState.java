/*
 * The starting state: a request to show an element in the page or in HTML picks the matching
 * tab-creation state, then launches Chrome.
 */
package seo.spider.ui.d;

/**
 * The state when no element is being shown.
 */
final class IdleState extends BaseState {

  IdleState(final AccessibilityBrowser browser) {
    super("A11yBrwsrIdleState", browser);
  }

  @Override
  public final void showElementInPage(final String url, final String locator) {
    // The state is switched before initialize, because initialize dispatches onCdpTabCreated, and
    // that event must reach the new state.
    changeState(new ViewInPageAwaitTabCreateState(this.browser, url, locator));
    this.browser.initialize();
  }

  @Override
  public final void showElementInHtml(final String url, final String locator) {
    changeState(new ViewInHtmlAwaitTabCreateState(this.browser, url, locator));
    this.browser.initialize();
  }
}
