/*
 * Terminal handler for a tab. When entered, execute takes the tab's current page out of its set of
 * page URLs. Every other callback is a no-op, so late network, interception, console or timer
 * events are dropped. getName folds the completion reason into the handler's name, so the reason
 * appears wherever that name is logged.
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

import seo.spider.spider.render.PageRenderer;

/**
 * Removes the page from the tab's page urls.
 */
public final class ShutdownState implements CdpEventHandler {

  private final BrowserTab tab;

  /**
   * Used only to build getName; it has no effect on behaviour.
   */
  private final String completedReason;

  /**
   * Takes the concrete PageRenderer but stores it only as a BrowserTab.
   */
  public ShutdownState(PageRenderer ctx, String reason) {
    tab = ctx;
    completedReason = reason;
  }

  @Override
  public String getName() {
    // For reason success, the name is CdpShutdownState, completedReason: success.
    return "CdpShutdownState, completedReason: " + completedReason;
  }

  @Override
  public BrowserTab getState() {
    return tab;
  }

  @Override
  public void execute() {
    // Removes by AmpResult equality. If the page is already gone, the set is left unchanged and no
    // error is raised.
    tab.getPageUrls().remove(tab.getPage());
  }

  @Override
  public void loadUrl(final String url) {
    /* do nothing */
  }

  @Override
  public void onNetRequestWillBeSent(RequestWillBeSentEvent sent) {
    /* do nothing */
  }

  @Override
  public void onNetResponseReceived(ResponseReceivedEvent received) {
    /* do nothing */
  }

  @Override
  public void onNetDataReceived(DataReceivedEvent dataReceived) {
    /* do nothing */
  }

  @Override
  public void onNetLoadingFailed(LoadingFailedEvent loadingFailed) {
    /* do nothing */
  }

  @Override
  public void onNetLoadingFinished(LoadingFinishedEvent loadingFinished) {
    /* do nothing */
  }

  @Override
  public void onRequestIntercepted(RequestPausedEvent intercept) {
    /* do nothing */
  }

  @Override
  public void onResponseIntercepted(RequestPausedEvent intercept) {
    /* do nothing */
  }

  @Override
  public void onIssueAdded(IssueAddedEvent added) {
    /* do nothing */
  }

  @Override
  public void onConsoleAPICalled(ConsoleAPICalledEvent calledEvent) {
    /* do nothing */
  }

  @Override
  public void onLogEntryAdded(EntryAddedEvent added) {
    /* do nothing */
  }

  @Override
  public void onRuntimeExceptionCalled(ExceptionThrownEvent calledEvent) {
    /* do nothing */
  }

  @Override
  public void onNetworkIdle() {
    /* do nothing */
  }

  @Override
  public void onPageLoaded() {
    /* do nothing */
  }

  @Override
  public void onJavascriptDialogOpening() {
    /* do nothing */
  }

  @Override
  public void onWaitTimerFired() {
    /* do nothing */
  }

  @Override
  public void onAuthRequired(AuthRequiredEvent authRequiredEvent) {
    /* do nothing */
  }

}
