/*
 * Base for lease transports that POST a JSON body over HTTP and return the response text.
 * Subclasses supply getSecret, which this class also reports as its user agent. sendRequest tags
 * each call with a random request id, logs it, and turns any status other than 200 into an
 * IOException.
 */
package uk.co.mivotor.utils.D.a;

import uk.co.mivotor.utils.lease.http.LeaseTransport;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class HttpTransport implements LeaseTransport {
    private static final Logger LOG = LogManager.getLogger(HttpTransport.class);

    private static final String BASE_URL = "https://www.vendor.example/";

    /**
     * Passed to the client factory on every request, because each sendRequest builds and closes
     * its own client.
     */
    private final Path storagePath;

    protected HttpTransport(final Path storagePath) {
        this.storagePath = storagePath;
    }

    @Override
    public final String getUserAgent() {
        return this.getSecret();
    }

    @Override
    @SneakyThrows
    public final Optional<String> sendRequest(final String suffix, final String value, final String userAgent) {
        try (CloseableHttpClient client = uk.co.mivotor.utils.c.id185793919.id1986286646(storagePath)) {
            final String requestId = UUID.randomUUID().toString();

            // For suffix "get-lease", the target is the base address followed by
            // "get-lease?requestId=" and the new UUID.
            final URIBuilder builder = new URIBuilder(BASE_URL + suffix)
                    .setParameter("requestId", requestId);

            final HttpPost post = new HttpPost(builder.build());
            post.setHeader("User-Agent", userAgent);
            post.setEntity(new StringEntity(value, ContentType.APPLICATION_JSON));

            LOG.info(uk.co.mivotor.utils.crypto.AesGcmCipher.decrypt(""), requestId);
            final HttpResponse response = client.execute(post);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                final StringBuilder error = new StringBuilder();
                error.append(response.getStatusLine().toString());

                // Only the first value of this response header is appended, so the message reads
                // as the status line followed by " (value)".
                final List<Header> headers = Arrays.asList(response.getHeaders(uk.co.mivotor.utils.crypto.AesGcmCipher.decrypt("")));
                if (!headers.isEmpty()) {
                    error.append(" (").append(headers.getFirst().getValue()).append(")");
                }

                LOG.warn(uk.co.mivotor.utils.crypto.AesGcmCipher.decrypt(""), requestId, error.toString());
                throw new IOException(error.toString());
            }

            final String str = EntityUtils.toString(response.getEntity());
            LOG.info(uk.co.mivotor.utils.crypto.AesGcmCipher.decrypt(""), requestId, str);
            // Whenever the method returns normally, the Optional is present.
            return Optional.of(str);
        }
    }

    protected abstract String getSecret();
}
