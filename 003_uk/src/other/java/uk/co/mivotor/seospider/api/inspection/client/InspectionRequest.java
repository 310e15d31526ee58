/*
 * Generic base request whose type parameter T is the class the JSON response is parsed into. It
 * forwards the client, method, URI template, body and response class to the Google JSON client
 * request.
 */
package uk.co.mivotor.seospider.api.inspection.client;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;

class InspectionRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * Package-private, so only classes in this package can create it.
   */
  InspectionRequest(
      InspectionClient client,
      String requestMethod,
      String uriTemplate,
      URLInspectionRequest body,
      Class responseClass) {
    super(client, requestMethod, uriTemplate, body, responseClass);
  }
}
