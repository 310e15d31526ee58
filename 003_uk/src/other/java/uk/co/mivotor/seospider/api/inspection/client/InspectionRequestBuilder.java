/*
 * Creates inspection POST requests bound to one client and site URL, and runs the client's
 * initialization on each.
 */
package uk.co.mivotor.seospider.api.inspection.client;

import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;

public final class InspectionRequestBuilder {

  final String siteUrl;
  final InspectionClient client;

  public InspectionRequestBuilder(InspectionClient client, String siteUrl) {
    this.client = client;
    this.siteUrl = siteUrl;
  }

  public final InspectionPostRequest createRequest(URLInspectionRequest url) {
    var request = new InspectionPostRequest(this, url);
    // Runs before the request is returned, so the client's request initializer, if one is set,
    // configures the request before it executes.
    client.initialize(request);
    return request;
  }

}
