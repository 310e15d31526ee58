/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.domsnapshot;

import java.util.List;

/**
 * Result of DOMSnapshot.captureSnapshot.
 */
public class CaptureSnapshotResult {
  public List<DocumentSnapshot> documents;
  public List<String> strings;
}
