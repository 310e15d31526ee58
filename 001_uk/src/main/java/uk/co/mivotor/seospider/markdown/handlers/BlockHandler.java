/*
 * Writes an element's node name as one raw token when it opens and, for the instance from
 * withBlankLine, two newline tokens when it closes; the instance from withoutBlankLine writes
 * nothing on close.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Renders an element as its node name, optionally followed by two newlines.
 */
public final class BlockHandler implements Rule2 {

    /**
     * Set once by the factories and read only in close, so open writes the same output for both
     * variants.
     */
    private final boolean blankLine;

    private BlockHandler(boolean blankLine) {
        this.blankLine = blankLine;
    }

    public static BlockHandler withBlankLine() {
        return new BlockHandler(true);
    }

    public static BlockHandler withoutBlankLine() {
        return new BlockHandler(false);
    }

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        buffer.addLine(MarkdownToken.raw(node.getNodeName()));
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        if (blankLine) {
            buffer.addLine(MarkdownToken.newline());
            buffer.addLine(MarkdownToken.newline());
        }
    }
}
