/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.security;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * Security domain commands.
 */
public class Security {
  private final ChromeDevToolsSession session;

  public Security(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Security.setIgnoreCertificateErrors. */
  public void setIgnoreCertificateErrors(Boolean ignore) {
    session.invoke("Security.setIgnoreCertificateErrors", params("ignore", ignore));
  }
}
