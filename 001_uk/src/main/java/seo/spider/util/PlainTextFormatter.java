/*
 * Renders a jsoup node tree as plain text by acting as a NodeVisitor. head and tail look up a
 * handler by lower-cased tag name and let it change the shared layout state (skip depth, list
 * stack, indent level, ordered counter, preformatted flag). Text nodes go through normalizeText
 * and are then written whole if they fit within maxWidth, or word by word with line breaks if they
 * don't. The buffer, lineLength and newlineCount record the current output position for the
 * handlers, and the text is read with toString once the traversal ends.
 */
package seo.spider.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/**
 * State builds up in the buffer and is never cleared, so each instance serves one traversal.
 */
final class PlainTextFormatter implements NodeVisitor {
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");

    final boolean preserveWhitespace;
    /**
     * A value of -1 turns off wrapping; padToWidth then falls back to 80 columns.
     */
    private final int maxWidth;
    /**
     * Empty when stripLeading is true; otherwise it holds the elements found by
     * HiddenElementFinder, which are treated like skipped tags.
     */
    private final Set<Element> excludedElements;
    private final StringBuilder buffer = new StringBuilder();
    /**
     * The top of the stack is the innermost list tag name; inOrderedList reads it to choose
     * between numbers and bullets.
     */
    final Deque<String> listStack = new ArrayDeque<>();
    private final List<String> links = new ArrayList<>();
    private final Map<String, TagHandler> handlers;

    int skipDepth = 0; // If > 0, we are in a skipped section
    boolean preformatted = false; // Are we in a pre-formatted section?
    boolean atLineStart = false; // Are we just after a bullet?
    int indentLevel = 0; // How much is the current block indented
    int orderedIndex = 0; // Current number of the ordered list
    private int lineLength = 0; // Current length of the line
    int newlineCount = 0; // The number of new lines at the end of the buffer

    PlainTextFormatter(final boolean preserveWhitespace, final boolean stripLeading, final int maxWidth,
                       final Document document) {
        final var links = this.links;
        final var handlers = new HashMap<String, TagHandler>();
        handlers.put("address", new BlockHandler(0, 0));
        handlers.put("applet", new ReplacedElementHandler());
        handlers.put("blockquote", new BlockHandler(1, 1, true));
        handlers.put("br", new LineBreakHandler());
        handlers.put("caption", new BlockHandler(0, 0));
        handlers.put("center", new BlockHandler(1, 1));
        handlers.put("dd", new BlockHandler(0, 0, true));
        handlers.put("dir", new ElementDepthTracker());
        handlers.put("div", new BlockHandler(0, 0));
        handlers.put("dt", new BlockHandler(0, 0));
        handlers.put("fieldset", new BlockHandler(1, 1));
        handlers.put("form", new BlockHandler(1, 2));
        handlers.put("h1", new BlockHandler(2, 1));
        handlers.put("h2", new BlockHandler(2, 1));
        handlers.put("h3", new BlockHandler(2, 1));
        handlers.put("h4", new BlockHandler(2, 1));
        handlers.put("h5", new BlockHandler(2, 1));
        handlers.put("h6", new BlockHandler(2, 1));
        handlers.put("hr", new CounterResetHandler());
        handlers.put("img", new ReplacedElementHandler());
        handlers.put("input", new ReplacedElementHandler());
        handlers.put("legend", new BlockHandler(0, 0));
        handlers.put("li", new ListItemHandler());
        handlers.put("menu", new ElementDepthTracker());
        handlers.put("ol", new NestedElementTracker());
        handlers.put("p", new BlockHandler(1, 1));
        handlers.put("pre", new PreformattedHandler());
        handlers.put("td", new TableCellHandler());
        handlers.put("th", new TableCellHandler());
        handlers.put("tr", new BlockHandler(0, 0));
        handlers.put("ul", new ElementDepthTracker());
        handlers.put("a", new LinkHandler(links));

        // These entries are added after the table above, so a tag name in either set replaces its
        // earlier handler.
        HtmlToTextConverter.INLINE_TAGS.forEach(name -> handlers.put(name, new InlineHandler()));
        HtmlToTextConverter.SKIPPED_TAGS.forEach(name -> handlers.put(name, new ScopeCounterHandler()));

        this.handlers = handlers;
        this.preserveWhitespace = preserveWhitespace;
        this.maxWidth = maxWidth;

        excludedElements = stripLeading
                ? Collections.emptySet()
                : HiddenElementFinder.findHiddenElements(document);
    }

