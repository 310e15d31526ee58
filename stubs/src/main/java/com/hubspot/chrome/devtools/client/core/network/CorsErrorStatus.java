/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

/**
 * Network.CorsErrorStatus.
 */
public class CorsErrorStatus {
  private String corsError;
  private String failedParameter;

  public String getCorsError() {
    return corsError;
  }

  public String getFailedParameter() {
    return failedParameter;
  }
}
