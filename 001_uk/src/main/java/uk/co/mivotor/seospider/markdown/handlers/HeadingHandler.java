package uk.co.mivotor.seospider.markdown.handlers;

import java.util.List;
import java.util.stream.Collectors;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Handles links whose only child is a heading element ({@code h1}-{@code h6}), rendering them as
 * ATX-style Markdown headings.
 */
final class HeadingHandler extends AbstractLinkRule {

    private static final List<String> HEADING_TAGS = List.of("h1", "h2", "h3", "h4", "h5", "h6");

    /**
     * Returns true if the node's only child is a heading element.
     */
    static boolean isHeading(HtmlNode node) {
        List<HtmlNode> children;
        HtmlNode firstChild;
        // The single child must be an element, not text, and an h1 to h6 tag.
        return (children = node.getChildren()).size() == 1
            && !(firstChild = children.getFirst()).isBlock() // No direct text
            && HEADING_TAGS.contains(firstChild.getTagName());
    }

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ctx) {
        HtmlNode headerTag;
        // The second character of the tag gives the level; for example "h3" gives 3 and writes
        // "###".
        var depth = (headerTag = node.getChildren().getFirst()).getTagName()
            .charAt(1) - '0';

        String headerText;
        // A single text child is used as is; otherwise only direct text children are joined, and
        // text in nested elements is dropped.
        if (headerTag.getChildren().size() == 1
            && headerTag.getChildren().getFirst().isBlock()) {
            headerText = headerTag.getChildren().getFirst().getText();
        } else {
            headerText = new StringBuilder()
                .append(
                    headerTag
                        .getChildren()
                        .stream()
                        .filter(HtmlNode::isBlock)
                        .map(HtmlNode::getText)
                        .collect(Collectors.joining())
                )
                .toString();
        }

        // The heading element is replaced by its flattened text, so the children render as plain
        // link text.
        node.insertNode(headerTag, headerText);

        // Write ATX heading syntax, ie ## [Link
        var sb = new StringBuilder();
        sb.append("#".repeat(depth));
        sb.append(" [");

        buffer.addLine(MarkdownToken.raw(sb.toString()));

        // Set up link context
        ctx.setLink(node.getAttributeValue("href"), node.getAttribute("title"));
    }
}
