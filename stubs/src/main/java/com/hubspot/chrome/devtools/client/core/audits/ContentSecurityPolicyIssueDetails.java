/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.ContentSecurityPolicyIssueDetails.
 */
public class ContentSecurityPolicyIssueDetails {
  private String blockedURL;
  private String violatedDirective;
  private SourceCodeLocation sourceCodeLocation;

  public String getBlockedURL() {
    return blockedURL;
  }

  public String getViolatedDirective() {
    return violatedDirective;
  }

  public SourceCodeLocation getSourceCodeLocation() {
    return sourceCodeLocation;
  }
}
