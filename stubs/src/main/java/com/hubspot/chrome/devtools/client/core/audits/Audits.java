/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.audits;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * Audits domain commands.
 */
public class Audits {
  private final ChromeDevToolsSession session;

  public Audits(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Audits.enable. */
  public void enable() {
    session.invoke("Audits.enable", params());
  }

  /** Sends Audits.disable. */
  public void disable() {
    session.invoke("Audits.disable", params());
  }
}
