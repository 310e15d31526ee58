/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.domsnapshot;

import java.util.List;

/**
 * DOMSnapshot.RareIntegerData: values for some nodes only, by node index.
 */
public class RareIntegerData {
  private List<Integer> index;
  private List<Integer> value;

  public List<Integer> getIndex() {
    return index;
  }

  public List<Integer> getValue() {
    return value;
  }
}
