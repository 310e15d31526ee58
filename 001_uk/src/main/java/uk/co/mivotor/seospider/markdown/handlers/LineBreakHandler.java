/*
 * Normalizes the element's whitespace on open, before its children are rendered, and writes one
 * newline token on close, so the content ends its own line.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Normalizes an element's whitespace and ends it with a line break.
 */
public final class LineBreakHandler implements Rule2 {

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        WhitespaceNormalizer.normalize(node);
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        buffer.addLine(MarkdownToken.newline());
    }
}
