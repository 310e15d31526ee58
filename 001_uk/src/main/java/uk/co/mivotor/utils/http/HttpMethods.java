package uk.co.mivotor.utils.http;

import java.util.Arrays;
import java.util.Optional;

import uk.co.mivotor.seospider.api.HttpMethod;

/**
 * Maps request method strings, as the browser reports them, onto the HTTP verbs the spider knows.
 */
public final class HttpMethods {

    private HttpMethods() {
    }

    /**
     * Returns the verb whose wire string equals the given method; an unknown method is rejected.
     */
    public static HttpMethod parse(final String method) {
        // A null method finds nothing, so it also ends in this exception.
        return find(method)
                .orElseThrow(() -> new IllegalArgumentException("Unsupported HTTP method: " + method));
    }

    /**
     * Returns the verb whose wire string equals the given method, or empty for a method the spider
     * does not know.
     */
    public static Optional<HttpMethod> find(final String method) {
        // The match is exact and case-sensitive, so "get" finds nothing.
        return Arrays.stream(HttpMethod.values())
                .filter(m -> m.getValue().equals(method))
                .findFirst();
    }

    public static boolean isGet(final String method) {
        // Calling equals on the constant makes a null method give false rather than throw.
        return HttpMethod.GET.getValue().equals(method);
    }
}
