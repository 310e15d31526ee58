/*
 * Brackets an element's output between a blockquote push token, which carries the line prefix's
 * continuation indent, and a matching pop token. The context's enterLink and exitLink calls cover
 * the same span.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Wraps an element's content between blockquote push and pop tokens.
 */
public final class PreformattedHandler implements Rule2 {

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        ambient.enterLink();
        buffer.addLine(
            MarkdownToken.blockquotePush(ambient.getLinePrefix().continuationIndent())
        );
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        buffer.addLine(MarkdownToken.blockquotePop());
        ambient.exitLink();
    }
}
