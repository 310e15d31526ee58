/*
 * Callbacks for one step of a tab's rendering: execute starts the step, and the other methods
 * receive DevTools network, fetch, page, dialog, timer, auth, audit, console, log and runtime
 * exception events. Several implementations start a timeout in execute and, in onWaitTimerFired,
 * attach the next handler to move on.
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

public interface CdpEventHandler {
  String getName();

  BrowserTab getState();

  void execute();

  void loadUrl(String url);

  void onNetRequestWillBeSent(RequestWillBeSentEvent e);

  void onNetResponseReceived(ResponseReceivedEvent e);

  void onNetDataReceived(DataReceivedEvent e);

  void onNetLoadingFailed(LoadingFailedEvent e);

  void onNetLoadingFinished(LoadingFinishedEvent e);

  /**
   * Request and response interception both arrive as a paused-request event; which method is
   * called tells the handler which stage paused.
   */
  void onRequestIntercepted(RequestPausedEvent e);

  void onResponseIntercepted(RequestPausedEvent e);

  void onPageLoaded();

  void onNetworkIdle();

  void onJavascriptDialogOpening();

  void onWaitTimerFired();

  void onAuthRequired(AuthRequiredEvent e);

  void onIssueAdded(IssueAddedEvent e);

  void onConsoleAPICalled(ConsoleAPICalledEvent e);

  void onLogEntryAdded(EntryAddedEvent e);

  void onRuntimeExceptionCalled(ExceptionThrownEvent e);
}
