/*
 * A POST request to the factory's endpoint path, sent through the factory's client, whose JSON
 * reply is parsed as InspectionResponse.
 */
package uk.co.mivotor.seospider.api.inspection.request;

import com.google.api.client.http.HttpMethods;

import java.util.Objects;

import com.google.api.services.searchconsole.v1.model.InspectUrlIndexRequest;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResponse;

public final class InspectionPostRequest extends InspectionApiRequest<InspectionResponse> {

    protected InspectionPostRequest(InspectionRequestFactory requestFactory, InspectUrlIndexRequest inputContent) {

        // The client and endpoint path come from the factory's package-private fields, and a null
        // factory fails at once with NullPointerException.
        super(Objects.requireNonNull(requestFactory).client,
                HttpMethods.POST,
                requestFactory.endpointPath, inputContent,
                InspectionResponse.class);
    }
}
