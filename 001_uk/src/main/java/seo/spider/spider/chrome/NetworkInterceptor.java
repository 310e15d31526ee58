/*
 * Base event handler that passes network events to the shared handle methods and routes requests
 * paused by the Fetch domain. Requests that may be JavaScript redirects go to handleJsRedirect.
 * All other paused requests go to handleRequestPaused with their headers as Fetch entries. Paused
 * responses go to handleResponsePaused, and page-loaded does nothing unless a subclass overrides
 * it.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.core.fetch.RequestPausedEvent;
import com.hubspot.chrome.devtools.client.core.network.LoadingFailedEvent;
import com.hubspot.chrome.devtools.client.core.network.RequestWillBeSentEvent;
import com.hubspot.chrome.devtools.client.core.network.ResponseReceivedEvent;

/**
 * Base handler that forwards network events and routes paused requests.
 */
abstract class NetworkInterceptor extends ChromeEventHandler {

  protected NetworkInterceptor(String state, BrowserTab session) {
    super(state, session);
  }

  @Override
  public void onNetRequestWillBeSent(RequestWillBeSentEvent event) {
    handleRequestWillBeSent(event);
  }

  @Override
  public void onNetResponseReceived(ResponseReceivedEvent event) {
    handleResponseReceived(event);
  }

  @Override
  public void onNetLoadingFailed(LoadingFailedEvent event) {
    handleLoadingFailed(event);
  }

  @Override
  public void onRequestIntercepted(RequestPausedEvent event) {
    // A request is treated as a JS redirect only if all four checks pass. It must be a document
    // request, its frame must be allowed, the state must say its URL should not be followed, and
    // its method must be allowed. Failing any one sends it down the ordinary paused-request path.
    if (InterceptFilters.isDocumentRequest(event) && getState().isAllowed(event.getFrameId().getValue())
        && !getState().shouldFollow(event.getRequest().getUrl()) && InterceptFilters.hasAllowedMethod(event)) {
      handleJsRedirect(event);
    } else {
      handleRequestPaused(event, HeaderUtils.toHeaderEntries(event.getRequest().getHeaders()));
    }
  }

  @Override
  public void onResponseIntercepted(RequestPausedEvent event) {
    handleResponsePaused(event);
  }

  // No action by default.
  @Override
  public void onPageLoaded() {

  }

}
