/*
 * Converts a jsoup node tree into wrapped plain text as a NodeVisitor, where head handles each
 * node on entry and tail handles it on exit. Inside preformatted content, text nodes are written
 * verbatim. Elsewhere they are whitespace-normalised and word-wrapped to maxWidth, with a bullet
 * or indentation added at each line start. Element behaviour comes from handlers looked up by
 * lowercase tag name. These handlers change the package-private fields (indent, tagStack,
 * pendingBullet, orderedIndex, skipDepth, inPreformatted) that the text methods read. The text is
 * read through toString, and the list shared with the "a" handler through getLines.
 */
package seo.spider.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

final class HtmlTextVisitor implements NodeVisitor {

	private static final Pattern WHITESPACE = Pattern.compile("\\s+");

	final boolean keepLinks;
	/**
	 * A value of -1 disables wrapping, and appendRule then falls back to 80 columns.
	 */
	private final int maxWidth;
	private final StringBuilder out = new StringBuilder();
	/**
	 * List tag names pushed by the list handlers; only the top is checked, to choose numbered or
	 * bulleted items.
	 */
	final Deque<String> tagStack = new ArrayDeque<>();
	private final List<String> lines = new ArrayList<>();
	private final Map<String, id247932021> handlers;
	/**
	 * While non-zero, text and most tags are ignored; see head and tail.
	 */
	int skipDepth = 0;
	boolean inPreformatted = false;
	/**
	 * Set when a list item opens, so the next line-start text gets a bullet instead of plain
	 * indentation; appendRaw clears it.
	 */
	boolean pendingBullet = false;
	/**
	 * List nesting level; each level indents six columns, and at most eight levels count.
	 */
	int indent = 0;
	int orderedIndex = 0;
	/**
	 * Columns used on the current line, compared with maxWidth; write on its own leaves it
	 * unchanged.
	 */
	private int lineLength = 0;
	/**
	 * Newlines appended since the last write; write sets it back to 0.
	 */
	int trailingNewlines = 0;

	HtmlTextVisitor(final boolean keepLinks, final int maxWidth) {
		this.keepLinks = keepLinks;
		this.maxWidth = maxWidth;

		final List<String> linkLines = lines;

		final Map<String, id247932021> map = new HashMap<>();

		map.put("address", new id234677204(0, 0));
		map.put("applet", new id406866189());
		map.put("blockquote", new id234677204(1, 1, true));
		map.put("br", new id1434253325());
		map.put("caption", new id234677204(0, 0));
		map.put("center", new id234677204(1, 1));
		map.put("dd", new id234677204(0, 0, true));
		map.put("dir", new ListTag());
		map.put("div", new id234677204(0, 0));
		map.put("dt", new id234677204(0, 0));
		map.put("fieldset", new id234677204(1, 1));
		map.put("form", new id234677204(1, 2));
		map.put("h1", new id234677204(2, 1));
		map.put("h2", new id234677204(2, 1));
		map.put("h3", new id234677204(2, 1));
		map.put("h4", new id234677204(2, 1));
		map.put("h5", new id234677204(2, 1));
		map.put("h6", new id234677204(2, 1));
		map.put("hr", new HrTag());
		map.put("img", new id406866189());
		map.put("input", new id406866189());
		map.put("legend", new id234677204(0, 0));
		map.put("li", new ListItemTag());
		map.put("menu", new ListTag());
		map.put("ol", new id2017611188());
		map.put("p", new id234677204(1, 1));
		map.put("pre", new PreTag());
		map.put("td", new id762949364());
		map.put("th", new id762949364());
		map.put("tr", new id234677204(0, 0));
		map.put("ul", new ListTag());
		map.put("a", new id(linkLines));

		// These are added after the fixed entries, so a tag in either set replaces any handler
		// given above, and the second set wins over the first.
		id185793919.id142006137.forEach(tag -> map.put(tag, new id1702790497()));
		id185793919.id1986286646.forEach(tag -> map.put(tag, new id1491090013()));

		this.handlers = map;
	}

	final List<String> getLines() {
		return lines;
	}

	@Override
	public final void head(final Node node, final int depth) {
		if (skipDepth == 0) {
			if (node instanceof final TextNode textNode) {
				// Preformatted text keeps its whole text, newlines included, and bypasses
				// wrapping, lineLength and pendingBullet.
				if (inPreformatted) {
					write(textNode.getWholeText());
				}
				else {
					appendText(textNode.text());
				}
				return;
			}
			if (node instanceof final Element element) {
				// Tags without a handler produce nothing themselves, but the traversal still
				// visits their children.
				final id247932021 handler = handlers.get(node.nodeName().toLowerCase());
				if (handler != null) {
					handler.id142006137(this, element);
				}
			}
			return;
		}
		// While skipping, only tags in the id185793919.id1986286646 set are acted on, through a
		// fresh id1491090013 given a null element.
		if (id185793919.id1986286646.contains(node.nodeName().toLowerCase())) {
			new id1491090013().id142006137(this, null);
		}
	}

	@Override
	public final void tail(final Node node, final int depth) {
		if (node instanceof final Element element) {
			final id247932021 handler = handlers.get(node.nodeName().toLowerCase());
			if (handler != null) {
				final String name = node.nodeName().toLowerCase();
				// Exit handlers follow the same rule: they run outside a skipped region, or for
				// that set.
				if (skipDepth == 0 || id185793919.id1986286646.contains(name)) {
					handler.id1986286646(this, element);
				}
			}
		}
	}

