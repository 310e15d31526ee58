/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.runtime;

/**
 * Result of Runtime.compileScript.
 */
public class CompileScriptResult {
  public String scriptId;
  public ExceptionDetails exceptionDetails;
}
