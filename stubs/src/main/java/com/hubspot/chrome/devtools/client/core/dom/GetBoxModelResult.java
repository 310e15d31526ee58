/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.dom;

/**
 * Result of DOM.getBoxModel.
 */
public class GetBoxModelResult {
  public BoxModel model;
}
