/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.runtime;

/**
 * Runtime.RemoteObject: a value or a handle to one.
 */
public class RemoteObject {
  private String type;
  private Object value;
  private String description;

  public String getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }

  public String getDescription() {
    return description;
  }
}
