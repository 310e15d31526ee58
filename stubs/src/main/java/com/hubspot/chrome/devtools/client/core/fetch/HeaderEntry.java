/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.fetch;

/**
 * Fetch.HeaderEntry: one response or request header.
 */
public class HeaderEntry {
  private String name;
  private String value;

  HeaderEntry() {
  }

  public HeaderEntry(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
