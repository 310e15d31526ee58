/*
 * Supplies IP ranges by parsing the configured URL string into a URI on each get call and handing
 * download and parsing to JsonPrefixLoader. Nothing is cached. A bad URI string and any loader
 * failure both come out as IOException, which @SneakyThrows lets get throw although its signature
 * declares none.
 */
package uk.co.mivotor.analyser.verifier;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;


public final class UrlIpListSupplier implements IpListSupplier {
	private final static Logger logger = LogManager.getLogger(UrlIpListSupplier.class);
	private final String url;
	

	public UrlIpListSupplier(final String pUrl) {
		url = pUrl;
	}


	@SneakyThrows
	@Override
	public final List<IpRange> get() {
		logger.info("JsonUrlIpListSupplier {} getting IP address ranges for {}", this, url);
		final URI uri;
		try {
			uri = new URI(url);
		} catch (URISyntaxException pEx) {
			throw new IOException(pEx);
		}
		try {
			return JsonPrefixLoader.load(uri);
		} catch (JsonDownloadFailedException | IOException pEx) {
			logger.error(pEx);
			throw new IOException("JsonUrlIpListSupplier lookup failed", pEx);
		}
	}
}
