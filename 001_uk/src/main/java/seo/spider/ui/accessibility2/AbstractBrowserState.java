/*
 * Base for the accessibility browser states. A request or event that a state does not override is
 * logged as unexpected and otherwise ignored. First paint is the exception and is dropped
 * silently, and errors go to the view's showError. Subclasses move on with changeState, which
 * replaces the view's current state.
 */
package seo.spider.ui.accessibility2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

abstract class AbstractBrowserState implements BrowserState {
  private static final Logger LOG = LogManager.getLogger(AbstractBrowserState.class);
  private static final String UNEXPECTED_MESSAGE_TEXT = "UNEXPECTED_MESSAGE";
  private final String stateName;
  /**
   * The view that this state drives and through which it switches to the next state.
   */
  protected AccessibilityView context;

  protected AbstractBrowserState(String stateName, AccessibilityView context) {
    this.stateName = stateName;
    this.context = context;
  }

  @Override
  public String getName() {
    return stateName;
  }

  final void changeState(AbstractBrowserState state) {
    context.transitionTo(state);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void showIssue(String url, String elementPath) {
    logUnexpectedMessage("showIssue");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void showIssueInHtml(String url, String elementPath) {
    logUnexpectedMessage("showIssueInHtml");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onTabCreated() {
    logUnexpectedMessage("cdpTabCreated");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onPageLoaded() {
    logUnexpectedMessage("pageLoaded");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onDomContentLoaded() {
    //nop
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onScrollTimerFired() {
    logUnexpectedMessage("scrollCompleteTimerFired");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onException(String msg) {
    context.showError(msg);
  }

  /**
   * Restarts the remembered issue from scratch: a fresh idle state becomes current and is then
   * called directly. It shows the issue in HTML when the view's mode is VIEW_ISSUE_IN_HTML, and in
   * the page for any other mode, including UNDEF.
   */
  protected final void showIssueAuto(String url, String elementPath) {
    IdleState s = new IdleState(context);
    changeState(s);
    if (context.getTabs() == IssueViewMode.VIEW_ISSUE_IN_HTML) {
      s.showIssueInHtml(url, elementPath);
    } else {
      s.showIssue(url, elementPath);
    }
  }

  private void logUnexpectedMessage(String msg) {
    LOG.error(() -> UNEXPECTED_MESSAGE_TEXT + " " + msg + ", state:" + stateName);
  }
}
