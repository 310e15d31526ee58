/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

/**
 * Network.loadingFinished.
 */
public class LoadingFinishedEvent {
  private String requestId;
  private Double encodedDataLength;

  public String getRequestId() {
    return requestId;
  }

  public Double getEncodedDataLength() {
    return encodedDataLength;
  }
}
