package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Contract for handling HTML element rendering.
 */
interface ElementHandler {

    /** Writes the opening markup for the element. */
    void open(HtmlNode node, LineBuffer buffer, RenderContext ctx);

    /** Writes the closing markup for the element. */
    void close(LineBuffer buffer, RenderContext ctx, int listStartIndex);
}
