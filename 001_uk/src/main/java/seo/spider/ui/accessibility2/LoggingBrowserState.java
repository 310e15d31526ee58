/*
 * Wraps a state so each call is logged at debug level with the state's name and then forwarded. An
 * exception thrown by the forwarded call is logged with its stack and passed to the same state's
 * onException.
 */
package seo.spider.ui.accessibility2;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class LoggingBrowserState implements BrowserState {
  private static final Logger LOG = LogManager.getLogger(LoggingBrowserState.class);
  private final BrowserState delegate;

  LoggingBrowserState(BrowserState delegate) {
    this.delegate = delegate;
  }

  @Override
  public final String getName() {
    return delegate.getName();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void showIssue(String xPath, String jsPath) {
    // Forwards both arguments in the same order; the logged name differs from the method name.
    logAndRun(() -> "showElementInPage", () -> delegate.showIssue(xPath, jsPath));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void showIssueInHtml(String xPath, String jsPath) {
    logAndRun(() -> "showElementInHtml", () -> delegate.showIssueInHtml(xPath, jsPath));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onTabCreated() {
    logAndRun(() -> "cdpTabCreated", delegate::onTabCreated);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onPageLoaded() {
    logAndRun(() -> "pageLoaded", delegate::onPageLoaded);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onDomContentLoaded() {
    logAndRun(() -> "domContentLoaded", delegate::onDomContentLoaded);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onScrollTimerFired() {
    logAndRun(() -> "timerFired", delegate::onScrollTimerFired);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onException(String msg) {
    //nop
  }

  /**
   * The log text is built through suppliers, so strings are only joined when the level is enabled.
   * onException receives the exception's localized message, which is null when the exception has
   * none.
   */
  private void logAndRun(Supplier<String> msgSupplier, Action action) {
    LOG.debug(() -> msgSupplier.get() + ", state:" + delegate.getName());

    try {
      action.run();
    } catch (Exception e) {
      LOG.error(() -> "Exception in AccessibilityBrowser in method: " + msgSupplier.get() + " in state " + delegate.getName() + ". " + e, e);
      delegate.onException(e.getLocalizedMessage());
    }
  }
}