    final List<String> getLinks() {
        return links;
    }

    @Override
    public void head(@NotNull final Node node, final int depth) {
        // While skipping, text is dropped and only nested skipped or excluded elements reach
        // ScopeCounterHandler. This pairs each of them with the endElement that tail calls for
        // them regardless of skipDepth.
        if (skipDepth != 0) {
            if (HtmlToTextConverter.SKIPPED_TAGS.contains(node.nodeName().toLowerCase(Locale.ROOT))
                    || isExcluded(node)) {
                new ScopeCounterHandler().startElement(this, null);
            }
            return;
        }

        if (isExcluded(node)) {
            new ScopeCounterHandler().startElement(this, null);
            return;
        }

        // text() collapses whitespace, but inside pre getWholeText keeps it raw and bypasses
        // wrapping and lineLength tracking.
        if (node instanceof TextNode textNode) {
            if (!preformatted) {
                appendText(textNode.text());
            } else {
                append(textNode.getWholeText());
            }
        } else if (node instanceof Element element) {
            TagHandler handler = handlers.get(node.nodeName().toLowerCase(Locale.ROOT));
            if (handler != null) {
                handler.startElement(this, element);
            }
        }
    }

    @Override
    public void tail(@NotNull final Node node, final int depth) {
        // Checked before the handler lookup, so an excluded element's own handler sees neither its
        // start nor its end.
        if (isExcluded(node)) {
            new ScopeCounterHandler().endElement(this, null);
            return;
        }

        if (node instanceof Element element) {
            TagHandler handler = handlers.get(node.nodeName().toLowerCase(Locale.ROOT));
            if (handler != null) {
                final var plainTextFormatter = this;
                String name = node.nodeName().toLowerCase(Locale.ROOT);
                // While skipping, ordinary handlers don't get endElement, matching head, which
                // never called their startElement.
                if (plainTextFormatter.skipDepth == 0
                        || HtmlToTextConverter.SKIPPED_TAGS.contains(name)) {
                    handler.endElement(this, element);
                }
            }
        }
    }

    private boolean isExcluded(final Node node) {
        return node instanceof Element element && excludedElements.contains(element);
    }

    @Override
    public String toString() {
        return buffer.toString();
    }

    /**
     * Example with maxWidth 20 and indentLevel 1 at a line start: the 6-space prefix plus "hello
     * world" is 17 characters and is appended in one piece. "hello wonderful world" would reach 27
     * and is wrapped by word instead.
     */
    void appendText(final String text) {
        final var formattedText = normalizeText(text);
        if (formattedText.isEmpty()) {
            return;
        }

        // Pre text is written with append, which leaves lineLength stale, so the count is
        // realigned whenever the buffer is at a line start.
        resetLineLength();

        final var textWithPrefix = linePrefix() + formattedText;
        if (!exceedsMaxWidth(textWithPrefix)) {
            appendRaw(textWithPrefix);
        } else {
            appendWords(formattedText);
        }
    }

    private String normalizeText(final String text) {
        var normalizedText = text;
        // Leading whitespace is dropped at a line start, or when the buffer already ends in a
        // space, to avoid doubled spaces.
        if (atLineBeginning() || isLeadingSpaceRedundant(text)) {
            normalizedText = normalizedText.stripLeading();
        }

        // Removes literal "<::before>" and "<::after>" markers.
        return RegExUtils.removePattern(normalizedText, "<::(before|after)>");
    }

    private void resetLineLength() {
        if (atLineBeginning()) {
            lineLength = 0;
        }
    }

