/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.NavigatorUserAgentIssueDetails.
 */
public class NavigatorUserAgentIssueDetails {
  private String url;
  private SourceCodeLocation location;

  public String getUrl() {
    return url;
  }

  public SourceCodeLocation getLocation() {
    return location;
  }
}
