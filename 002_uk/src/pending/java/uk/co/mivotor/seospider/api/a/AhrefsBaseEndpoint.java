/*
 * Base for Ahrefs endpoints, fixing three forms of one URL at construction: the raw input, a
 * canonical key and a request target, both derived from the request level. Subclasses supply the
 * result class, and parse decodes the response body into it with Gson.
 */
package uk.co.mivotor.seospider.api.a;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsRequestLevel;
import com.google.gson.Gson;

import lombok.SneakyThrows;

import uk.co.mivotor.seospider.api.outcome.ApiResponse;

abstract class AhrefsBaseEndpoint<T> implements AhrefsEndpoint {
    private String input;
    private String key;
    protected final String target;
    protected final AhrefsRequestLevel mode;

    protected AhrefsBaseEndpoint(String url, AhrefsRequestLevel mode) {
        this.input = url;
        // The key and the target are both taken from the request level, so two levels can give
        // different keys for the same URL.
        this.key = mode.getCanonicalUrl(url);
        this.target = mode.getRequestUrl(url);
        this.mode = mode;
    }

    public final String getInput() {
        return input;
    }

    public final String getKey() {
        return key;
    }

    protected abstract Class<T> getResultClass();

    /**
     * SneakyThrows lets the checked AhrefsException escape even though parse declares no
     * exceptions.
     */
    @SneakyThrows
    protected final T parse(ApiResponse response) {
        if (!response.isRetryable()) {
            throw new AhrefsException(response.id142006137());
        }
        try {
            var result = new Gson().fromJson(response.id185793919(), getResultClass());
            // Gson returns null for an empty body, for example, and that case is treated as a
            // decoding failure.
            if (result == null) {
                throw new AhrefsException("failed to decode " + response.id185793919());
            }
            return result;
        } catch (final Exception e) {
            throw new AhrefsException(e.getLocalizedMessage());
        }
    }
}