	@Override
	public final String toString() {
		return out.toString();
	}

	/**
	 * Example with maxWidth 20 and 15 columns used: "hello world" (11) would reach 26, so it is
	 * wrapped; "hello " reaches 21 and moves to a new line, leaving 6 columns used, then "world"
	 * fits at 11.
	 */
	private void appendText(final String string) {
		final String normalized = normalizeText(string);
		if (normalized.isEmpty()) {
			return;
		}
		resetLengthIfAtLineStart();
		if (exceedsWidth(linePrefix() + normalized)) {
			appendWrapped(normalized);
		}
		else {
			appendRaw(linePrefix() + normalized);
		}
	}

	private String normalizeText(final String text) {
		String normalized = text;
		// Leading whitespace is dropped at line start, or when the output already ends with a
		// space, so joined text nodes never give a double space.
		if (isAtLineStart() || shouldStripLeadingSpace(text)) {
			normalized = normalized.stripLeading();
		}
		return RegExUtils.removePattern(normalized, "<::(before|after)>");
	}

	private void resetLengthIfAtLineStart() {
		if (isAtLineStart()) {
			lineLength = 0;
		}
	}

	private void appendWrapped(final String normalized) {
		// A trailing blank is lost by the split, so this flag keeps a separator after the last
		// word for the next text node.
		final boolean endsWithBlank = normalized.endsWith(" ");
		// Text starting with a space yields an empty first element, which is written as a single
		// space.
		final String[] words = WHITESPACE.split(normalized);
		for (int i = 0; i < words.length; i++) {
			final boolean trailing = i < words.length - 1 || endsWithBlank;
			final String word = wordWithSpacing(words[i], i == 0, trailing);
			if (exceedsWidth(word)) {
				breakLineAndAppend(word);
			}
			else {
				appendRaw(word);
			}
		}
	}

	private String wordWithSpacing(final String part, final boolean isFirst, final boolean trailing) {
		String word = part + (trailing ? " " : "");
		if (isFirst && isAtLineStart()) {
			word = linePrefix() + word;
		}
		return word;
	}

	private boolean exceedsWidth(final String string) {
		// With -1, no string ever exceeds the width.
		return maxWidth == -1 ? false : string.length() + lineLength > maxWidth;
	}

	private void breakLineAndAppend(final String word) {
		// appendNewlines drops one trailing space and zeroes lineLength before the prefix is
		// written.
		appendNewlines(1);
		appendRaw(linePrefix() + word);
	}

	private void appendRaw(final String string) {
		write(string);
		lineLength += string.length();
		// Any written text consumes the pending bullet, so each item gets exactly one.
		pendingBullet = false;
	}

	final void appendRule() {
		// Example: width 80 at indent level 1 on an empty line gives a 6-space prefix and 74
		// dashes; max keeps the count from going negative when the line is already past the width.
		final int width = maxWidth == -1 ? 80 : maxWidth;
		final String prefix = indentation();
		final int dashCount = Math.max(0, width - prefix.length() - lineLength);
		write(prefix + "-".repeat(dashCount));
	}

	private void write(final String s) {
		out.append(s);
		trailingNewlines = 0;
	}

	private String linePrefix() {
		if (!isAtLineStart()) {
			return "";
		}
		return pendingBullet ? bullet() : indentation();
	}

	private String bullet() {
		String bullet;
		if (isInOrderedList()) {
			// Example: the third item of an ol at indent 1 gives "3. ", padded on the left to "
			// 3. ".
			bullet = orderedIndex + ". ";
		}
		else {
			bullet = "\u2022" + " ";
		}
		return padPrefix(bullet);
	}

	final boolean isInOrderedList() {
		return !tagStack.isEmpty() && "ol".equals(tagStack.peek());
	}

	private String padPrefix(final String prefix) {
		// leftPad fills to six columns per level but never shortens a longer bullet.
		return StringUtils.leftPad(prefix, indentDepth() * 6);
	}

	private String indentation() {
		return " ".repeat(indentDepth() * 6);
	}

	private int indentDepth() {
		// Caps the indentation at 48 columns.
		return Math.min(indent, 8);
	}

	private void appendNewlines(final int count) {
		// Only one trailing space is removed, so wrapped lines don't end with the word separator.
		removeTrailingSpace();
		out.append("\n".repeat(count));
		trailingNewlines += count;
		lineLength = 0;
	}

	private void removeTrailingSpace() {
		if (endsWithSpace()) {
			out.deleteCharAt(out.length() - 1);
		}
	}

	private boolean shouldStripLeadingSpace(final String text) {
		return text.startsWith(" ") && !isEmpty() && endsWithSpace();
	}

	private boolean isEmpty() {
		return out.isEmpty();
	}

	private boolean endsWithSpace() {
		return StringUtils.endsWith(out, " ");
	}

	private boolean endsWithNewline() {
		return StringUtils.endsWith(out, "\n");
	}

	final boolean isAtLineStart() {
		// Empty output counts as a line start, so the first text gets its prefix and loses its
		// leading whitespace.
		return isEmpty() || endsWithNewline();
	}

	final boolean isOutputBlank() {
		return StringUtils.isBlank(out);
	}

}
