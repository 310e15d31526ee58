/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library (README, "Stand-ins").
 */
package com.hubspot.chrome.devtools.client;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.hubspot.chrome.devtools.client.core.browser.BrowserContextID;

import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;

/**
 * A page in its own browser context (own cookies and storage), driven over the browser's
 * connection: Target.createBrowserContext and Target.createTarget make the page, attach() joins it
 * in flat mode, and from then on commands carry its session id, except the methods named in
 * excludeSessionId(), which go to the browser itself.
 */
public class ChromeDevToolsBrowserContext extends ChromeDevToolsSession {
  private final BrowserContextID browserContextId;
  private final String targetId;

  ChromeDevToolsBrowserContext(String browserWebSocketUrl, ExecutorService executor, ObjectMapper mapper)
      throws URISyntaxException {
    super(browserWebSocketUrl, executor, mapper);
    try {
      this.browserContextId = new BrowserContextID(
          invokeOnBrowser("Target.createBrowserContext", params()).path("browserContextId").asText());
      this.targetId = invokeOnBrowser("Target.createTarget",
          params("url", "about:blank", "browserContextId", browserContextId.getValue()))
          .path("targetId").asText();
    } catch (RuntimeException e) {
      super.close();
      throw e;
    }
  }

  /** The given method is sent to the browser rather than to this context's page. */
  public void excludeSessionId(String method) {
    addBrowserLevelMethod(method);
  }

  /** Attaches to the context's page; commands sent after this go to the page. */
  public void attach() {
    setSessionId(invokeOnBrowser("Target.attachToTarget", params("targetId", targetId, "flatten", true))
        .path("sessionId").asText());
  }

  public BrowserContextID getBrowserContextId() {
    return browserContextId;
  }

  /** Closes the page and disposes of its browser context before the connection is closed. */
  @Override
  public void close() {
    if (isConnected()) {
      try {
        invokeOnBrowser("Target.closeTarget", params("targetId", targetId));
        invokeOnBrowser("Target.disposeBrowserContext", params("browserContextId", browserContextId.getValue()));
      } catch (RuntimeException e) {
        // the browser may be going away; the connection is closed below either way
      }
    }
    super.close();
  }
}
