/*
 * Creates inspection POST requests for one client and endpoint path, and initialises each one
 * through the client before handing it back.
 */
package uk.co.mivotor.seospider.api.inspection.request;

import java.io.IOException;
import java.util.Objects;

import com.google.api.services.searchconsole.v1.model.InspectUrlIndexRequest;

/**
 * Builds inspection requests for a client and its endpoint path.
 */
public final class InspectionRequestFactory {

    final InspectionClient client;
    final String endpointPath;

    public InspectionRequestFactory(InspectionClient client, String endpointPath) {
        Objects.requireNonNull(client);
        this.client = client;
        this.endpointPath = endpointPath;
    }

    public final InspectionPostRequest createRequest(InspectUrlIndexRequest inputContent) throws IOException {

        InspectionPostRequest request = new InspectionPostRequest(this, inputContent);

        // Runs the client's request initialisation so the returned request is ready to execute;
        // any IOException from it propagates to the caller.
        client.initialize(request);

        return request;
    }
}
