/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.page;

import java.util.List;

/**
 * Result of Page.getNavigationHistory.
 */
public class GetNavigationHistoryResult {
  public List<NavigationEntry> entries;
}
