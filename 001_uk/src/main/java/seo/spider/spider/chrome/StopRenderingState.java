/*
 * Handler that winds a tab down. execute queues three steps on the tab's event chain: stop page
 * loading, disable CDP events, then attach CdpRenderingCompleteState with the stored reason.
 * Meanwhile, request, response, failure, interception and page-load callbacks are only logged at
 * debug. The remaining callbacks keep ChromeEventHandler's behaviour.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFailedEvent;
import com.hubspot.chrome.devtools.client.core.network.RequestWillBeSentEvent;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;

/**
 * Stops the rendering by aborting page load steps.
 */
public final class StopRenderingState extends ChromeEventHandler {

  private final String reason;

  public StopRenderingState(BrowserTab state) {
    // Without an explicit reason, the completion is reported as success.
    this(state, "success");
  }

  public StopRenderingState(BrowserTab state, String reason) {
    super("CdpStopRenderingState", state);
    this.reason = reason;
  }

  @Override
  public void execute() {
    getState().getEvents()
      .whenDone(this::isPageHtml)
      .whenDone(this::disableCdpEvents)
      .then(this::transitionToShutdown);
  }

  @Override
  public void onNetRequestWillBeSent(RequestWillBeSentEvent event) {
    logDebug("Ignoring onNetRequestWillBeSent");
  }

  @Override
  public void onNetResponseReceived(ResponseReceivedEvent event) {
    logDebug("Ignoring onNetResponseReceived");
  }

  @Override
  public void onNetLoadingFailed(LoadingFailedEvent event) {
    logDebug("Ignoring onNetLoadingFailed");
  }

  @Override
  public void onRequestIntercepted(RequestPausedEvent event) {
    logDebug("Ignoring requestIntercepted");
  }

  @Override
  public void onResponseIntercepted(RequestPausedEvent event) {
    logDebug("Ignoring responseIntercepted");
  }

  @Override
  public void onPageLoaded() {
    logDebug("Ignoring onPageLoaded");
  }

  private void isPageHtml() {
    logDebug("Stopping page loading");
    getState().getPageCommands().getPage().stopLoading();
  }

  private void disableCdpEvents() {
    logDebug("Disabling cdp events");
    getState().disableEvents();
  }

  private void transitionToShutdown() {
    logDebug("Stopped");
    // The reason given at construction is handed on unchanged.
    attachHandler(new CdpRenderingCompleteState(getState(), reason));
  }


}
