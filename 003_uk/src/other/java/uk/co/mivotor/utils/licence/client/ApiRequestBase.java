/*
 * Sends a JSON payload as an HTTPS POST to a fixed base URL plus an endpoint, and returns the
 * response body. Each call builds a new HTTP client from the configured path, tags the request
 * with a random requestId query parameter, and logs that id with the outcome. Any status other
 * than 200 becomes an IOException that leaves post undeclared through @SneakyThrows. Subclasses
 * supply the agent string returned by getUserAgent through buildUserAgent.
 */
package uk.co.mivotor.utils.licence.client;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.strings.StringDecoder;

public abstract class ApiRequestBase implements RemoteApi {
    private static final Logger LOG = LogManager.getLogger(ApiRequestBase.class);

    /**
     * The endpoint is appended with no separator, so "get-lease" gives this base followed by
     * "get-lease?requestId=...".
     */
    private static final String BASE_URL = "https://www.licence-server.example/";

    /**
     * Passed to SslContextFactory on every post, so each request gets a fresh client.
     */
    private final Path configPath;

    protected ApiRequestBase(final Path configPath) {
        this.configPath = configPath;
    }

    @Override
    public final String getUserAgent() {
        return buildUserAgent();
    }

    @Override
    @SneakyThrows
    public final Optional<String> post(final String endpoint, final String payload, final String extendedUserAgent) {
        Optional<String> response = Optional.empty();
        // try-with-resources closes the client after each call, including when the IOException
        // below is thrown.
        try (final CloseableHttpClient client = SslContextFactory.createHttpClient(configPath)) {
            final String user_agent = extendedUserAgent;
            // A new UUID per request lets the send, failure and response log lines be matched up.
            final String requestId = UUID.randomUUID().toString();
            final URIBuilder builder = new URIBuilder(BASE_URL + endpoint)
                    .setParameter("requestId", requestId);

            final HttpPost httpPost = new HttpPost(builder.build());
            // The header carries the caller's extended agent, not getUserAgent().
            httpPost.setHeader("User-Agent", user_agent);
            httpPost.setEntity(new StringEntity(payload, ContentType.APPLICATION_JSON));
            LOG.info(StringDecoder.decode("SEVSPlvQ7IfNih4adutMf6tq4wjHmEeM1fPe8HLKoSYNhSwUy4R2I/GVQNEWCT2YlHEb3VbnmEhrk/bk1Jl7O0QYlg=="), requestId);
            final HttpResponse httpResponse = client.execute(httpPost);
            // Only exactly 200 counts as success; a 201 or 204 also takes this branch.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                final StringBuilder sb = new StringBuilder();
                sb.append(httpResponse.getStatusLine().toString());
                for (Header h : httpResponse.getAllHeaders()) {
                    sb.append("\n").append(h.getName()).append(": ").append(h.getValue());
                }
                final String errorString = sb.toString();

                LOG.warn(StringDecoder.decode("rfr8csgxTsNgJyG8ffjvgq7UOAtmOuM7xrb6XxdkAx+/3hBVsEHCQIhwQG42QJqLeffRLNJiMxXNyDWYBBOVnCLh3lrLmUk3plIaUI30tnDpMGMGoMcsB8BuAMjeejFTDw=="), requestId, errorString);
                // Because of @SneakyThrows this checked exception escapes post undeclared;
                // LicenceClient.sendLease catches it as Exception and stores it as the result's
                // error.
                throw new IOException(errorString);
            }
            final HttpEntity entity = httpResponse.getEntity();
            final String rawResponse = EntityUtils.toString(entity);
            LOG.info(StringDecoder.decode("l7fnq3jom+bx2VE35IKb1Z0HEtK7NoRPR1jFz+g77ZovFmJSHHvsIL3euA+CU7IFqCZe1o8hKf8RjH3wNFe5fGT3D+RF+ek/IQksRzoq"), requestId, rawResponse);
            // Reached only after a 200, so a post that returns never returns an empty Optional.
            response = Optional.of(rawResponse);
        }
        return response;
    }

    /**
     * LicenceClient passes this value to key wrapping and lease verification, not to the HTTP
     * header.
     */
    protected abstract String buildUserAgent();
}
