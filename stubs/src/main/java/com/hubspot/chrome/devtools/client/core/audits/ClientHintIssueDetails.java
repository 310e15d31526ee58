/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

/**
 * Audits.ClientHintIssueDetails.
 */
public class ClientHintIssueDetails {
  private SourceCodeLocation sourceCodeLocation;
  private String clientHintIssueReason;

  public SourceCodeLocation getSourceCodeLocation() {
    return sourceCodeLocation;
  }

  public String getClientHintIssueReason() {
    return clientHintIssueReason;
  }
}
