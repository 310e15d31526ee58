/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

import com.fasterxml.jackson.annotation.JsonValue;
import com.hubspot.chrome.devtools.client.core.fetch.Fetch;

/**
 * Network.ResourceType: the kind of resource a request loads.
 */
public enum ResourceType {
  DOCUMENT("Document"),
  STYLESHEET("Stylesheet"),
  IMAGE("Image"),
  MEDIA("Media"),
  FONT("Font"),
  SCRIPT("Script"),
  TEXT_TRACK("TextTrack"),
  XHR("XHR"),
  FETCH("Fetch"),
  PREFETCH("Prefetch"),
  EVENT_SOURCE("EventSource"),
  WEB_SOCKET("WebSocket"),
  MANIFEST("Manifest"),
  SIGNED_EXCHANGE("SignedExchange"),
  PING("Ping"),
  CSPVIOLATION_REPORT("CSPViolationReport"),
  PREFLIGHT("Preflight"),
  FED_CM("FedCM"),
  OTHER("Other");

  private final String value;

  ResourceType(String value) {
    this.value = value;
  }

  @JsonValue
  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return value;
  }
}
