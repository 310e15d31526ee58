/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Map;
import java.util.Objects;

/**
 * Network.Headers: header names mapped to their values, as Chromium sends them.
 */
public class Headers {
  private final Map<String, Object> value;

  @JsonCreator
  public Headers(Map<String, Object> value) {
    this.value = value;
  }

  @JsonValue
  public Map<String, Object> getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Headers other && Objects.equals(value, other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value);
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
