/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.emulation;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

/**
 * Emulation domain commands.
 */
public class Emulation {
  private final ChromeDevToolsSession session;

  public Emulation(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Emulation.setUserAgentOverride. */
  public void setUserAgentOverride(String userAgent) {
    session.invoke("Emulation.setUserAgentOverride", params("userAgent", userAgent));
  }

  /** Sends Emulation.setDocumentCookieDisabled. */
  public void setDocumentCookieDisabled(Boolean disabled) {
    session.invoke("Emulation.setDocumentCookieDisabled", params("disabled", disabled));
  }

  /** Sends Emulation.setTouchEmulationEnabled. */
  public void setTouchEmulationEnabled(Boolean enabled) {
    session.invoke("Emulation.setTouchEmulationEnabled", params("enabled", enabled));
  }

  /** Sends Emulation.setDeviceMetricsOverride. */
  public void setDeviceMetricsOverride(Integer width, Integer height, Double deviceScaleFactor, Boolean mobile) {
    session.invoke("Emulation.setDeviceMetricsOverride", params("width", width, "height", height,
        "deviceScaleFactor", deviceScaleFactor, "mobile", mobile));
  }

  /** Sends Emulation.clearDeviceMetricsOverride. */
  public void clearDeviceMetricsOverride() {
    session.invoke("Emulation.clearDeviceMetricsOverride", params());
  }
}
