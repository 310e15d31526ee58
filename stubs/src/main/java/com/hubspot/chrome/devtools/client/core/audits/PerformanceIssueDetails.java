/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.PerformanceIssueDetails.
 */
public class PerformanceIssueDetails {
  private String performanceIssueType;
  private SourceCodeLocation sourceCodeLocation;

  public String getPerformanceIssueType() {
    return performanceIssueType;
  }

  public SourceCodeLocation getSourceCodeLocation() {
    return sourceCodeLocation;
  }
}
