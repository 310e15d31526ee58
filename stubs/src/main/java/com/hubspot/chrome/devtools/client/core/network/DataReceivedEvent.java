/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

/**
 * Network.dataReceived.
 */
public class DataReceivedEvent {
  private String requestId;
  private Integer dataLength;
  private Integer encodedDataLength;

  public String getRequestId() {
    return requestId;
  }

  public Integer getDataLength() {
    return dataLength;
  }

  public Integer getEncodedDataLength() {
    return encodedDataLength;
  }
}
