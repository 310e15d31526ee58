/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.runtime;

/**
 * Runtime.ExceptionDetails.
 */
public class ExceptionDetails {
  private String text;
  private Integer lineNumber;
  private Integer columnNumber;
  private String url;
  private StackTrace stackTrace;
  private RemoteObject exception;

  public String getText() {
    return text;
  }

  public Integer getLineNumber() {
    return lineNumber;
  }

  public Integer getColumnNumber() {
    return columnNumber;
  }

  public String getUrl() {
    return url;
  }

  public StackTrace getStackTrace() {
    return stackTrace;
  }

  public RemoteObject getException() {
    return exception;
  }
}
