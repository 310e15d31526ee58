/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.domsnapshot;

import static com.hubspot.chrome.devtools.client.ChromeDevToolsSession.params;

import com.hubspot.chrome.devtools.client.ChromeDevToolsSession;

import java.util.List;

/**
 * DOMSnapshot domain commands.
 */
public class DOMSnapshot {
  private final ChromeDevToolsSession session;

  public DOMSnapshot(ChromeDevToolsSession session) {
    this.session = session;
  }

  /** Sends DOMSnapshot.captureSnapshot. */
  public CaptureSnapshotResult captureSnapshot(List<String> computedStyles) {
    return session.invoke("DOMSnapshot.captureSnapshot", params("computedStyles", computedStyles), CaptureSnapshotResult.class);
  }
}
