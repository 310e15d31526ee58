package uk.co.mivotor.seospider.api;

/**
 * HTTP method used in API requests.
 */
public enum HttpMethod {
    /**
     * The stored value is the exact method name text used in HTTP.
     */
    POST("POST"),
    GET("GET");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    /**
     * Returns the HTTP method as a string.
     *
     * @return the HTTP method string
     */
    public final String getValue() {
        return value;
    }
}
