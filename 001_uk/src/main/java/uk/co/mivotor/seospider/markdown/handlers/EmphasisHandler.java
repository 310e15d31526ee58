package uk.co.mivotor.seospider.markdown.handlers;

import java.util.Set;
import java.util.regex.Pattern;
import uk.co.mivotor.seospider.markdown.Patterns;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.MarkerPosition;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Renders inline formatting tags as Markdown emphasis.
 */
public final class EmphasisHandler extends TagHandler {

    private static final Set<String> INLINE_TAGS =
        Set.of("b", "code", "em", "i", "strong");

    private EmphasisHandler(String marker) {
        super(marker);
    }

    public static EmphasisHandler of(String marker) {
        return new EmphasisHandler(marker);
    }

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        // Same-named children are merged first so that the whitespace trimming below sees the
        // merged text.
        mergeSameNamedChildren(node);

        // Preprocess children to trim whitespace
        trimLeadingWhitespace(node, buffer);

        // Trim and capture opening/closing whitespace widths
        var leftTrimmed = trimMatching(node, Patterns.OPENING_WHITESPACE);
        // The counts of trimmed whitespace are stored in the marker and written after the closing
        // marker.
        var rightTrimmed = trimMatching(node, Patterns.CLOSING_WHITESPACE);
        trimTrailingWhitespace(node, buffer);

        // Determine if delimiter should be emitted
        var hasContent = hasText(node);
        // Emphasis already open with the same marker is not written again, since a nested marker
        // would close the outer one.
        var hasAncestor = ambient.hasOpenTag(delimiter);
        var shouldEmit = hasContent && !hasAncestor;

        // Write delimiter if not already in ancestry
        var column = -1;
        if (shouldEmit) {
            buffer.addLine(MarkdownToken.raw(delimiter));
            // Column is the buffer size right after the marker; close compares against it to see
            // whether anything followed.
            column = buffer.size();
        }

        // Push marker position for the scope
        ambient.pushContainer(
            new MarkerPosition(leftTrimmed, rightTrimmed, column, !hasContent, shouldEmit));
        ambient.pushOpenTag(delimiter);
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        // The popped marker must be the one this open pushed, so it must be popped before the open
        // tag.
        var pos = ambient.popContainer();
        ambient.popOpenTag();

        if (pos.ordered()) {
            trimIfSpaceFollows(node, buffer);
            return;
        }

        if (!pos.closed()) {
            // No delimiter was written, just emit padding
            writeSpacing(pos, buffer);
            return;
        }

        // If the buffer has not grown since the opening marker, the content was empty and the lone
        // marker is removed.
        if (buffer.size() == pos.width()) {
            // Nothing was written since opening tag
            buffer.removeLastLine();
            trimIfSpaceFollows(node, buffer);
        } else {
            // Normalize trailing whitespace inside emphasis
            buffer.normalizeSpaceAfter(pos.width() - 1);
            buffer.moveLineAfterBlanks(pos.width() - 1);
            buffer.appendText(delimiter);
            writeSpacing(pos, buffer);
        }
    }

    private static void writeSpacing(MarkerPosition pos, LineBuffer buffer) {
        // The stored counts are written as "&nbsp;" entries and then as plain spaces, outside the
        // marker.
        for (int i = 0; i < pos.line(); i++) {
            buffer.addLine(MarkdownToken.raw("&nbsp;"));
        }
        for (int i = 0; i < pos.column(); i++) {
            buffer.addLine(MarkdownToken.raw(" "));
        }
    }

    private static void trimLeadingWhitespace(HtmlNode node, LineBuffer buffer) {
        // Descend through first children to the first text node and trim its whitespace
        for (var current = node;;) {
            var children = current.getChildren();
            if (children.isEmpty()) {
                return;
            }

            var first = children.getFirst();
            if (first.isBlock()) {
                // Found leaf text node, trim opening whitespace
                var text = first.getText();
                // Only the first text leaf is trimmed; if anything is removed, a single "&nbsp;"
                // replaces it whatever its length.
                var trimmed = Patterns.LEADING_WHITESPACE.matcher(text).replaceAll("");
                if (trimmed.length() < text.length()) {
                    first.setText(trimmed);
                    buffer.addLine(MarkdownToken.raw("&nbsp;"));
                }
                return;
            }

            // The descent stops at a nested emphasis tag, which trims its own text when it opens.
            if (INLINE_TAGS.contains(first.getTagName())) {
                // Stop at nested inline tags
                return;
            }
            current = first;
        }
    }

    private static void trimTrailingWhitespace(HtmlNode node, LineBuffer buffer) {
        // Descend through last children to the last text node and trim its whitespace
        for (var current = node;;) {
            var children = current.getChildren();
            if (children.isEmpty()) {
                return;
            }

            // This takes the last child, so the same last-text leaf path is followed as for
            // closing whitespace.
            var last = children.getLast();
            if (last.isBlock()) {
                // Found leaf text node, trim whitespace and pad with the removed spaces
                var text = last.getText();
                var trimmed = Patterns.TRAILING_WHITESPACE.matcher(text).replaceAll("");
                if (trimmed.length() < text.length()) {
                    last.setText(trimmed);
                    // One space is written for each character removed; for example "ab  " becomes
                    // "ab" and adds two spaces.
                    var spaces = text.length() - trimmed.length();
                    for (int i = 0; i < spaces; i++) {
                        buffer.addLine(MarkdownToken.raw(" "));
                    }
                }
                return;
            }

            if (INLINE_TAGS.contains(last.getTagName())) {
                // Stop at nested inline tags
                return;
            }
            current = last;
        }
    }

    /**
     * Returns the number of characters removed from the last text leaf, or 0 when there is none or
     * it has nothing to remove.
     */
    private static int trimMatching(HtmlNode node, Pattern pattern) {
        // Recursively trim pattern from the deepest/last leaf text node
        var children = node.getChildren();
        var last = children.isEmpty() ? null : children.getLast();

        if (last == null) {
            return 0;
        }

        if (last.isBlock()) {
            // Found leaf text node, apply pattern
            var text = last.getText();
            var trimmed = pattern.matcher(text).replaceAll("");
            if (trimmed.length() < text.length()) {
                last.setText(trimmed);
                return text.length() - trimmed.length();
            }
            return 0;
        }

        // Ordinary child elements are searched further, but an inline emphasis tag ends the search
        // with 0.
        if (!INLINE_TAGS.contains(last.getTagName())) {
            // Recurse into non-inline child elements
            return trimMatching(last, pattern);
        }

        return 0;
    }
}
