package uk.co.mivotor.seospider.api.inspection.request;

import com.google.api.client.http.HttpMethods;

import java.util.Objects;

import uk.co.mivotor.seospider.api.inspection.json.URLInspectionRequest;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResponse;

/**
 * POST to the factory's endpoint path; the reply is typed as InspectionResponse.
 */
public final class InspectionPostRequest extends InspectionApiRequest<InspectionResponse> {

    protected InspectionPostRequest(InspectionRequestFactory requestFactory, URLInspectionRequest inputContent) {

        // The factory is null-checked before its client and endpoint path are read.
        super(Objects.requireNonNull(requestFactory).client,
                HttpMethods.POST,
                requestFactory.endpointPath, inputContent,
                InspectionResponse.class);
    }
}
