/*
 * Collects a URL, timeouts, HTTP method, content type and extra headers through chained setters,
 * then openConnection2 turns them into a configured HttpURLConnection. Defaults are POST with
 * form-urlencoded content and zero timeouts. The connection is returned unconnected, so the caller
 * writes any body and reads the response.
 */
package uk.co.mivotor.seospider.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.T.ProjectProperties;

/**
 * Builds configured HTTP connections.
 */
public final class HttpRequestBuilder {
    private final String url;
    private final List<NameValue> headers = new ArrayList<>();
    /**
     * Zero means no timeout for HttpURLConnection, so an unset timeout lets a call wait
     * indefinitely.
     */
    private int connectTimeout = 0;
    private int readTimeout = 0;
    private HttpMethod method = HttpMethod.POST;
    private String contentType = "application/x-www-form-urlencoded";

    public HttpRequestBuilder(String url) {
        this.url = url;
    }

    public HttpRequestBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * Headers keep insertion order and are applied last, so one named User-Agent or Content-Type
     * replaces the built-in value, and a repeated name keeps only its last value.
     */
    public HttpRequestBuilder addHeader(String name, String value) {
        headers.add(new NameValue(name, value));
        return this;
    }

    public HttpRequestBuilder setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public HttpRequestBuilder setReadTimeout(int timeout) {
        this.readTimeout = timeout;
        return this;
    }

    public HttpRequestBuilder setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * Opens and configures the HTTP connection ready for reading or writing
     * @return an open connection
     */
    public HttpURLConnection openConnection2() throws IOException, URISyntaxException {
        // A malformed URL fails here, before any setting is applied.
        var conn = (HttpURLConnection) new URI(url).toURL().openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setDoOutput(true); // request body
        conn.setRequestMethod(method.getValue());
        var userAgent = ProjectProperties.getInstance().getNameWithSlash();
        conn.setRequestProperty("User-Agent", userAgent);
        conn.setRequestProperty("Content-Type", contentType);
        headers.forEach(h -> conn.setRequestProperty(h.name(), h.value()));
        return conn;
    }

}
