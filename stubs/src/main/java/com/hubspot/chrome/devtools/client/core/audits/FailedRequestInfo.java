/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.FailedRequestInfo.
 */
public class FailedRequestInfo {
  private String url;
  private String failureMessage;
  private String requestId;

  public String getUrl() {
    return url;
  }

  public String getFailureMessage() {
    return failureMessage;
  }

  public String getRequestId() {
    return requestId;
  }
}