    private void appendWords(final String text) {
        final boolean endsWithSpace = text.endsWith(" ");
        final var words = WHITESPACE.split(text);
        for (int i = 0; i < words.length; i++) {
            // Every word gets a trailing space except the last, which keeps one only if the
            // original text ended with a space.
            final boolean hasNext = i < words.length - 1 || endsWithSpace;
            var word = decorateWord(words[i], i == 0, hasNext);
            // A word that doesn't fit forces a break. A word wider than maxWidth on its own is
            // still written at the line start and overflows.
            if (exceedsMaxWidth(word)) {
                appendAfterBreak(word);
            } else {
                appendRaw(word);
            }
        }
    }

    private String decorateWord(final String word, final boolean isFirst, final boolean hasNext) {
        var text = word + (hasNext ? " " : "");
        if (isFirst && atLineBeginning()) {
            text = linePrefix() + text;
        }
        return text;
    }

    /**
     * Example: with maxWidth 10 and lineLength 7, "test " (5 characters) gives 12 > 10, so it
     * counts as too wide.
     */
    private boolean exceedsMaxWidth(final String word) {
        boolean isOver = false;
        if (maxWidth != -1) {
            isOver = word.length() + lineLength > maxWidth;
        }

        return isOver;
    }

    private void appendAfterBreak(final String word) {
        // When already at a line start, the word is written as it is, so no blank line is emitted.
        if (atLineBeginning()) {
            appendRaw(word);
            return;
        }
        newlines(1);
        appendRaw(linePrefix() + word);
    }

    /**
     * Clearing atLineStart means only the first text after a bullet gets the bullet prefix; later
     * lines get plain indentation.
     */
    private void appendRaw(final String text) {
        append(text);
        lineLength += text.length();
        atLineStart = false;
    }

    /**
     * Draws a dashed rule. Example: width 80, indentLevel 1 and lineLength 0 give 6 spaces and 74
     * dashes. Math.max keeps the repeat count from going negative on a line that is already long.
     */
    final void padToWidth() {
        int width = (maxWidth == -1) ? 80 : maxWidth;
        var indentSpaces = indentSpaces();
        append(indentSpaces + "-".repeat(Math.max(0, width - indentSpaces.length() - lineLength)));
    }

    /**
     * Resets newlineCount because the buffer no longer ends in newlines counted by newlines();
     * lineLength is left to the callers.
     */
    private void append(final String text) {
        buffer.append(text);
        newlineCount = 0;
    }

    private String linePrefix() {
        String result = "";
        if (atLineBeginning()) {
            if (atLineStart) {
                result = bulletPrefix();
            } else {
                result = indentSpaces();
            }
        }
        return result;
    }

    /**
     * Example: indentLevel 1 and orderedIndex 3 give "3. " left-padded to 6 characters. At level 0
     * the label is not padded.
     */
    private String bulletPrefix() {
        String bullet = inOrderedList() ? (orderedIndex + ". ") : "\u2022 ";
        return padLabel(bullet);
    }

    final boolean inOrderedList() {
        return !listStack.isEmpty() && "ol".equals(listStack.peek());
    }

    private String padLabel(final String bullet) {
        return StringUtils.leftPad(bullet, indentDepth() * 6);
    }

    private String indentSpaces() {
        return " ".repeat(indentDepth() * 6);
    }

    /**
     * Capped at 8 levels, so indentation never exceeds 48 columns.
     */
    private int indentDepth() {
        return Math.min(indentLevel, 8);
    }

    void newlines(final int numNewlines) {
        // Only one trailing space is removed, which stops wrapped lines from ending in the space
        // added by decorateWord.
        trimTrailingSpace();
        buffer.append("\n".repeat(numNewlines));
        newlineCount += numNewlines;
        lineLength = 0;
    }

    private void trimTrailingSpace() {
        if (endsWithSpace()) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
    }

    private boolean isLeadingSpaceRedundant(final String text) {
        return text.startsWith(" ") && !buffer.isEmpty() && endsWithSpace();
    }

    private boolean endsWithSpace() {
        return Strings.CS.endsWith(buffer, " ");
    }

    private boolean endsWithNewline() {
        return Strings.CS.endsWith(buffer, "\n");
    }

    /**
     * An empty buffer counts as a line start, so the first text never keeps leading whitespace.
     */
    final boolean atLineBeginning() {
        return buffer.isEmpty() || endsWithNewline();
    }

    final boolean isBlank() {
        return StringUtils.isBlank(buffer);
    }
}
