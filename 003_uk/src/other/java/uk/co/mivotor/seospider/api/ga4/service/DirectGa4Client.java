/*
 * Sends one report request synchronously on the calling thread and reports the outcome through the
 * callback. An unsuccessful API response goes to onError as its string form. A successful body is
 * parsed as JSON and wrapped with the session's page size for onResponse. Any exception raised
 * along the way goes to onError with its message.
 */
package uk.co.mivotor.seospider.api.ga4.service;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import uk.co.mivotor.seospider.api.ga4.data.ReportClient;
import uk.co.mivotor.seospider.api.ga4.request.GA4RequestSession;
import uk.co.mivotor.seospider.api.http.ApiResponse;
import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;

final class DirectGa4Client implements RequestSender {
    private final ReportClient reportClient;

    DirectGa4Client(ReportClient reportClient) {
        this.reportClient = reportClient;
    }

    @Override
    public final void send(GA4RequestSession session, ReportCallback callback) {
        try {
            ApiResponse request;
            if ((request = reportClient.runReport(session)).isSuccessful() == false) {
                callback.onError(request.toString());
                return;
            }

            // The body is parsed into a generic JSON tree; an exception thrown by onResponse
            // itself is also caught and passed to onError.
            Gson gson = new Gson();
            callback.onResponse(new ReportResponse(gson.fromJson(request.getBody(), JsonElement.class), session.getPageSize()));
        } catch (Exception ex) {
            // getLocalizedMessage returns null for an exception without a message, so onError can
            // receive null.
            callback.onError(ex.getLocalizedMessage());
        }
    }
}
