/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

import com.hubspot.chrome.devtools.client.core.page.FrameId;

/**
 * Network.responseReceived.
 */
public class ResponseReceivedEvent {
  private String requestId;
  private ResourceType type;
  private Response response;
  private FrameId frameId;

  public String getRequestId() {
    return requestId;
  }

  public ResourceType getType() {
    return type;
  }

  public Response getResponse() {
    return response;
  }

  public FrameId getFrameId() {
    return frameId;
  }
}
