/*
 * Sends a URL inspection request through the Google API client and turns the reply into an
 * ApiResponse. inspect builds a POST request through InspectionRequestFactory with the endpoint
 * path taken from the config, runs it unparsed and reads the body as text on success. A
 * GoogleJsonResponseException becomes an error outcome built from the JSON error envelope in its
 * message.
 */
package uk.co.mivotor.seospider.api.inspection.request;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.api.inspection.json.ErrorEnvelope;
import com.google.api.services.searchconsole.v1.model.InspectUrlIndexRequest;

public final class InspectionClient
        extends AbstractGoogleJsonClient
        implements InspectionService {

    private String endpointPath;

    InspectionClient(InspectionClientConfig inspectionClientConfig) {
        super(inspectionClientConfig);
        endpointPath = inspectionClientConfig.endpointPath();
    }

    @Override
    @SneakyThrows
    public final ApiResponse inspect(InspectUrlIndexRequest inputContent) {
        ApiResponse outcome;
        try {
            String entityVal = "";
            HttpResponse response = new InspectionRequestFactory(this, endpointPath)
                    .createRequest(inputContent)
                    .executeUnparsed();
            // Throws {@link GoogleJsonResponseException}.

            if (response.isSuccessStatusCode()) {
                // The body is read only on a success status; otherwise entityVal stays empty.
                InputStream cntInputStream = response.getContent();
                entityVal = new String(cntInputStream.readAllBytes(), response.getContentCharset());
            }

            outcome = ApiResponse.ok(response.getStatusCode(),
                    response.getStatusMessage(),
                    entityVal);
        }
        catch (GoogleJsonResponseException apiError) {
            outcome = toErrorOutcome(apiError);
        }

        return outcome;
    }

    /**
     * Opened to this package, so InspectionRequestFactory can initialise the requests it creates.
     */
    @Override
    protected void initialize(AbstractGoogleClientRequest<?> request) throws IOException {
        super.initialize(request);
    }

    private static ApiResponse toErrorOutcome(GoogleJsonResponseException exception) {
        String exceptionMsg = exception.getMessage();
        int code = 0;
        String status = "";
        String message;
        try {
            // Takes the message from its first '{'. With no brace, indexOf gives -1, substring
            // throws and the catch below takes over.
            String jsonResp = exceptionMsg.substring(exceptionMsg.indexOf('{'));
            ErrorEnvelope error = ErrorEnvelope.parse(jsonResp);
            code = error.code();
            status = error.status();
            message = error.message();
        }
        catch (Exception ex) {
            // The fallback keeps only the first line of the message. Code and status keep whatever
            // was set before the failure, or 0 and empty if parsing never got that far.
            message = exceptionMsg.split("\\R")[0].trim();
        }

        return ApiResponse.error(code, status, message);
    }
}
