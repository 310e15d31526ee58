/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.overlay;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;
import com.hubspot.chrome.devtools.client.core.dom.NodeId;

/**
 * Overlay domain commands.
 */
public class Overlay {
  private final ChromeDevToolsSession session;

  public Overlay(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Overlay.enable. */
  public void enable() {
    session.invoke("Overlay.enable", params());
  }

  /** Sends Overlay.highlightNode. */
  public void highlightNode(HighlightConfig highlightConfig, NodeId nodeId, Integer backendNodeId,
      String objectId, String selector) {
    session.invoke("Overlay.highlightNode", params("highlightConfig", highlightConfig, "nodeId", nodeId,
        "backendNodeId", backendNodeId, "objectId", objectId, "selector", selector));
  }
}
