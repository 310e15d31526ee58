package uk.co.mivotor.utils.http;

/**
 * Checks on the request line of intercepted browser requests.
 */
public final class HttpRequestHeaders {

    private HttpRequestHeaders() {
    }

    /**
     * True when the method is one of the verbs the spider can fetch itself.
     */
    public static boolean isSupportedMethod(final String method) {
        // A null method or one in lower case gives false, never an exception.
        return HttpMethods.find(method).isPresent();
    }
}
