/*
 * Renders an element as a line starting with ": " and normalizes its whitespace on open. On close
 * it ends the line with one newline, and adds a second only when the next sibling that is not
 * isBlock() has the tag dt.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import java.util.List;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Renders a definition description as a line starting with {@code ": "}.
 */
public final class DefinitionHandler implements Rule2 {

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        buffer.addLine(MarkdownToken.raw(": "));
        // Normalization runs on open, so the children have already been changed by the time they
        // are rendered after this call.
        WhitespaceNormalizer.normalize(node);
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        buffer.addLine(MarkdownToken.newline());
        boolean nextIsTerm = false;
        var parent = node.getParent();
        if (parent != null) {
            List<HtmlNode> siblings = parent.getChildren();
            // The scan starts just after this node. With no parent, or when only isBlock()
            // siblings follow, nextIsTerm stays false and only one newline is written.
            int index = node.getSiblingIndex() + 1;
            while (index < siblings.size()) {
                var sibling = siblings.get(index);
                if (sibling.isBlock()) {
                    // Skip text nodes
                    index++;
                    continue;
                }
                nextIsTerm = "dt".equals(sibling.getTagName());
                break;
            }
        }
        // Add a second newline if the next element sibling is a term (dt).
        if (nextIsTerm) {
            buffer.addLine(MarkdownToken.newline());
        }
    }
}
