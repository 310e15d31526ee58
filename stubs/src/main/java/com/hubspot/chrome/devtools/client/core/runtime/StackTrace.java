/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.runtime;

import java.util.List;

/**
 * Runtime.StackTrace.
 */
public class StackTrace {
  private String description;
  private List<CallFrame> callFrames;

  public String getDescription() {
    return description;
  }

  public List<CallFrame> getCallFrames() {
    return callFrames;
  }
}
