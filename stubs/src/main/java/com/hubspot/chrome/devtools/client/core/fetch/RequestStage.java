/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.fetch;

import com.fasterxml.jackson.annotation.JsonValue;
import com.hubspot.chrome.devtools.client.core.network.Request;
import com.hubspot.chrome.devtools.client.core.network.Response;

/**
 * Fetch.RequestStage: whether a request is paused before it is sent or once its response headers came.
 */
public enum RequestStage {
  REQUEST("Request"),
  RESPONSE("Response");

  private final String value;

  RequestStage(String value) {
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
