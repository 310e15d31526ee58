/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

/**
 * Network.Request: the request as Chromium is about to send it.
 */
public class Request {
  private String url;
  private String urlFragment;
  private String method;
  private Headers headers;

  public String getUrl() {
    return url;
  }

  public String getUrlFragment() {
    return urlFragment;
  }

  public String getMethod() {
    return method;
  }

  public Headers getHeaders() {
    return headers;
  }
}
