/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.dom;

/**
 * DOM.Rect: a rectangle in CSS pixels.
 */
public class Rect {
  /**
   * Unlike DOM.Rect, this stub has no x or y.
   */
  private Double width;
  private Double height;

  public Double getWidth() {
    return width;
  }

  public Double getHeight() {
    return height;
  }
}
