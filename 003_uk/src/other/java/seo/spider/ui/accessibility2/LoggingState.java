/*
 * Wraps another state, logs each event at debug level with the delegate's name and then forwards
 * it, except highlight, which is dropped. An exception thrown by the delegate is caught and logged
 * at error level with its stack trace, and its localized message goes to the delegate's highlight,
 * so the failure does not reach the caller. getName reports the delegate's name, so log lines
 * identify the wrapped state.
 */
package seo.spider.ui.accessibility2;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Wrapper that logs the calls to a state and any exception they throw.
 */
class LoggingState implements State2 {

  private static final Logger LOG = LogManager.getLogger(LoggingState.class);

  private final State2 delegate;

  LoggingState(final State2 delegate) {
    this.delegate = delegate;
  }

  @Override
  public final String getName() {
    return delegate.getName();
  }

  @Override
  public final void showIssue(final String pageUrl, final String location) {
    // The labels logged for showIssue and showIssueInHtml differ from the method names.
    logAndRun(() -> "showElementInPage", () -> delegate.showIssue(pageUrl, location));
  }

  @Override
  public final void showIssueInHtml(final String pageUrl, final String location) {
    logAndRun(() -> "showElementInHtml", () -> delegate.showIssueInHtml(pageUrl, location));
  }

  @Override
  public void tabCreated() {
    logAndRun(() -> "cdpTabCreated", delegate::tabCreated);
  }

  @Override
  public void pageLoaded() {
    logAndRun(() -> "pageLoaded", delegate::pageLoaded);
  }

  @Override
  public void domContentLoaded() {
    logAndRun(() -> "domContentLoaded", delegate::domContentLoaded);
  }

  @Override
  public void timerFired() {
    logAndRun(() -> "timerFired", delegate::timerFired);
  }

  @Override
  public final void highlight(final String selector) {
    // ignored
  }

  private void logAndRun(final Supplier<String> supplier, final Action action) {
    // The label and the state name are only looked up when debug logging is enabled.
    LOG.debug(() -> supplier.get() + ", state:" + delegate.getName());
    try {
      action.run();
    } catch (Exception e) {
      LOG.error(() -> "Exception in AccessibilityBrowser in method: " + supplier.get()
                + " in state " + delegate.getName() + ". " + e, e);
      // Sends the error text to the delegate's highlight; in a BrowserState that shows it through
      // the context's showElement, unless a subclass overrides highlight.
      delegate.highlight(e.getLocalizedMessage());
    }
  }

}
