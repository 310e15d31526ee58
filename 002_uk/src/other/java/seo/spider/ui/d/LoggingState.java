/*
 * Decorates every state that changeState installs. Each call is logged at debug level with the
 * wrapped state's name and run inside a try block. An exception is logged with its stack trace and
 * then reported to the wrapped state's onError with the exception's message. Errors reported from
 * outside through this wrapper's own onError are not forwarded.
 */
package seo.spider.ui.d;

import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Wraps a state, logging each event and reporting exceptions to the wrapped state.
 */
class LoggingState implements AccessibilityState {
  private static final Logger LOG = LogManager.getLogger(LoggingState.class);
  private final AccessibilityState state;

  LoggingState(final AccessibilityState state) {
    this.state = state;
  }

  @Override
  public final String getName() {
    return this.state.getName();
  }

  @Override
  public final void showElementInPage(final String url, final String locator) {
    runLogged(() -> "showElementInPage", () -> this.state.showElementInPage(url, locator));
  }

  @Override
  public final void showElementInHtml(final String url, final String locator) {
    runLogged(() -> "showElementInHtml", () -> this.state.showElementInHtml(url, locator));
  }

  @Override
  public void onCdpTabCreated() {
    runLogged(() -> "cdpTabCreated", this.state::onCdpTabCreated);
  }

  @Override
  public void onPageLoaded() {
    runLogged(() -> "pageLoaded", this.state::onPageLoaded);
  }

  @Override
  public void onDomContentLoaded() {
    runLogged(() -> "domContentLoaded", this.state::onDomContentLoaded);
  }

  @Override
  public void onTimerFired() {
    runLogged(() -> "timerFired", this.state::onTimerFired);
  }

  @Override
  public final void onError(final String message) {
    // Do not pass errors to the inner state
  }

  /**
   * caller is a Supplier, so the method name is built only when debug or error logging is actually
   * enabled.
   */
  private void runLogged(final Supplier<String> caller, final Action action) {
    LOG.debug(() -> caller.get() + ", state:" + this.state.getName());
    try {
      action.run();
    } catch (final Exception e) {
      LOG.error(() -> "Exception in AccessibilityBrowser in method: " + caller.get() + " in state " +
          this.state.getName() + ". " + e, e);
      // Only the wrapped state receives the message, which bypasses this wrapper's own onError.
      this.state.onError(e.getLocalizedMessage());
    }
  }
}
