/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

import com.hubspot.chrome.devtools.client.core.page.FrameId;

/**
 * Network.requestWillBeSent.
 */
public class RequestWillBeSentEvent {
  private String requestId;
  private Request request;
  private Response redirectResponse;
  private ResourceType type;
  private FrameId frameId;

  public String getRequestId() {
    return requestId;
  }

  public Request getRequest() {
    return request;
  }

  public Response getRedirectResponse() {
    return redirectResponse;
  }

  public ResourceType getType() {
    return type;
  }

  public FrameId getFrameId() {
    return frameId;
  }
}
