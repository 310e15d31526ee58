/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.dom;

/**
 * DOM.RGBA: a colour.
 */
public class RGBA {
  private Integer r;
  private Integer g;
  private Integer b;
  private Double a;

  RGBA() {
  }

  public RGBA(Integer r, Integer g, Integer b, Double a) {
    this.r = r;
    this.g = g;
    this.b = b;
    this.a = a;
  }

}
