/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.input;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * Input domain commands.
 */
public class Input {
  private final ChromeDevToolsSession session;

  public Input(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Input.dispatchMouseEvent. */
  public void dispatchMouseEvent(String type, Double x, Double y) {
    session.invoke("Input.dispatchMouseEvent", params("type", type, "x", x, "y", y));
  }
}
