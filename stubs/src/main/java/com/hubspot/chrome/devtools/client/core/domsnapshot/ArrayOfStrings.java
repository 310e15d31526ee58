/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.domsnapshot;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;
import java.util.Objects;

/**
 * DOMSnapshot.ArrayOfStrings: string table indexes.
 */
public class ArrayOfStrings {
  private final List<StringIndex> value;

  @JsonCreator
  public ArrayOfStrings(List<StringIndex> value) {
    this.value = value;
  }

  @JsonValue
  public List<StringIndex> getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ArrayOfStrings other && Objects.equals(value, other.value);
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
