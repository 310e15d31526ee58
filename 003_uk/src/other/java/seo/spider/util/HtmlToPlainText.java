/*
 * Converts a jsoup node tree into plain text by acting as a NodeVisitor that appends to one
 * StringBuilder. head handles text nodes and opening tags, and tail handles closing tags. Both
 * look up a per-tag rule by lowercase tag name and pass it this visitor, so the rules read and
 * change the package-private state: tagStack, listDepth, listItemIndex, skipDepth, inPre,
 * atListItemStart and newlineCount. Text outside pre is whitespace-normalized, wrapped at
 * wrapWidth and prefixed with list indentation or bullets. toString returns the result, and
 * getLinks returns the links the anchor rule gathers.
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
import org.apache.commons.lang3.Strings;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

final class HtmlToPlainText implements NodeVisitor {
	private final StringBuilder text = new StringBuilder();
	/**
	 * Counts consecutive newlines just written: every append resets it to 0 and newlines adds to
	 * it.
	 */
	int newlineCount;
	final Deque<String> tagStack = new ArrayDeque<>();
	final boolean preserveWhitespace;
	boolean inPre;
	/**
	 * While nonzero, head ignores text and non-skip tags, and tail runs only the rules of skip
	 * tags.
	 */
	int skipDepth = 0;
	boolean atListItemStart = false;
	private final Map<String, NodeVisitor2> tagRules;
	private final List<String> links = new ArrayList<>();
	private static final Pattern WHITESPACE = Pattern.compile("\\s+");
	int listDepth = 0;
	int listItemIndex = 0;
	private final int wrapWidth;
	private int lineLength = 0;

	HtmlToPlainText(boolean preserveWhitespace, int wrapWidth) {
		newlineCount = 0;
		this.preserveWhitespace = preserveWhitespace;
		this.wrapWidth = wrapWidth;
		// A later put replaces an earlier one, so the inlineTags and skipTags entries added last
		// override any fixed entry with the same name.
		final var map = new HashMap<String, NodeVisitor2>();
		map.put("address", new BlockTagRule(0, 0));
		map.put("applet", new ReplacedElementTagRule());
		map.put("blockquote", new BlockTagRule(1, 1, true));
		map.put("br", new BrTagRule());
		map.put("caption", new BlockTagRule(0, 0));
		map.put("center", new BlockTagRule(1, 1));
		map.put("dd", new BlockTagRule(0, 0, true));
		map.put("dir", new ListTagRule());
		map.put("div", new BlockTagRule(0, 0));
		map.put("dt", new BlockTagRule(0, 0));
		map.put("fieldset", new BlockTagRule(1, 1));
		map.put("form", new BlockTagRule(1, 2));
		map.put("h1", new BlockTagRule(2, 1));
		map.put("h2", new BlockTagRule(2, 1));
		map.put("h3", new BlockTagRule(2, 1));
		map.put("h4", new BlockTagRule(2, 1));
		map.put("h5", new BlockTagRule(2, 1));
		map.put("h6", new BlockTagRule(2, 1));
		map.put("hr", new TextVisitor());
		map.put("img", new ReplacedElementTagRule());
		map.put("input", new ReplacedElementTagRule());
		map.put("legend", new BlockTagRule(0, 0));
		map.put("li", new ListItemTagRule());
		map.put("menu", new ListTagRule());
		map.put("ol", new OrderedListTagRule());
		map.put("p", new BlockTagRule(1, 1));
		map.put("pre", new MarkingVisitor());
		map.put("td", new TableCellTagRule());
		map.put("th", new TableCellTagRule());
		map.put("tr", new BlockTagRule(0, 0));
		map.put("ul", new ListTagRule());
		map.put("a", new AnchorTagRule(links));
		PlainTextExtractor.inlineTags.forEach(tag -> map.put(tag, new InlineTagRule()));
		PlainTextExtractor.skipTags.forEach(skipTag -> map.put(skipTag, new DepthVisitor()));

		tagRules = map;
	}

	final List<String> getLinks() {
		return links;
	}

	@Override
	public final void head(Node node, int depth) {
		if (skipDepth == 0) {
			if (node instanceof TextNode txt) {
				// Outside pre, text() gives jsoup's whitespace-normalized text. Inside pre, the
				// whole text goes through append directly, with no wrapping and no change to
				// lineLength.
				if (!inPre) {
					appendText(txt.text());
				} else {
					append(txt.getWholeText());
				}
			} else if (node instanceof Element ele) {
				final var id = node.nodeName().toLowerCase();
				final var rule = tagRules.get(id);
				if (rule != null) {
					rule.head(this, ele);
				}
			}
		} else if (PlainTextExtractor.skipTags.contains(node.nodeName().toLowerCase())) {
			// Nested skip-tag elements still get a head call while skipping, which pairs with the
			// tail call the next method makes for skip tags.
			new DepthVisitor().head(this, null);
		}
	}

	@Override
	public final void tail(Node node, int depth) {
		if (node instanceof Element) {
			final var tag = node.nodeName().toLowerCase();
			final var rule = tagRules.get(tag);
			if (rule == null)
				return;
			if (skipDepth != 0 && !PlainTextExtractor.skipTags.contains(tag))
				return;
			rule.tail(this, (Element) node);
		}
	}

	@Override
	public final String toString() {
		return text.toString();
	}

	private void appendText(String text) {
		final var normalized = normalize(text);

		if (normalized.isEmpty()) {
			return;
		}

		// If the prefixed text fits on the current line it is written in one piece; otherwise it
		// is written word by word so that lines can break between words.
		resetLineLength();
		if (exceedsWidth(currentPrefix() + normalized)) {
			appendWords(normalized);
		} else {
			appendRaw(currentPrefix() + normalized);
		}
	}

	private String normalize(String text) {
		var result = text;
		// Leading whitespace is stripped at the start of a line, or when the buffer already ends
		// in a space, so that two spaces never meet.
		if (atLineStart() || shouldStripLeading(result)) {
			result = result.stripLeading();
		}
		return RegExUtils.removePattern(result, "<::(before|after)>");
	}

	private void resetLineLength() {
		if (atLineStart()) {
			lineLength = 0;
		}
	}

	private void appendWords(String text) {
		final var rawText = text;
		final var endsWithSpace = rawText.endsWith(" ");
		// Each word gets one trailing space except the last, which keeps one only if the input
		// ended with a space. Example: wrapWidth 10, lineLength 6, "foo bar": "foo " makes 10, not
		// over, so it is appended; "bar" would make 13, so a line break comes first.
		final var words = WHITESPACE.split(rawText);
		for (int i = 0; i < words.length; i++) {
			final var word = words[i];
			final var isNotLastWord = i < words.length - 1;
			final var hasTrailingSpace = isNotLastWord || endsWithSpace;
			final var isFirstWord = i == 0;
			final var formatted = formatWord(word, isFirstWord, hasTrailingSpace);
			if (exceedsWidth(formatted)) {
				breakLineAndAppend(formatted);
			} else {
				appendRaw(formatted);
			}
		}
	}

	private String formatWord(String word, boolean isFirstWord, boolean hasTrailingSpace) {
		var formatted = word + (hasTrailingSpace ? " " : "");
		if (isFirstWord && atLineStart()) {
			formatted = currentPrefix() + formatted;
		}
		return formatted;
	}

	// A wrap width of -1 disables wrapping
	private boolean exceedsWidth(String text) {
		// The test is strictly greater, so text that exactly fills the width still fits.
		return wrapWidth != -1 && (text.length() + lineLength) > wrapWidth;
	}

	private void breakLineAndAppend(String text) {
		// At a line start an over-long word is written anyway rather than breaking to an empty
		// line.
		if (atLineStart()) {
			appendRaw(text);
			return;
		}
		newlines(1);
		appendRaw(currentPrefix() + text);
	}

	private void appendRaw(String text) {
		append(text);
		lineLength += text.length();
		// Cleared after the first output, so only the first line of a list item gets the bullet.
		atListItemStart = false;
	}

	final void drawRule() {
		final var width = wrapWidth == -1 ? 80 : wrapWidth;
		final var indent = indentation();
		// Example: wrapWidth -1 gives width 80; listDepth 1 gives 6 spaces of indent; with
		// lineLength 0 that leaves 74 dashes. append does not update lineLength.
		final var dashCount = Math.max(0, width - (indent.length()) - lineLength);
		append(indent + "-".repeat(dashCount));
	}

	private void append(String text) {
		this.text.append(text);
		newlineCount = 0;
	}

	private String currentPrefix() {
		return !atLineStart() ? "" : atListItemStart ? bulletPrefix() : indentation();
	}

	private String bulletPrefix() {
		// The number appears only when the top of tagStack is "ol"; listItemIndex is read here,
		// not advanced.
		final var bullet = inOrderedList() ? (listItemIndex + ". ") : "• ";
		return padWithIndent(bullet);
	}

	final boolean inOrderedList() {
		return !tagStack.isEmpty() && "ol".equals(tagStack.peek());
	}

	private String padWithIndent(String value) {
		// Example: depth 2 pads "3. " to 12 characters. At depth 0 the width is 0, so the bullet
		// stays unpadded.
		return StringUtils.leftPad(value, indentLevel() * 6);
	}

	private String indentation() {
		return " ".repeat(indentLevel() * 6);
	}

	private int indentLevel() {
		// Capped at 8, so indentation never exceeds 48 spaces.
		return Math.min(listDepth, 8);
	}

	private void newlines(int n) {
		// Only one trailing space is removed before the line break.
		trimTrailingSpace();
		text.append("\n".repeat(n));
		newlineCount += n;
		lineLength = 0;
	}

	private void trimTrailingSpace() {
		if (endsWithSpace()) {
			text.deleteCharAt(text.length() - 1);
		}
	}

	private boolean shouldStripLeading(String text) {
		return text.startsWith(" ") && !this.text.isEmpty() && endsWithSpace();
	}

	private boolean endsWithSpace() {
		return Strings.CS.endsWith(text, " ");
	}

	private boolean endsWithNewline() {
		return Strings.CS.endsWith(text, "\n");
	}

	final boolean atLineStart() {
		return this.text.isEmpty() || endsWithNewline();
	}

	final boolean isBlank() {
		return StringUtils.isBlank(text);
	}
}
