/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.target;

import com.hubspot.chrome.devtools.client.core.browser.BrowserContextID;

/**
 * Target.TargetInfo.
 */
public class TargetInfo {
  private TargetID targetId;
  private String type;
  private String title;
  private String url;
  private BrowserContextID browserContextId;

  public TargetID getTargetId() {
    return targetId;
  }

  public String getType() {
    return type;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public BrowserContextID getBrowserContextId() {
    return browserContextId;
  }
}
