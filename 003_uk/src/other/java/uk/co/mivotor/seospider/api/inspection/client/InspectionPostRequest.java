/*
 * Fixes the HTTP method to POST and the response type to InspectionResponse for an inspection
 * call.
 */
package uk.co.mivotor.seospider.api.inspection.client;

import uk.co.mivotor.seospider.api.inspection.json.InspectionResponse;
import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;
import uk.co.mivotor.seospider.api.inspection.request.InspectionApiRequest;
import uk.co.mivotor.seospider.api.inspection.request.InspectionRequestFactory;

public final class InspectionPostRequest extends InspectionApiRequest<InspectionResponse> {

  protected InspectionPostRequest(InspectionRequestFactory requestBuilder, URLInspectionRequest url) {
    // The client and endpoint path come from fields of the factory, so every request made through
    // one factory targets the same path.
    super(requestBuilder.client, "POST", requestBuilder.endpointPath, url, InspectionResponse.class);
  }

}
