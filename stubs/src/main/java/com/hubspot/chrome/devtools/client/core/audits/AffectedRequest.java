/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.AffectedRequest.
 */
public class AffectedRequest {
  private String requestId;
  private String url;

  public String getRequestId() {
    return requestId;
  }

  public String getUrl() {
    return url;
  }
}
