/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library (README, "Stand-ins").
 */
package com.hubspot.chrome.devtools.base;

/**
 * One target as Chromium lists it on its HTTP endpoint (/json/list, /json/new).
 */
public class ChromeSessionInfo {
  private String id;
  private String webSocketDebuggerUrl;

  public String getId() {
    return id;
  }

  public String getWebSocketDebuggerUrl() {
    return webSocketDebuggerUrl;
  }
}
