/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.page;

/**
 * Result of Page.captureScreenshot: base64 image data.
 */
public class CaptureScreenshotResult {
  public String data;
}
