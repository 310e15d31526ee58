/*
 * Middle step of the HTML view. On first paint it captures the HTML and shows a loading message.
 * On full load it scrolls, captures again, drops emulation, opens the editor page and hands over
 * to the editor-load state.
 */
package seo.spider.ui.d;

import uk.co.mivotor.seospider.w.Messages;

/**
 * Waits for the page to load, captures its HTML and opens the editor.
 */
final class ViewInHtmlAwaitLoadState extends BaseState {
  private final String url;
  private final String selector;
  /**
   * Guards against repeated firstPaint events, so the early capture and message happen only once.
   */
  private boolean started;

  ViewInHtmlAwaitLoadState(final AccessibilityBrowser browser, final String url, final String locator) {
    super("A11yBrwsrViewInHtmlAwaitLoadState", browser);
    this.url = url;
    this.selector = locator;
  }

  @Override
  public final void onDomContentLoaded() {
    if (!this.started) {
      this.started = true;
      this.browser.captureHtml();
      this.browser.showMessage(
          Messages.get("details.accessibility.location.loading_html"));
    }
  }

  @Override
  public final void onPageLoaded() {
    this.browser.hideMessage();
    this.browser.showMessage(
        Messages.get("details.accessibility.location.scrolling"));
    this.browser.scrollPage();
    // The capture taken after scrolling replaces the early one, and that capture is what the
    // editor will show.
    this.browser.captureHtml();
    this.browser.clearEmulation();
    // Opening the editor fires a new load event, which the next state handles.
    this.browser.navigateToEditor();
    changeState(new ViewInHtmlAwaitHtmlSourceLoadState(this.browser, this.url, this.selector));
  }
}
