/*
 * Both load overloads read the whole text as UTF-8 and pass it to parse. parse has Gson build a
 * PrefixesResponse and then asks that object for its IpRange list. Each stage catches its own
 * exception type and wraps it with its own message. A caller can therefore tell a missing
 * resource, a bad URL, a failed download, malformed JSON and an unreadable prefix apart by message
 * and cause.
 */
package uk.co.mivotor.analyser.verifier;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Turns a bundled resource or a downloaded URL into a list of ranges; every failure is logged and
 * rethrown as JsonException.
 */
public final class IpListLoader {
	static final Logger logger = LogManager.getLogger(IpListLoader.class);
	
	
	private IpListLoader() {}

	@SneakyThrows
	public static List<IpRange> load(@Nonnull final String pResource) throws JsonException {
		logger.info("Loading IP list from resource '{}'", pResource);
		// getResourceAsStream resolves the name relative to this class's package unless it starts
		// with '/', and it returns null instead of throwing when nothing is found. The explicit
		// null check sends that case into the same catch block.
		try (InputStream stream = IpListLoader.class.getResourceAsStream(pResource)) {
			if (stream == null) {
				throw new IOException("Could not get resource as stream");
			}
			final String content = IOUtils.toString(stream, StandardCharsets.UTF_8);
			return parse(content);
		} catch (IOException pE) {
			logger.info("Failed to load IP list from resource", pE);
			throw new JsonException("Failed to load IP list from resource", pE);
		}
	}

	@SneakyThrows
	public static List<IpRange> load(@Nonnull final URL pUrl) throws JsonException {
		logger.info("Downloading IP list JSON with URL '{}'", pUrl);
		final URI uri;
		try {
			// Converting through URI rejects a URL that is not strictly formatted, for example one
			// with an unescaped space, before any network access.
			uri = pUrl.toURI();
		} catch (URISyntaxException pE) {
			logger.info("Invalid URI string '{}'", pUrl, pE);
			throw new JsonException("Invalid URI string", pE);
		}
		final String json;
		try {
			json = IOUtils.toString(uri.toURL()::openStream, StandardCharsets.UTF_8);
		} catch (IOException pE) {
			logger.info("Failed to download JSON string", pE);
			throw new JsonException("Failed to download JSON string", pE);
		}
		return parse(json);
	}

	@SneakyThrows
	private static List<IpRange> parse(final String pContent) throws JsonException {
		final PrefixesResponse document;
		try {
			document = new Gson().fromJson(pContent, PrefixesResponse.class);
		} catch (JsonSyntaxException pE) {
			logger.info("Failed to parse content as a JSON IP list", pE);
			throw new JsonException("Failed to parse content as a JSON IP list", pE);
		}
		try {
			return document.toIpRanges();
		} catch (IOException pE) {
			// Unlike the other failure paths, this one logs the full downloaded or bundled content
			// together with the exception.
			logger.info("Failed to read JSON IP list from content: {}", pContent, pE);
			throw new JsonException("Failed to read JSON IP list from content", pE);
		}
	}
}
