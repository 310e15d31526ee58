/*
 * Decorates a CdpEventHandler so each event callback and execute run through runLogged. Each call
 * is logged at debug with the page URL, Chrome instance id and the delegate's name, then passed to
 * the delegate. An Exception from the delegate is caught, logged as an error and turned into
 * finish(FAILED, message) on the tab, so it does not reach the code that dispatched the event.
 * getName and getState pass straight through, so the log lines and the failing tab both come from
 * the delegate.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.audits.IssueAddedEvent;
import com.hubspot.chrome.devtools.client.core.fetch.AuthRequiredEvent;
import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.log.EntryAddedEvent;
import com.hubspot.chrome.devtools.client.core.network.DataReceivedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFailedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFinishedEvent;
import com.hubspot.chrome.devtools.client.core.network.RequestWillBeSentEvent;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ConsoleAPICalledEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionThrownEvent;

import java.util.function.Supplier;

import uk.co.mivotor.utils.progress.ThrowingRunnable;

import lombok.extern.log4j.Log4j2;

/**
 * Wrapper that logs the state for all callbacks.
 */
@Log4j2
public class LoggingStateWrapper implements CdpEventHandler {

  private final CdpEventHandler delegate;

  /**
   * The handler must be non-null, because every method dereferences it.
   */
  public LoggingStateWrapper(final CdpEventHandler webState) {
    this.delegate = webState;
  }

  @Override
  public final String getName() {
    return delegate.getName();
  }

  @Override
  public final BrowserTab getState() {
    return delegate.getState();
  }

  /**
   * execute, onPageLoaded, onJavascriptDialogOpening, onNetworkIdle and onWaitTimerFired are left
   * overridable; the other callbacks are final.
   */
  @Override
  public void execute() {
    // Entry into the state is logged under the label stateEntry rather than the method name.
    runLogged(() -> "stateEntry", delegate::execute);
  }

  @Override
  public final void loadUrl(final String url) {
    runLogged(() -> "loadUrl: " + url, () -> delegate.loadUrl(url));
  }

  @Override
  public final void onNetRequestWillBeSent(final RequestWillBeSentEvent sent) {
    // The description is a Supplier, so DevToolsFormatter formats the event only when debug is
    // enabled or the callback throws.
    runLogged(
      () -> "onNetRequestWillBeSent " + DevToolsFormatter.describeRequestSent(sent),
      () -> delegate.onNetRequestWillBeSent(sent)
    );
  }

  @Override
  public final void onNetResponseReceived(final ResponseReceivedEvent received) {
    runLogged(
      () -> "onNetResponseReceived " + DevToolsFormatter.describeResponse(received),
      () -> delegate.onNetResponseReceived(received)
    );
  }

  @Override
  public final void onNetDataReceived(final DataReceivedEvent dataReceived) {
    runLogged(
      () -> "onNetDataReceived " + DevToolsFormatter.describeDataReceived(dataReceived),
      () -> delegate.onNetDataReceived(dataReceived)
    );
  }

  @Override
  public final void onNetLoadingFailed(final LoadingFailedEvent loadingFailed) {
    runLogged(
      () -> "onNetLoadingFailed " + DevToolsFormatter.describeLoadingFailure(loadingFailed),
      () -> delegate.onNetLoadingFailed(loadingFailed)
    );
  }

  @Override
  public final void onNetLoadingFinished(final LoadingFinishedEvent finishedEvent) {
    runLogged(
      () -> "onNetLoadingFinished " + DevToolsFormatter.describeLoadingFinished(finishedEvent),
      () -> delegate.onNetLoadingFinished(finishedEvent)
    );
  }

  @Override
  public final void onIssueAdded(final IssueAddedEvent event) {
    // Issue, console, log and runtime-exception events are labelled by name only; their payloads
    // are not formatted into the log.
    runLogged(
      () -> "onIssueAdded",
      () -> delegate.onIssueAdded(event)
    );
  }

  @Override
  public final void onConsoleAPICalled(final ConsoleAPICalledEvent event) {
    runLogged(
      () -> "onConsoleAPICalled",
      () -> delegate.onConsoleAPICalled(event)
    );
  }

  @Override
  public final void onLogEntryAdded(final EntryAddedEvent event) {
    runLogged(
      () -> "onLogEntryAdded",
      () -> delegate.onLogEntryAdded(event)
    );
  }

  @Override
  public final void onRuntimeExceptionCalled(final ExceptionThrownEvent event) {
    runLogged(
      () -> "onRuntimeExceptionCalled",
      () -> delegate.onRuntimeExceptionCalled(event)
    );
  }

  @Override
  public final void onRequestIntercepted(final RequestPausedEvent event) {
    // Request-stage and response-stage pauses share describePausedRequest and differ only in their
    // label.
    runLogged(
      () -> "requestIntercepted " + DevToolsFormatter.describePausedRequest(event),
      () -> delegate.onRequestIntercepted(event)
    );
  }

  @Override
  public final void onResponseIntercepted(final RequestPausedEvent event) {
    runLogged(
      () -> "responseIntercepted " + DevToolsFormatter.describePausedRequest(event),
      () -> delegate.onResponseIntercepted(event)
    );
  }

  @Override
  public void onPageLoaded() {
    runLogged(
      () -> "onPageLoaded",
      delegate::onPageLoaded
    );
  }

  @Override
  public void onJavascriptDialogOpening() {
    runLogged(
      () -> "onJavascriptDialogOpening",
      delegate::onJavascriptDialogOpening
    );
  }

  @Override
  public void onNetworkIdle() {
    runLogged(
      () -> "onNetworkIdle",
      delegate::onNetworkIdle
    );
  }

  @Override
  public void onWaitTimerFired() {
    // Logged as timerFired, not onWaitTimerFired.
    runLogged(
      () -> "timerFired",
      delegate::onWaitTimerFired
    );
  }

  @Override
  public final void onAuthRequired(final AuthRequiredEvent authRequiredEvent) {
    runLogged(
      () -> "onAuthRequired",
      () -> delegate.onAuthRequired(authRequiredEvent)
    );
  }

  /**
   * Reads getState() for every log line, so the tab and its page must be non-null whenever a
   * callback runs, even on the error path.
   */
  private void runLogged(final Supplier<String> description, final ThrowingRunnable callback) {
    // The lambda defers building the string until Log4j2 knows debug is on.
    log.debug(() -> description.get()
      + ", pageUrl:" + getState().getPage().getUrl()
      + ", chromeInstanceId:" + getState().getChromeInstanceId()
      + ", state:" + delegate.getName());
    try {
      callback.call();
    } catch (final Exception e) {
      log.error(() -> "Exception in Chromium tab"
        + " in method: " + description.get()
        + ", pageUrl:" + getState().getPage().getUrl()
        + ", chromeInstanceId:" + getState().getChromeInstanceId()
        + " in state " + delegate.getName() + ". " + e, e);
      // The failure message is the exception's localized message, which can be null for exceptions
      // created without one.
      getState().finish(CompletionStatus.FAILED, e.getLocalizedMessage());
    }
  }

}
