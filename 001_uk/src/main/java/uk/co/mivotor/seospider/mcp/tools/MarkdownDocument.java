/*
 * Holds a document's lines together with a map of entries looked up by question, which FaqParser
 * fills as parse feeds it the content line by line. isEmpty looks only at the map, so text without
 * entries counts as empty. getValue lower-cases the question with Locale.ROOT, so it matches only
 * keys stored in lower case.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class MarkdownDocument {
	
	static final Logger LOG = LogManager.getLogger(MarkdownDocument.class);
	
	/**
	 * Matches one to three '#' followed by a space at the start of a line: "## A" matches, but
	 * "#### A" does not.
	 */
	static final Pattern HEADING_PATTERN = Pattern.compile("^#{1,3} ");
	static final List<String> FENCE_MARKERS = List.of("```", "~~~");
	
	private final List<String> lines;
	private final Map<String, String> metadata;
	
	MarkdownDocument(final List<String> lines, final Map<String, String> metadata) {
		this.lines = lines;
		this.metadata = metadata;
	}
	
	static MarkdownDocument parse(final String content) {
		final FaqParser parser = new FaqParser();
		content.lines().forEach(parser::addLine);
		return parser.build();
	}
	
	final boolean isEmpty() {
		return metadata.isEmpty();
	}
	
	final String getText() {
		return String.join("\n", lines);
	}
	
	final Set<String> getKeys() {
		return metadata.keySet();
	}
	
	final Optional<String> getValue(final String question) {
		return Optional.ofNullable(metadata.get(question.toLowerCase(Locale.ROOT)));
	}
}
