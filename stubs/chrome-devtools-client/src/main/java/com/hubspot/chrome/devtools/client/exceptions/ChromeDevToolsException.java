/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library (README, "Stand-ins").
 */
package com.hubspot.chrome.devtools.client.exceptions;

/**
 * A failed DevTools call: a protocol error answered by Chromium (its message kept as this message),
 * a lost connection or a timeout.
 */
public class ChromeDevToolsException extends RuntimeException {
  private final Integer code;

  public ChromeDevToolsException(String message) {
    this(message, null);
  }

  public ChromeDevToolsException(String message, Integer code) {
    super(message);
    this.code = code;
  }

  public ChromeDevToolsException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
    this.code = null;
  }

  /** The protocol error code Chromium answered with, or null when the failure was local. */
  public Integer getCode() {
    return code;
  }
}
