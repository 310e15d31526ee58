package uk.co.mivotor.seospider.api.inspection.request;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;

/**
 * Base JSON request sent through an {@link InspectionClient} with a {@link URLInspectionRequest} body.
 */
class InspectionApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    /**
     * Package-private: only the classes in this package create requests, always with a
     * URLInspectionRequest as the JSON body and a response type T for parsing.
     */
    InspectionApiRequest(InspectionClient client, String requestMethod,
                         String uriTemplate, URLInspectionRequest bodyContent, Class<T> responseClass) {

        super(client, requestMethod, uriTemplate, bodyContent, responseClass);
    }
}
