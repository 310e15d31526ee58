/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.runtime;

/**
 * Runtime.CallFrame.
 */
public class CallFrame {
  private String functionName;
  private String url;
  private Integer lineNumber;
  private Integer columnNumber;

  public String getFunctionName() {
    return functionName;
  }

  public String getUrl() {
    return url;
  }

  public Integer getLineNumber() {
    return lineNumber;
  }

  public Integer getColumnNumber() {
    return columnNumber;
  }
}
