package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Handles links without an href, rendering them as plain text without link syntax.
 */
final class BlankLinkHandler implements ElementHandler {

    /**
     * Returns true if the node is a blank link (anchor with a missing or blank href).
     */
    static boolean isBlankLink(HtmlNode node) {
        // A missing or whitespace-only href means the anchor is rendered as plain text.
        return node.getAttribute("href") == null || node.getAttribute("href").isBlank();
    }

    /**
     * Nothing is written, so the children appear without link brackets.
     */
    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ctx) {
        // No opening delimiter for plain text
    }

    @Override
    public void close(LineBuffer buffer, RenderContext ctx, int listStartIndex) {
        // No closing delimiter for plain text
    }
}
