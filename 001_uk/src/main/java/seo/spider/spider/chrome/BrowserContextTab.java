/*
 * Opens a tab inside a browser context of its own and exposes that context's id. The static
 * factory is the only way to build one: it creates the context on the browser URL, attaches it,
 * and then gives it to the session base, so the context is attached before the tab is used.
 */
package seo.spider.spider.chrome;

import com.hubspot.chrome.devtools.client.ChromeDevToolsBrowserContext;
import com.hubspot.chrome.devtools.client.ChromeDevToolsClient;
import com.hubspot.chrome.devtools.client.core.browser.BrowserContextID;
import com.hubspot.chrome.devtools.client.exceptions.ChromeDevToolsException;

import java.net.URISyntaxException;

public final class BrowserContextTab extends CdpSession {

  private final ChromeDevToolsBrowserContext browserContext;

  private BrowserContextTab(ChromeDevToolsBrowserContext session, String host, String name) {
    super(host, name);
    this.browserContext = session;
  }

  public static BrowserContextTab create(
      ChromeDevToolsClient client,
      String browserUrl,
      String name)
  {
    try {
      var browserContext = client.createBrowserContext(browserUrl);
      // Exclude getting cookies.
      browserContext.excludeSessionId("Storage.getCookies");
      browserContext.attach();
      var tab = new BrowserContextTab(browserContext, browserUrl, name);
      // The base session is built from host and name only, so the attached context has to be set
      // on it afterwards.
      tab.setSession(browserContext);
      return tab;
    } catch (URISyntaxException e) {
      throw new ChromeDevToolsException(e);
    }
  }

  public final BrowserContextID getBrowserContextId() {
    if (null != browserContext) {
      return browserContext.getBrowserContextId();
    }
    return null;
  }
}
