package uk.co.mivotor.utils.D.a;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends each request over HTTPS with a client built from the configured path, and leaves loading
 * the public key to subclasses.
 */
public abstract class AbstractLicenceTransport implements LicenceTransport {

    private static final Logger LOG = LogManager.getLogger(AbstractLicenceTransport.class);

    private final Path path;

    protected AbstractLicenceTransport(final Path path) {
        this.path = path;
    }

    @Override
    public final String publicKey() {
        // The key is loaded afresh on every call; nothing is cached here.
        return loadPublicKey();
    }

    @Override
    @SneakyThrows
    public final Optional<String> send(final String endpoint, final String body, final String userAgent) {
        Optional<String> result = Optional.empty();
        try (final CloseableHttpClient httpClient = uk.co.mivotor.utils.e.SslHelper.createHttpClient(path)) {
            result = send(httpClient, endpoint, body, userAgent);
        }
        return result;
    }

    protected abstract String loadPublicKey();

    @SneakyThrows
    private Optional<String> send(
            final CloseableHttpClient httpClient,
            final String endpoint,
            final String body,
            final String userAgent) {
        Optional<String> result = Optional.empty();
        // The random id goes in the query string and the log lines, so a client log entry can be
        // matched to its server request.
        final String requestId = UUID.randomUUID().toString();
        URIBuilder builder = new URIBuilder("https://www.licence-host.example/"
                + endpoint);
        builder = builder.setParameter("requestId", requestId);
        final HttpPost httpPost = new HttpPost(builder.build());
        httpPost.setHeader("User-Agent", userAgent);

        httpPost.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
        LOG.info(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("SEVSPlvQ7IfNih4adutMf6tq4wjHmEeM1fPe8HLKoSYNhSwUy4R2I/GVQNEWCT2YlHEb3VbnmEhrk/bk1Jl7O0QYlg=="), requestId);

        final HttpResponse response = httpClient.execute(httpPost);

        // Only status 200 counts as success; any other status throws an IOException carrying the
        // status line and headers.
        if (response.getStatusLine().getStatusCode() == 200) {
            final String responseBody = EntityUtils.toString(response.getEntity());
            LOG.info(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("l7fnq3jom+bx2VE35IKb1Z0HEtK7NoRPR1jFz+g77ZovFmJSHHvsIL3euA+CU7IFqCZe1o8hKf8RjH3wNFe5fGT3D+RF+ek/IQksRzoq"), requestId, responseBody);
            result = Optional.of(responseBody);
        } else {
            final String description = describe(response);
            LOG.warn(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("rfr8csgxTsNgJyG8ffjvgq7UOAtmOuM7xrb6XxdkAx+/3hBVsEHCQIhwQG42QJqLeffRLNJiMxXNyDWYBBOVnCLh3lrLmUk3plIaUI30tnDpMGMGoMcsB8BuAMjeejFTDw=="), requestId, description);
            throw new IOException(description);
        }

        return result;
    }

    /**
     * Formats the status line followed by one "Name: value" line per header.
     */
    private static String describe(final HttpResponse response) {
        final StringBuilder builder = new StringBuilder();
        builder.append(response.getStatusLine().toString());
        for (final Header header : response.getAllHeaders()) {
            builder.append("\n");
            builder.append(header.getName());
            builder.append(": ");
            builder.append(header.getValue());
        }
        return builder.toString();
    }
}
