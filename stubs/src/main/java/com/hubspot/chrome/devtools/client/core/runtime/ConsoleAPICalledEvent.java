/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.runtime;

import java.util.List;

/**
 * Runtime.consoleAPICalled.
 */
public class ConsoleAPICalledEvent {
  private String type;
  private List<RemoteObject> args;
  private StackTrace stackTrace;

  public String getType() {
    return type;
  }

  public List<RemoteObject> getArgs() {
    return args;
  }

  public StackTrace getStackTrace() {
    return stackTrace;
  }
}
