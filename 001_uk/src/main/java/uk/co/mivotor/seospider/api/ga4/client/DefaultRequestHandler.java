/*
 * Sends a request synchronously on the calling thread through DataApiClient.send and reports the
 * outcome to the callback.
 */
package uk.co.mivotor.seospider.api.ga4.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import uk.co.mivotor.seospider.api.ga4.client.data.DataApiClient;
import uk.co.mivotor.seospider.api.ga4.requests.GaRequest;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;

final class DefaultRequestHandler implements RequestHandler {
    private final DataApiClient client;

    DefaultRequestHandler(DataApiClient client) {
        this.client = client;
    }

    @Override
    public final void sendRequest(GaRequest request, ResponseCallback callback) {
        try {
            ApiResponse response = client.send(request);
            if (response.isRetryable()) {
                Gson gson = new Gson();
                callback.onSuccess(new ReportResponse(gson.fromJson(response.getErrorMessage(), JsonElement.class), request.getPageSize()));
            } else {
                callback.onError(response.toString());
            }
        } catch (Exception e) {
            // This catch receives any exception from the send, the JSON parsing or the callback's
            // own onSuccess. A callback that throws in onSuccess is therefore also given onError,
            // with the exception's localized message, which may be null.
            callback.onError(e.getLocalizedMessage());
        }
    }
}
