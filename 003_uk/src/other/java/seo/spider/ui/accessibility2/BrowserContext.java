package seo.spider.ui.accessibility2;

/*
 * Context of the AccessibilityBrowser state machine.
 */
interface BrowserContext {

  /**
   * Change the state of a browser.
   * @param newState
   */
  void setState(final State2 newState);


  /**
   * Returns void, so it cannot be used to read the current state.
   */
  void getState();

  void showElement(final String accessiblilty);

  // primitives

  void showIssueText(String newText);

  void tabCreated();

  void loadPage(String pageUrl);

  void pageLoaded();

  void showHtmlSource(String location);

  void scrollToElement(String location);

  void awaitHtml();

  void scrollComplete();

  void highlightElement(String location);

  void clearHighlight();

  void reloadPage();

  /**
   * Chooses whether dispatched issues open in-page or in the HTML source.
   */
  ViewMode getViewMode();

}
