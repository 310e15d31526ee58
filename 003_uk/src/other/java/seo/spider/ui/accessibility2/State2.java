package seo.spider.ui.accessibility2;

/*
 * A state of the AccessibilityBrowser state machine.
 */
public interface State2 {

  /**
   * Name used in log messages to identify the state.
   */
  String getName();

  /**
   * Called when the user asks to see an issue at a selector on a page.
   */
  void showIssue(final String pageUrl, final String selector);

  void showIssueInHtml(final String pageUrl, final String location);

  void tabCreated();

  void pageLoaded();

  void domContentLoaded();

  void timerFired();

  /**
   * Action that can be done in all states.
   *
   * @param selector
   */
  void highlight(String selector);

}
