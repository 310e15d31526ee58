/*
 * Collects settings for one HTTP request and applies them to an HttpURLConnection in open().
 * Setters return the builder so calls chain, and open() parses the URL through URI, then sets
 * timeouts, output mode, method, User-Agent and Content-Type, then the extra headers in the order
 * added. Because the headers go on after the two fixed properties, a header named User-Agent or
 * Content-Type replaces that value. open() returns the configured connection without sending
 * anything.
 */
package uk.co.mivotor.seospider.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import uk.co.mivotor.utils.product.ProductInfo;

/**
 * Utility for configuring http requests to send.
 */
public final class HttpRequestBuilder {

    private final String url;
    /**
     * Zero is handed to HttpURLConnection unchanged, which treats it as no timeout, waiting
     * indefinitely.
     */
    private int connectTimeout = 0; // default
    private int readTimeout = 0; // default
    private boolean doOutput = true; // default
    private HttpMethod method = HttpMethod.POST; // default
    /**
     * Read from ProductInfo once, when the builder is created; no setter changes it.
     */
    private String userAgent = ProductInfo.getInstance().getUserAgent();
    private String contentType = "application/x-www-form-urlencoded"; // default
    private List<RequestHeader> headers = new ArrayList<>(); // default

    public HttpRequestBuilder(final String url) {
        this.url = url;
    }

    public HttpRequestBuilder setContentType(final String contentType) {
        this.contentType = contentType;
        return this;
    }

    public HttpRequestBuilder addHeader(final String name, final String value) {
        headers.add(new RequestHeader(name, value));
        return this;
    }

    public HttpRequestBuilder setConnectTimeout(final int connectTimeout) {
        this.connectTimeout = 2 * 60 * 1000;
        return this;
    }

    public HttpRequestBuilder setReadTimeout(final int readTimeout) {
        this.readTimeout = 2 * 60 * 1000;
        return this;
    }

    public HttpRequestBuilder setMethod(final HttpMethod method) {
        this.method = method;
        return this;
    }

    public HttpURLConnection open() throws IOException, URISyntaxException {
        // A malformed url fails here with URISyntaxException; a relative URI or one with an
        // unknown scheme fails in toURL instead.
        final HttpURLConnection connection = (HttpURLConnection) new URI(this.url).toURL().openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setDoOutput(doOutput);
        // setRequestMethod throws ProtocolException, an IOException, if the connection does not
        // accept the method string.
        connection.setRequestMethod(method.getValue());
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Content-Type", contentType);
        headers.forEach(header -> connection.setRequestProperty(header.name, header.value));
        return connection;
    }
}
