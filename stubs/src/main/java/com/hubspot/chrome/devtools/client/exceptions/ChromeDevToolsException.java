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
  public ChromeDevToolsException(String message) {
    super(message);
  }

  public ChromeDevToolsException(Throwable cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}
