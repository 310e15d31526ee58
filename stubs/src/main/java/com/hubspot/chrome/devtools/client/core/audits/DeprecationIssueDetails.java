/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.DeprecationIssueDetails.
 */
public class DeprecationIssueDetails {
  private SourceCodeLocation sourceCodeLocation;
  private String type;

  public SourceCodeLocation getSourceCodeLocation() {
    return sourceCodeLocation;
  }

  public String getType() {
    return type;
  }
}
