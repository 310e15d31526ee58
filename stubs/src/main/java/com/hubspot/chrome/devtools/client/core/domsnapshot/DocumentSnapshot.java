/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.domsnapshot;

/**
 * DOMSnapshot.DocumentSnapshot.
 */
public class DocumentSnapshot {
  private StringIndex title;
  private StringIndex baseURL;
  private StringIndex frameId;
  private NodeTreeSnapshot nodes;

  public StringIndex getTitle() {
    return title;
  }

  public StringIndex getBaseURL() {
    return baseURL;
  }

  public StringIndex getFrameId() {
    return frameId;
  }

  public NodeTreeSnapshot getNodes() {
    return nodes;
  }
}
