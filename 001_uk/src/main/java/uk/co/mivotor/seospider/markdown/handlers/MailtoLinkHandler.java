/*
 * Recognizes anchors whose href contains mailto: and whose single text child matches the address,
 * and renders them as <address> autolinks. Open turns the context's literal mode on and close
 * turns it off, so the child content is processed in literal mode between the two calls.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownEscaper;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Handles mailto links, rendering as angle-bracketed autolinks.
 */
final class MailtoLinkHandler implements ElementHandler {

    /**
     * Returns true if the node is a mailto autolink.
     *
     * <p>Mailto autolinks have the form {@code <a href="mailto:foo">foo</a>}.
     */
    static boolean isMailtoAutolink(HtmlNode node) {
        var href = MarkdownEscaper.stripLineBreaks(node.getAttributeValue("href"));

        // Example: an href of "mailto:x" with a single isBlock() child whose text is " x "
        // matches, because both sides are stripped after "mailto:" is removed.
        if (href == null || !href.contains("mailto:") || node.getChildren().size() != 1) {
            return false;
        }

        var firstChild = node.getChildren().getFirst();
        return firstChild.isBlock()
            && firstChild.getText().strip().equals(href.replace("mailto:", "").strip());
    }

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ctx) {
        ctx.setLiteralMode(true);
        // Every "mailto:" occurrence is removed before the URL is formatted and wrapped in angle
        // brackets.
        var href = node.getAttributeValue("href").replace("mailto:", "");
        buffer.addLine(MarkdownToken.raw("<" + MarkdownEscaper.formatLinkUrl(href) + ">"));
    }

    @Override
    public void close(LineBuffer buffer, RenderContext ctx, int listStartIndex) {
        ctx.setLiteralMode(false);
    }
}
