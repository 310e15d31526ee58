package seo.spider.ui.accessibility2;

/**
 * The events a browser state reacts to. Every call is made through LoggingBrowserState on the
 * tab's executor.
 */
public interface BrowserState {
  /**
   * Returns the name of this state, used in log messages.
   * @return the state name
   */
  String getName();

  /**
   * Shows the issue's element in the rendered page.
   * @param url as the issue's webpage's URL
   * @param xPath path of the element corresponding to the issue
   */
  void showIssue(String url, String xPath);

  /**
   * Shows the issue's element in the page's HTML source.
   * @param url as the issue's webpage's URL
   * @param xPath path of the element corresponding to the issue
   */
  void showIssueInHtml(String url, String xPath);

  /**
   * Called once the browser tab has been created.
   */
  void onTabCreated();

  /**
   * Called when the page's load event fires.
   */
  void onPageLoaded();

  /**
   * Called when the page reports its first paint.
   */
  void onDomContentLoaded();

  /**
   * Called when the timer scheduled after scrolling to the element fires.
   */
  void onScrollTimerFired();

  /**
   * Handles an error raised while processing a message.
   * @param ex the exception message
   */
  void onException(String ex);
}
