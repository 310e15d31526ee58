/*
 * Page-view counterpart of the HTML load step. After first paint it captures the HTML and shows a
 * loading message. After full load it scrolls the page, captures again, scrolls to the element and
 * moves to the show state.
 */
package seo.spider.ui.d;

import uk.co.mivotor.seospider.w.Messages;

/**
 * Waits for the page to load and scrolls to the element.
 */
final class ViewInPageAwaitLoadState extends BaseState {
  private final String url;
  private final String selector;
  /**
   * Set on the first firstPaint, so later ones do nothing.
   */
  private boolean started;

  ViewInPageAwaitLoadState(final AccessibilityBrowser browser, final String url,
      final String locator) {
    super("A11yBrwsrViewInPageAwaitLoadState", browser);
    this.url = url;
    this.selector = locator;
  }

  @Override
  public final void onDomContentLoaded() {
    if (!this.started) {
      this.started = true;
      this.browser.captureHtml();
      this.browser.showMessage(
          Messages.get("details.accessibility.location.loading"));
    }
  }

  @Override
  public final void onPageLoaded() {
    this.browser.hideMessage();
    this.browser.showMessage(
        Messages.get("details.accessibility.location.scrolling"));
    this.browser.scrollPage();
    this.browser.captureHtml();
    // If the element is found, a timer event follows 100 ms later for the show state; otherwise a
    // not-visible message is shown instead.
    this.browser.scrollToElement(this.selector);
    changeState(new ViewInPageShowState(this.browser, this.url, this.selector));
  }
}
