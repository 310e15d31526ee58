/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.MixedContentIssueDetails.
 */
public class MixedContentIssueDetails {
  private String insecureURL;
  private String mainResourceURL;

  public String getInsecureURL() {
    return insecureURL;
  }

  public String getMainResourceURL() {
    return mainResourceURL;
  }
}
