/*
 * Waits for the page in view-in-HTML mode. The first domContentLoaded reloads the page and shows a
 * loading message. pageLoaded then runs the context steps that lead to the HTML source and hands
 * over to ViewInHtmlAwaitHtmlSourceLoadState with the same page and location.
 */
package seo.spider.ui.accessibility2;

import uk.co.mivotor.seospider.i18n.AppMessages;

/*
 * Waits for the page to load in view-in-html mode.
 */
final class ViewInHtmlAwaitLoadState extends BrowserState {

  private final String pageUrl;
  private final String location;

  private boolean loadingHtmlShown;

  ViewInHtmlAwaitLoadState(final BrowserContext context, final String pageUrl, final String location) {
    super("A11yBrwsrViewInHtmlAwaitLoadState", context);
    this.pageUrl = pageUrl;
    this.location = location;
  }

  @Override
  public final void domContentLoaded() {
    // The flag limits this to the first domContentLoaded, so a later one, such as after the
    // reload, does not reload again.
    if (!loadingHtmlShown) {
      loadingHtmlShown = true;
      this.context.reloadPage();
      this.context.highlightElement(AppMessages.get("details.accessibility.location.loading_html"));
    }
  }

  @Override
  public final void pageLoaded() {
    // Clears the loading message before the scrolling message is shown.
    this.context.clearHighlight();
    this.context.highlightElement(AppMessages.get("details.accessibility.location.scrolling"));
    this.context.pageLoaded();
    this.context.reloadPage();
    this.context.scrollComplete();
    this.context.tabCreated();
    transition(new ViewInHtmlAwaitHtmlSourceLoadState(context, pageUrl, location));
  }

}
