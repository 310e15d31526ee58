/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.storage;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;
import com.hubspot.chrome.devtools.client.core.browser.BrowserContextID;
import com.hubspot.chrome.devtools.client.core.network.GetCookiesResult;

/**
 * Storage domain commands.
 */
public class Storage {
  private final ChromeDevToolsSession session;

  public Storage(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Storage.clearDataForOrigin. */
  public void clearDataForOrigin(String origin, String storageTypes) {
    session.invoke("Storage.clearDataForOrigin", params("origin", origin, "storageTypes", storageTypes));
  }

  /** Sends Storage.getCookies. */
  public GetCookiesResult getCookies(BrowserContextID browserContextId) {
    return session.invoke("Storage.getCookies", params("browserContextId", browserContextId), GetCookiesResult.class);
  }
}
