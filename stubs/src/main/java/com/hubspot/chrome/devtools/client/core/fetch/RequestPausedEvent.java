/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.fetch;

import com.hubspot.chrome.devtools.client.core.network.ErrorReason;
import com.hubspot.chrome.devtools.client.core.network.Request;
import com.hubspot.chrome.devtools.client.core.network.ResourceType;
import com.hubspot.chrome.devtools.client.core.page.FrameId;

import java.util.List;

/**
 * Fetch.requestPaused: a request (or its response) held until continued, fulfilled or failed.
 */
public class RequestPausedEvent {
  private String requestId;
  private Request request;
  private FrameId frameId;
  private ResourceType resourceType;
  private ErrorReason responseErrorReason;
  private Integer responseStatusCode;
  private List<HeaderEntry> responseHeaders;

  public String getRequestId() {
    return requestId;
  }

  public Request getRequest() {
    return request;
  }

  public FrameId getFrameId() {
    return frameId;
  }

  public ResourceType getResourceType() {
    return resourceType;
  }

  public ErrorReason getResponseErrorReason() {
    return responseErrorReason;
  }

  public Integer getResponseStatusCode() {
    return responseStatusCode;
  }

  public List<HeaderEntry> getResponseHeaders() {
    return responseHeaders;
  }
}
