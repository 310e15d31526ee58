/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.dom;

/**
 * DOM.BoxModel.
 */
public class BoxModel {
  private Integer width;
  private Integer height;

  public Integer getWidth() {
    return width;
  }

  public Integer getHeight() {
    return height;
  }
}
