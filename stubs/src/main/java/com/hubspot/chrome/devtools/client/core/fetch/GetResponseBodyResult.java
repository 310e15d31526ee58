/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.fetch;

/**
 * Result of Fetch.getResponseBody.
 */
public class GetResponseBodyResult {
  public String body;
  public Boolean base64Encoded;
}
