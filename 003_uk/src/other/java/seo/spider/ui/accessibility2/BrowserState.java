/*
 * Base for the browser's states. Any event a subclass does not override is logged as an error
 * naming the event and the state; domContentLoaded is silently ignored, and highlight passes the
 * selector to the context's showElement. Subclasses move the machine on by calling transition,
 * which hands the next state to the context's setState. dispatchIssue installs a fresh IdleState
 * and then replays the issue on it, choosing the HTML or the page path from the context's current
 * view mode.
 */
package seo.spider.ui.accessibility2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 *  AccessibilityBrowser browser states.
 */
abstract class BrowserState implements State2 {

  private static final Logger LOG = LogManager.getLogger(BrowserState.class);

  private static final String UNEXPECTED_MESSAGE = "UNEXPECTED_MESSAGE";

  private final String name;
  /*
   * The context of the state machine/state.
   */
  protected BrowserContext context;

  protected BrowserState(final String theName, final BrowserContext context) {
    this.name = theName;
    this.context = context;
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * Changes the state of the context.
   */
  final void transition(final BrowserState next) {
    this.context.setState(next);
  }

  @Override
  public void showIssue(final String pageUrl, final String location) {
    logUnexpected("showIssue");
  }

  @Override
  public void showIssueInHtml(final String pageUrl, final String location) {
    logUnexpected("showIssueInHtml");
  }

  @Override
  public void tabCreated() {
    // The logged label differs from the method name, so error lines for this event read
    // cdpTabCreated.
    logUnexpected("cdpTabCreated");
  }

  @Override
  public void pageLoaded() {
    logUnexpected("pageLoaded");
  }

  @Override
  public void domContentLoaded() {
    // no action
  }

  @Override
  public void timerFired() {
    logUnexpected("scrollCompleteTimerFired");
  }

  @Override
  public void highlight(final String selector) {
    context.showElement(selector);
  }

  /**
   * Dispatch the issue according to the current view-mode.
   */
  protected final void dispatchIssue(final String pageUrl, final String location) {
    // The new state is installed before it handles the issue, so any transition it makes while
    // handling it replaces it rather than being overwritten afterwards.
    IdleState next = new IdleState(context);
    transition(next);
    if (context.getViewMode() == ViewMode.VIEW_ISSUE_IN_HTML) {
      next.showIssueInHtml(pageUrl, location);
    } else {
      next.showIssue(pageUrl, location);
    }
  }

  private void logUnexpected(final String method) {
    // The lambda defers building the message until the logger actually emits it at error level.
    LOG.error(() -> UNEXPECTED_MESSAGE + " " + method + ", state:" + name);
  }

}
