/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.HeavyAdIssueDetails.
 */
public class HeavyAdIssueDetails {
  private String resolution;
  private String reason;

  public String getResolution() {
    return resolution;
  }

  public String getReason() {
    return reason;
  }
}
