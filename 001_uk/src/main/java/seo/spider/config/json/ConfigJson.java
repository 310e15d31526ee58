package seo.spider.config.json;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SpiderConfigPersistableState;

/**
 * Conversion entry points between the serialisable config state and JSON: parsing text and
 * bytes into a tree, and loading a tree into a config after validating it on a copy.
 * <p>
 * The {@code load} method takes a {@link ProblemAction}: {@code REPORTED} fails on unknown
 * fields, while {@code LOGGED} ignores unknown fields with a warning. Both still enforce schema
 * and value validity.
 */
public final class ConfigJson {

	public static JsonNode parseTree(final String json) {
		return readTree(m -> m.readTree(json));
	}

	public static JsonNode parseTree(final byte[] bytes) {
		return readTree(m -> m.readTree(bytes));
	}

	private static void readInto(final NodeHolder holder, final SpiderConfigPersistableState target)
			throws IOException {
		// Uses the merge mapper, so fields absent from the node keep their current values in
		// target.
		ConfigMappers.updatingReader(target).readValue(holder.node);
	}

	/**
	 * Validates and then merges the given JSON tree into the supplied config.
	 *
	 * @param action {@link ProblemAction#REPORTED} fails on unknown fields;
	 *               {@link ProblemAction#LOGGED} skips them with a warning. Any other validation
	 *               failure throws {@link IOException} and leaves the config unchanged
	 */
	public static void load(final JsonNode node, final SpiderConfigPersistableState config,
							final ProblemAction action, final seo.spider.config.ConfigValidator validator)
			throws IOException {
		// Runs strict typed deserialisation first, so unknown fields, or wrong types, fail before
		// anything is merged.
		boolean isReported = (action == ProblemAction.REPORTED);
		ConfigValidator.deserialize(node, config.getClass(), isReported
				? ConfigMappers.getStrictMapper()
				: ConfigMappers.getIgnoringMapper());
		// Deserialise into a copy first so the live config is left unchanged if validation fails.
		final NodeHolder holder = new NodeHolder(node);
		// The copy constructor is expected to produce an independent state; if it shared mutable
		// parts with config, merging into the probe could still change the live config.
		final SpiderConfigPersistableState probe = new SpiderConfigPersistableState(config);
		readInto(holder, probe);
		ConfigValidator.validate(probe);
		final List<String> problems = validator.findProblems(probe);
		if(!problems.isEmpty())
			throw new IOException("Config validation failed:" + System.lineSeparator() + String.join(System.lineSeparator(), problems));
		// Reached only after every check on the probe has passed. The same node is merged again,
		// this time into the live config.
		readInto(holder, config);
	}

	/**
	 * Rethrows the checked IOException without declaring it.
	 */
	@SneakyThrows
	private static JsonNode readTree(final NodeReader reader) {
		try {
			return reader.read(ConfigMappers.getDefaultMapper());
		}
		catch(final JsonProcessingException e) {
			// Re-phrase the parser message, adding the line and column when known.
			final StringBuilder message = new StringBuilder("The config JSON could not be parsed: ")
					.append(StringUtils.stripEnd(e.getOriginalMessage().strip(), "."));
			final JsonLocation location = e.getLocation();
			// A line number of 0 or below means the location is unknown, so no position is added.
			if(location != null && location.getLineNr() > 0)
				message.append(", at line ").append(location.getLineNr()).append(" column ").append(location.getColumnNr());
			throw new IOException(message.append('.').toString(), e);
		}
	}
}
