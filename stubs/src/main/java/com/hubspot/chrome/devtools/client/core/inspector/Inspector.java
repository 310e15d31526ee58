/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.inspector;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * Inspector domain commands.
 */
public class Inspector {
  private final ChromeDevToolsSession session;

  public Inspector(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Inspector.enable. */
  public void enable() {
    session.invoke("Inspector.enable", params());
  }

  /** Sends Inspector.disable. */
  public void disable() {
    session.invoke("Inspector.disable", params());
  }
}
