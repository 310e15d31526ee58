/*
 * Shared HTTP helpers for API calls: reading a finished connection into an AiRequest result, and
 * building URL-encoded query strings from key/value pairs.
 */
package uk.co.mivotor.seospider.api;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import uk.co.mivotor.seospider.api.ai.ImageEncoder;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.data.StatusCodes;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.mime.ContentType2;

public final class ApiHttpClient {

    public static AiRequest readResponse(HttpURLConnection connection, RedactingLogger log, String api) {
        // Set before the response code is read, because reading it sends the request.
        connection.setInstanceFollowRedirects(true);

        int responseStatus = 0;
        String message = "";
        String apiJsonResponse;
        boolean readFailed = false;

        try {
            responseStatus = connection.getResponseCode();
            message = connection.getResponseMessage();

            // Success bodies come from the input stream, with media content types encoded rather
            // than read as text; any other status reads the error stream.
            if (StatusCodes.isStatus2xx(responseStatus)) {
                final String contentType = connection.getContentType();
                if (contentType != null && ContentType2.isMedia(contentType)) {
                    apiJsonResponse = ImageEncoder.encodeStream(connection.getInputStream());
                } else {
                    apiJsonResponse = ImageEncoder.readText(connection.getInputStream());
                }
            } else {
                apiJsonResponse = ImageEncoder.readText(connection.getErrorStream());
            }
        } catch (Exception e) {
            // Any failure, including one before a status was read, leaves the status at 0 and puts
            // the exception text in place of the body, so the result below is an error.
            apiJsonResponse = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
            readFailed = true;
        }

        AiRequest apiResponse;

        // A 2xx body that is blank, for example a 204 with nothing in it, becomes a no-data result
        // with a localized message instead of an ok result.
        if (!readFailed && StatusCodes.isStatus2xx(responseStatus)) {
            if (!apiJsonResponse.isBlank()) {
                apiResponse = AiRequest.ok(responseStatus, message, apiJsonResponse);
            } else {
                apiResponse = AiRequest.noData(responseStatus, Messages.get("api.no_data_in_response"));
            }
        } else {
            apiResponse = AiRequest.error(responseStatus, message, apiJsonResponse);
        }

        if (log != null) {
            log.logDebug(() -> api + " url: " + connection.getURL() + " apiJsonResponse: " + apiResponse);
        }


        return apiResponse;
    }

    public static String encodeParams(Map<String, String> params) {
        final List<Pair<String, String>> paramPairs = params.entrySet().stream()
                .map(entry -> new Pair<>(entry.getKey(), entry.getValue()))
                .toList();

        // Entries keep the map's iteration order, and passing no postfix drops the trailing
        // separator.
        return joinParams(paramPairs, null);
    }

    /**
     * Only values are URL-encoded; keys are written as given. For example [(a, "x y"), (b, "1")]
     * gives a=x+y&b=1, and with postfix p gives a=x+y&b=1&p; an empty list gives "" or just the
     * postfix.
     */
    public static String joinParams(List<Pair<String, String>> params, String postFix) {
        StringBuilder paramsStr = new StringBuilder();
        for (Pair<String, String> param : params) {
            String key = param.getKey();
            String value = param.getValue();
            paramsStr.append(key)
                    .append("=")
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8))
                    .append("&");
        }
        if (postFix != null) {
            paramsStr.append(postFix);
            return paramsStr.toString();
        }
        // drop the trailing '&', if any parameter was written
        return paramsStr.isEmpty() ? "" : paramsStr.substring(0, paramsStr.length() - 1);
    }

}
