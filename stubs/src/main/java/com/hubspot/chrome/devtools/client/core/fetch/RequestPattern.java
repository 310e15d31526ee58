/*
 * Stand-in for HubSpot's Chrome DevTools client (com.hubspot.chrome:ChromeDevToolsClient), which no
 * registry serves: written from the SEO Spider's calls, not from the library. See stubs/README.
 */
package com.hubspot.chrome.devtools.client.core.fetch;

import com.hubspot.chrome.devtools.client.core.network.ResourceType;

/**
 * Fetch.RequestPattern: which requests to pause.
 */
public class RequestPattern {
  private String urlPattern;
  private ResourceType resourceType;
  private RequestStage requestStage;

  RequestPattern() {
  }

  public RequestPattern(String urlPattern, ResourceType resourceType, RequestStage requestStage) {
    this.urlPattern = urlPattern;
    this.resourceType = resourceType;
    this.requestStage = requestStage;
  }

  public ResourceType getResourceType() {
    return resourceType;
  }
}
