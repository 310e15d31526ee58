/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.log;

import com.hubspot.chrome.devtools.client.core.runtime.StackTrace;

/**
 * Log.LogEntry: a browser log message.
 */
public class LogEntry {
  private String source;
  private String level;
  private String text;
  private String url;
  private Integer lineNumber;
  private StackTrace stackTrace;

  public String getSource() {
    return source;
  }

  public String getLevel() {
    return level;
  }

  public String getText() {
    return text;
  }

  public String getUrl() {
    return url;
  }

  public Integer getLineNumber() {
    return lineNumber;
  }

  public StackTrace getStackTrace() {
    return stackTrace;
  }
}
