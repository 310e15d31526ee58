package uk.co.mivotor.seospider.markdown.handlers;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Handles ordered lists, rendering items with incrementing numerals.
 */
public class OrderedListHandler implements Rule2 {

    private static final Logger LOG = LogManager.getLogger(OrderedListHandler.class);

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ctx) {
        var startIndex = parseStartIndex(node);
        ctx.getLinePrefix().pushOrderedList(startIndex);
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ctx) {
        ctx.getLinePrefix().pop();
        // Two newlines end only the outermost list; nested lists add no blank line after them.
        if (!ctx.getLinePrefix().isNested()) {
            buffer.addLine(MarkdownToken.newline());
            buffer.addLine(MarkdownToken.newline());
        }
    }

    /**
     * Parses the start index from the HTML {@code start} attribute.
     *
     * @param node the ordered list node (optionally containing a {@code start} attribute)
     * @return the starting number for the list, or {@code 1} if unspecified
     */
    private static int parseStartIndex(HtmlNode node) {
        // A non-numeric start such as "x" is logged and falls back to 1; "5" gives a list starting
        // at 5.
        var value = node.getAttribute("start");
        try {
            // The start attribute is used as a string here, so a missing attribute must come back
            // as a value that supports isBlank.
            return node.getAttribute("start").isBlank() ? 1 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LOG.error("OrderedListHandler error getting index for start attr: {}", value);
            return 1;
        }
    }
}
