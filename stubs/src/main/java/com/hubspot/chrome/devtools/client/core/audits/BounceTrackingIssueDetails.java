/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

import java.util.List;

/**
 * Audits.BounceTrackingIssueDetails.
 */
public class BounceTrackingIssueDetails {
  private List<String> trackingSites;

  public List<String> getTrackingSites() {
    return trackingSites;
  }
}
