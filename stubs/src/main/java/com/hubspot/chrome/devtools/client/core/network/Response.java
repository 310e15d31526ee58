/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

/**
 * Network.Response.
 */
public class Response {
  private String url;
  private Integer status;
  private String statusText;
  private Headers headers;
  private String mimeType;
  private String protocol;

  public String getUrl() {
    return url;
  }

  public Integer getStatus() {
    return status;
  }

  public String getStatusText() {
    return statusText;
  }

  public Headers getHeaders() {
    return headers;
  }

  public String getMimeType() {
    return mimeType;
  }

  public String getProtocol() {
    return protocol;
  }
}
