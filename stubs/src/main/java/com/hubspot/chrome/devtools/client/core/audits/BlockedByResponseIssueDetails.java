/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.BlockedByResponseIssueDetails.
 */
public class BlockedByResponseIssueDetails {
  private AffectedRequest request;
  private String reason;

  public AffectedRequest getRequest() {
    return request;
  }

  public String getReason() {
    return reason;
  }
}
