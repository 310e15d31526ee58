/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

import java.util.List;

/**
 * Audits.CookieIssueDetails.
 */
public class CookieIssueDetails {
  private String cookieUrl;
  private List<String> cookieWarningReasons;

  public String getCookieUrl() {
    return cookieUrl;
  }

  public List<String> getCookieWarningReasons() {
    return cookieWarningReasons;
  }
}
