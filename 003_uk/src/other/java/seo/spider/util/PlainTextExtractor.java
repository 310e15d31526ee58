/*
 * Turns a jsoup Document's body into wrapped plain text plus the links collected along the way, by
 * walking the body with an HtmlToPlainText visitor.
 */
package seo.spider.util;

import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.NodeTraversor;

public final class PlainTextExtractor {
	private final Document doc;
	private boolean preserveWhitespace = false;
	private int wrapWidth = 80;
	final static List<String> skipTags = List.of("select", "noframes", "noscript", "map", "script", "style", "textarea");
	final static List<String> inlineTags = List.of("code", "input", "kdb", "label", "output", "samp", "span", "button");

	public PlainTextExtractor(Document doc) {
		this.doc = doc;
	}

	/**
	 * Returns TextResult.EMPTY without any traversal when the document has no text anywhere.
	 * Otherwise only the body is walked, and trailing whitespace is stripped from the result.
	 */
	public final TextResult extract() {
		var result = TextResult.EMPTY;
		if (doc.hasText()) {
			final Element node = doc.body();
			final var visitor = new HtmlToPlainText(preserveWhitespace, wrapWidth);
			NodeTraversor.traverse(visitor, node);
			result = new TextResult(visitor.toString().stripTrailing(), visitor.getLinks());
		}
		return result;
	}

	/**
	 * Each extract call builds a new visitor from the current fields, so these chained setters
	 * affect only later calls.
	 */
	public final PlainTextExtractor setWrapWidth(int wrapWidth) {
		this.wrapWidth = wrapWidth;
		return this;
	}

	public final PlainTextExtractor setPreserveWhitespace(boolean preserveWhitespace) {
		this.preserveWhitespace = preserveWhitespace;
		return this;
	}
}
