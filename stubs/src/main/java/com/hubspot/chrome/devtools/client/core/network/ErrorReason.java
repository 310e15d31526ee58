/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Network.ErrorReason: why a request failed, or is made to fail.
 */
public enum ErrorReason {
  FAILED("Failed"),
  ABORTED("Aborted"),
  TIMED_OUT("TimedOut"),
  ACCESS_DENIED("AccessDenied"),
  CONNECTION_CLOSED("ConnectionClosed"),
  CONNECTION_RESET("ConnectionReset"),
  CONNECTION_REFUSED("ConnectionRefused"),
  CONNECTION_ABORTED("ConnectionAborted"),
  CONNECTION_FAILED("ConnectionFailed"),
  NAME_NOT_RESOLVED("NameNotResolved"),
  INTERNET_DISCONNECTED("InternetDisconnected"),
  ADDRESS_UNREACHABLE("AddressUnreachable"),
  BLOCKED_BY_CLIENT("BlockedByClient"),
  BLOCKED_BY_RESPONSE("BlockedByResponse");

  private final String value;

  ErrorReason(String value) {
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
