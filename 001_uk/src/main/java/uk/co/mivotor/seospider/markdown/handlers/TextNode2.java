/*
 * Writes a fixed text token on open and again on close, with an optional space inside each one,
 * and sets the context's skip-rendering flag for the span between them.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Rule that writes a literal text string before and after the element's content.
 */
public final class TextNode2 implements Rule2 {

    private final String text;
    private final boolean trailingSpace;

    public TextNode2(String text, boolean trailingSpace) {
        this.text = text;
        this.trailingSpace = trailingSpace;
    }

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        buffer.addLine(MarkdownToken.raw(text));
        if (trailingSpace) {
            buffer.addLine(MarkdownToken.raw(" "));
        }
        // Disable regular rendering, just use the text literal
        ambient.setSkipRendering(true);
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        // The flag is cleared before anything is written, and close mirrors open: for text "**"
        // with trailingSpace true, open writes "**" then " ", and close writes " " then "**".
        ambient.setSkipRendering(false);
        if (trailingSpace) {
            buffer.addLine(MarkdownToken.raw(" "));
        }
        buffer.addLine(MarkdownToken.raw(text));
    }
}
