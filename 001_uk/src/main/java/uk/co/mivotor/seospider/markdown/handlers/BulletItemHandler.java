/*
 * Writes the list prefix from ListIndenter and a raw "*" on open, then another "*" and two
 * newlines on close, so the item's content sits between two asterisks and a blank line follows it.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Writes the line prefix, wraps the content in asterisks and ends with two newlines.
 */
public final class BulletItemHandler implements Rule2 {

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        // The prefix is written first so that the asterisk comes after the current indentation.
        ListIndenter.writePrefix(buffer, ambient);
        buffer.addLine(MarkdownToken.raw("*"));
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        buffer.addLine(MarkdownToken.raw("*"));
        buffer.addLine(MarkdownToken.newline());
        buffer.addLine(MarkdownToken.newline());
    }
}
