package uk.co.mivotor.seospider.api.inspection.request;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

import com.google.api.services.searchconsole.v1.model.InspectUrlIndexRequest;

/**
 * Base JSON request sent through an {@link InspectionClient} with a {@link InspectUrlIndexRequest} body.
 */
class InspectionApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    /**
     * Package-private: only the classes in this package create requests, always with a
     * InspectUrlIndexRequest as the JSON body and a response type T for parsing.
     */
    InspectionApiRequest(InspectionClient client, String requestMethod,
                         String uriTemplate, InspectUrlIndexRequest bodyContent, Class<T> responseClass) {

        super(client, requestMethod, uriTemplate, bodyContent, responseClass);
    }
}
