/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

import com.hubspot.chrome.devtools.client.core.network.CorsErrorStatus;

/**
 * Audits.CorsIssueDetails.
 */
public class CorsIssueDetails {
  private SourceCodeLocation location;
  private CorsErrorStatus corsErrorStatus;

  public SourceCodeLocation getLocation() {
    return location;
  }

  public CorsErrorStatus getCorsErrorStatus() {
    return corsErrorStatus;
  }
}
