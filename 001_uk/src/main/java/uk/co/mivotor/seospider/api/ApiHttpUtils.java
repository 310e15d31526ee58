package uk.co.mivotor.seospider.api;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.mime.ContentType2;

public final class ApiHttpUtils {

    /**
     * Execute a prepared HTTP connection and read the response body.
     * Binary content types are read with a separate encoder.
     *
     * @param conn   connection already opened via {@code (HttpURLConnection) url.openConnection()}
     * @param logger logger for debug messages, or null to skip
     * @param prefix log prefix
     * @return parsed response
     */
    public static ApiResponse readResponse(HttpURLConnection conn, SecretMaskingLogger logger, String prefix) {
        // Follows redirects within the same protocol only; a redirect between http and https is
        // returned as-is.
        conn.setInstanceFollowRedirects(true);

        int code = 0;
        String message = "";
        String body = "";
        boolean readFailed = false;

        try {
            // If the connection fails before a status arrives, code stays 0, so the result falls
            // through to the failure branch with the exception text as body.
            code = conn.getResponseCode();
            message = conn.getResponseMessage();
            if (DataChecks.isStatus2xx(code)) {
                String contentType = conn.getContentType();
                if (contentType != null && (ContentType2.isImage(contentType) || ContentType2.isMedia(contentType)))
                    body = AiImageUtils.encodeBase64(conn.getInputStream());
                else
                    body = AiImageUtils.readText(conn.getInputStream());
            } else
                body = AiImageUtils.readText(conn.getErrorStream());
        } catch (Exception e) {
            // getLocalizedMessage may return null, in which case the body is left empty.
            body = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "";
            readFailed = true;
        }

        ApiResponse response;
        if (!readFailed && DataChecks.isStatus2xx(code)) {
            // A success status with an empty or whitespace-only body is reported as a failure with
            // a translated message.
            if (!body.isBlank())
                response = ApiResponse.ok(code, message, body);
            else
                response = ApiResponse.error(code, Messages.translate("api.no_data_in_response"));
        } else
            response = ApiResponse.error(code, message, body);

        // The lambda defers building the log text until debug output is enabled.
        if (logger != null)
            logger.debugMasked(() -> prefix + " url: " + conn.getURL() + " apiJsonResponse: " + response);
        return response;
    }

    /**
     * Build a URL query string from parameters, URL-encoding values.
     */
    public static String buildQuery(Map<String, String> params) {
        // Keys are not URL-encoded, only values; iteration order follows the map.
        return buildQuery(params.entrySet().stream()
                .map(e -> new Pair<>(e.getKey(), e.getValue()))
                .toList(), null);
    }

    /**
     * Build a URL query string from parameter pairs, URL-encoding values and appending an optional trailing string.
     */
    public static String buildQuery(List<Pair<String, String>> params, String append) {
        StringBuilder query = new StringBuilder();
        for (Pair<String, String> param : params) {
            query.append(param.getKey())
                    .append("=")
                    .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8))
                    .append("&");
        }
        if (append != null) {
            query.append(append);
            return query.toString();
        }
        // Drops the trailing "&"; with no params the builder is empty and an empty string is returned.
        // When append is given, the trailing "&" is kept as its separator, e.g. "a=1&" + "b=2".
        return query.isEmpty() ? "" : query.substring(0, query.length() - 1);
    }
}
