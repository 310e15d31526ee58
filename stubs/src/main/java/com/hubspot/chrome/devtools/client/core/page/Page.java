/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.page;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

import java.util.Map;

/**
 * Page domain commands.
 */
public class Page {
  private final ChromeDevToolsSession session;

  public Page(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends Page.enable. */
  public void enable() {
    session.invoke("Page.enable", params());
  }

  /** Sends Page.disable. */
  public void disable() {
    session.invoke("Page.disable", params());
  }

  /** Sends Page.navigate. */
  public void navigate(String url) {
    session.invoke("Page.navigate", params("url", url));
  }

  /** Sends Page.stopLoading. */
  public void stopLoading() {
    session.invoke("Page.stopLoading", params());
  }

  /** Sends Page.addScriptToEvaluateOnNewDocument and returns its identifier. */
  public String addScriptToEvaluateOnNewDocument(String source) {
    return session.invoke("Page.addScriptToEvaluateOnNewDocument", params("source", source), "identifier", String.class);
  }

  /** Sends Page.captureScreenshot. */
  public CaptureScreenshotResult captureScreenshot(String format, Integer quality, Map<String, Object> clip,
      Boolean fromSurface, Boolean captureBeyondViewport, Boolean optimizeForSpeed) {
    return session.invoke("Page.captureScreenshot", params("format", format, "quality", quality, "clip", clip,
        "fromSurface", fromSurface, "captureBeyondViewport", captureBeyondViewport,
        "optimizeForSpeed", optimizeForSpeed), CaptureScreenshotResult.class);
  }

  /** Sends Page.getLayoutMetrics. */
  public GetLayoutMetricsResult getLayoutMetrics() {
    return session.invoke("Page.getLayoutMetrics", params(), GetLayoutMetricsResult.class);
  }

  /** Sends Page.getNavigationHistory. */
  public GetNavigationHistoryResult getNavigationHistory() {
    return session.invoke("Page.getNavigationHistory", params(), GetNavigationHistoryResult.class);
  }

  /** Sends Page.resetNavigationHistory. */
  public void resetNavigationHistory() {
    session.invoke("Page.resetNavigationHistory", params());
  }

  /** Sends Page.setLifecycleEventsEnabled. */
  public void setLifecycleEventsEnabled(Boolean enabled) {
    session.invoke("Page.setLifecycleEventsEnabled", params("enabled", enabled));
  }

  /** Sends Page.handleJavaScriptDialog. */
  public void handleJavaScriptDialog(Boolean accept) {
    session.invoke("Page.handleJavaScriptDialog", params("accept", accept));
  }

  /** Sends Page.getFrameTree. */
  public GetFrameTreeResult getFrameTree() {
    return session.invoke("Page.getFrameTree", params(), GetFrameTreeResult.class);
  }

  /** Sends Page.createIsolatedWorld. */
  public CreateIsolatedWorldResult createIsolatedWorld(FrameId frameId) {
    return session.invoke("Page.createIsolatedWorld", params("frameId", frameId), CreateIsolatedWorldResult.class);
  }
}
