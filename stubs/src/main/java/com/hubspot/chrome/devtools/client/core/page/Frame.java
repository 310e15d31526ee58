/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.page;

/**
 * Page.Frame.
 */
public class Frame {
  private FrameId id;
  private String name;
  private String url;
  private String mimeType;

  public FrameId getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public String getMimeType() {
    return mimeType;
  }
}
