package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.EscapeMode;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Selects and delegates to the appropriate {@link ElementHandler} based on node type.
 * <p>
 * Acts as a {@link Rule2} facade, choosing the correct sub-handler for link rendering.
 */
public final class NodeDispatcher implements Rule2 {

    private static final ElementHandler defaultHandler = new LinkRule();
    private static final ElementHandler breakHandler = new AutoLinkRule();
    private static final ElementHandler mailtoHandler = new MailtoLinkHandler();
    private static final ElementHandler blankLinkHandler = new BlankLinkHandler();
    private static final ElementHandler headingHandler = new HeadingHandler();

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ctx) {
        // Insert space before links that directly follow other links
        boolean shouldDeduplicate = false;
        // A space is added when the previous sibling is also an anchor, so two adjacent links do
        // not run together.
        int siblingIndex = node.getSiblingIndex();
        if (node.getParent() != null && siblingIndex > 0) {
            var previousSibilng = node.getParent().getChildren().get(siblingIndex - 1);
            shouldDeduplicate = "a".equals(previousSibilng.getTagName());
        }
        if (shouldDeduplicate) {
            buffer.addLine(MarkdownToken.raw(" "));
        }

        // This escape mode is pushed before the sub-handler opens and popped after it closes,
        // keeping the stack balanced.
        ctx.pushEscapeMode(EscapeMode.LINK_TEXT);

        // Delegate to appropriate handler
        select(node).open(node, buffer, ctx);

        // Records the buffer size after the opening markup; close collapses blank lines and trims
        // from this index.
        ctx.pushListIndent(buffer.size());
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ctx) {

        // The popped index marks where the link content began, and is passed to the sub-handler's
        // close.
        int listStartIndex = ctx.popListIndent();
        buffer.collapseBlankLines(listStartIndex);
        buffer.trimLine(listStartIndex);

        // Delegate to appropriate handler
        select(node).close(buffer, ctx, listStartIndex);

        ctx.popEscapeMode();
    }

    /**
     * Selects the appropriate handler based on node characteristics.
     */
    private static ElementHandler select(HtmlNode node) {
        // Order matters: heading and mailto checks come before the autolink and blank checks, and
        // the first match wins.
        if (HeadingHandler.isHeading(node)) {
            return headingHandler;
        }

        if (MailtoLinkHandler.isMailtoAutolink(node)) {
            return mailtoHandler;
        }

        if (AutoLinkRule.isAutoLink(node)) {
            return breakHandler;
        }

        if (BlankLinkHandler.isBlankLink(node)) {
            return blankLinkHandler;
        }

        return defaultHandler;
    }
}
