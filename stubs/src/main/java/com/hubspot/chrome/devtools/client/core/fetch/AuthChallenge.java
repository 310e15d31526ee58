/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.fetch;

/**
 * Fetch.AuthChallenge.
 */
public class AuthChallenge {
  private String source;
  private String origin;
  private String scheme;

  public String getSource() {
    return source;
  }

  public String getOrigin() {
    return origin;
  }

  public String getScheme() {
    return scheme;
  }
}
