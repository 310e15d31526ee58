/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

/**
 * Network.loadingFailed.
 */
public class LoadingFailedEvent {
  private String requestId;
  private ResourceType type;
  private String errorText;
  private Boolean canceled;
  private String blockedReason;
  private CorsErrorStatus corsErrorStatus;

  public String getRequestId() {
    return requestId;
  }

  public ResourceType getType() {
    return type;
  }

  public String getErrorText() {
    return errorText;
  }

  public Boolean getCanceled() {
    return canceled;
  }

  public String getBlockedReason() {
    return blockedReason;
  }

  public CorsErrorStatus getCorsErrorStatus() {
    return corsErrorStatus;
  }
}
