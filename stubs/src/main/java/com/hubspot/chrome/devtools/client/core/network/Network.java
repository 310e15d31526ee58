/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.network;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

import java.util.List;

/**
 * Network domain commands.
 */
public class Network {
  private final ChromeDevToolsSession session;

  public Network(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Network.enable. */
  public void enable() {
    session.invoke("Network.enable", params());
  }

  /** Sends Network.disable. */
  public void disable() {
    session.invoke("Network.disable", params());
  }

  /** Sends Network.clearBrowserCache. */
  public void clearBrowserCache() {
    session.invoke("Network.clearBrowserCache", params());
  }

  /** Sends Network.clearBrowserCookies. */
  public void clearBrowserCookies() {
    session.invoke("Network.clearBrowserCookies", params());
  }

  /** Sends Network.getCookies. */
  public GetCookiesResult getCookies(List<String> urls) {
    return session.invoke("Network.getCookies", params("urls", urls), GetCookiesResult.class);
  }

  /** Sends Network.setCookies. */
  public void setCookies(List<CookieParam> cookies) {
    session.invoke("Network.setCookies", params("cookies", cookies));
  }
}
