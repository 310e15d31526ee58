/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Network.CookieSameSite.
 */
public enum CookieSameSite {
  STRICT("Strict"),
  LAX("Lax"),
  NONE("None");

  private final String value;

  CookieSameSite(String value) {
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
