/*
 * Downloads a URL's body as text with a single GET, through an HTTP client built from the
 * application's log folder. Any status other than 200 becomes an IOException.
 */
package uk.co.mivotor.utils.updatechecker;

import static org.apache.http.HttpStatus.SC_OK;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.certs.SslContextFactory;

public final class HttpFetcher {

	private static final Logger LOG = LogManager.getLogger(HttpFetcher.class);

	private HttpFetcher() {}

	public static String fetchText(final String url, final UpdateConfig config)
		throws IOException, GeneralSecurityException {

		// try-with-resources closes the client after the body is read, and also when the status
		// check throws.
		try (final CloseableHttpClient client = SslContextFactory.createHttpClient(config.getAppInfo().getLogFolder())) {
			final HttpUriRequest httpRequest = new HttpGet(url);
			httpRequest.setHeader("User-Agent", config.getAppInfo().getAppInfo().getNameWithSlash());
			// Asks the server for an uncompressed body.
			httpRequest.setHeader("Accept-Encoding", "identity");
			final HttpResponse response = client.execute(httpRequest);
			// Other 2xx codes, such as 204, also count as failure. The status line is logged
			// before the exception is thrown.
			if (response.getStatusLine().getStatusCode() != SC_OK) {
				LOG.warn(
					"Non-200 response from '{}'; unable to do update check, got: '{}'",
					url,
					response.getStatusLine()
				);
				throw new IOException("Non-200 response");
			}
			return EntityUtils.toString(response.getEntity());
		}
	}
}
