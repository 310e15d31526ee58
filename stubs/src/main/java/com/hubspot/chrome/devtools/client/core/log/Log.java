/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.log;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * Log domain commands.
 */
public class Log {
  private final ChromeDevToolsSession session;

  public Log(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Log.enable. */
  public void enable() {
    session.invoke("Log.enable", params());
  }

  /** Sends Log.disable. */
  public void disable() {
    session.invoke("Log.disable", params());
  }
}
