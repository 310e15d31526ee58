/*
 * Turns JSON text into AvailableVersions. It returns empty rather than throwing when the text is
 * not JSON, when a version field is missing or not a string, or when a version string or the
 * record rejects the values.
 */
package uk.co.mivotor.utils.updatechecker;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class AvailableVersionsParser {

	private static final Logger LOG = LogManager.getLogger(AvailableVersionsParser.class);
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private AvailableVersionsParser() {}

	static Optional<AvailableVersions> parse(String json) {
		Optional<AvailableVersions> result = Optional.empty();
		try {
			final JsonNode node = MAPPER.readTree(json);
			// path returns a missing node instead of null, so an absent or non-string detailsUrl
			// becomes null. The record then throws if the two versions differ, and the catch below
			// handles it.
			final var detailsUrlNode = node.path("detailsUrl");
			result = Optional.of(new AvailableVersions(
				readVersion(node, "latestPlatformVersion"),
				readVersion(node, "latestProductVersion"),
				detailsUrlNode.isTextual() ? detailsUrlNode.asText() : null
			));
		} catch (IOException | IllegalArgumentException e) {
			LOG.warn(() -> "Invalid available-versions response " + e + ": " + json);
		}
		return result;
	}

	private static SoftwareVersion readVersion(JsonNode node, String key) {
		// Non-string values are rejected too, so {"latestPlatformVersion": 19} fails.
		if (!node.path(key).isTextual())
			throw new IllegalArgumentException("Missing " + key);
		return new SoftwareVersion(node.path(key).asText());
	}
}
