package seo.spider.ui.accessibility2;

import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Waits for the page to load, then scrolls through it and highlights the element.
 */
final class AwaitPageLoadState extends AbstractBrowserState {
  private final String url;
  private final String elementPath;
  private boolean scrollStarted;

  AwaitPageLoadState(AccessibilityView context, String url, String elementPath) {
    super("A11yBrwsrViewInPageAwaitLoadState", context);
    this.url = url;
    this.elementPath = elementPath;
  }

  @Override
  public final void onDomContentLoaded() {
    // First paint can arrive more than once; the flag makes sure the HTML snapshot and loading
    // message happen only once.
    if (!scrollStarted) {
      scrollStarted = true;
      context.beginLoading();
      context.setStatus(Messages.translate("details.accessibility.location.loading"));
    }
  }
  @Override
  public final void onPageLoaded() {
      context.clearStatus();
      context.setStatus(Messages.translate("details.accessibility.location.scrolling"));
      context.scrollToElement();
      // The HTML is captured again after the full load, because the snapshot taken at first paint
      // may be incomplete.
      context.beginLoading();
      context.highlightXPath(elementPath);
      changeState(new ViewInPageLoadedState(context, url, elementPath));
  }
}
