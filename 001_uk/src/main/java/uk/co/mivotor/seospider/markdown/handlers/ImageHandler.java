/*
 * Builds one raw ![..](..) token from the element's alt, src and title attributes on open; close
 * writes nothing.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Renders {@code img} elements as Markdown image syntax.
 */
public final class ImageHandler implements Rule2 {

    @Override
    public void open(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        var attrs = new Delimiters(
            node.getAttribute("alt"),
            node.getAttributeValue("src"),
            node.getAttribute("title")
        );

        // When the Delimiters value reports no content, nothing at all is written for this
        // element.
        if (!attrs.hasContent()) {
            return;
        }

        // In the multiline case the node name is written as it is, and no image syntax is built.
        if (attrs.isMultiline()) {
            buffer.addLine(MarkdownToken.raw(node.getNodeName()));
            return;
        }

        var sb = new StringBuilder();
        sb.append("![");

        // A null part leaves its bracket pair empty, so a token such as ![]() is still produced.
        if (attrs.before() != null) {
            sb.append(attrs.before());
        }

        sb.append("](");

        if (attrs.content() != null) {
            sb.append(attrs.content());
        }

        // The after() part is added only when it is non-null, as a space followed by the value in
        // double quotes, before the closing parenthesis.
        if (attrs.after() != null) {
            sb.append(" \"").append(attrs.after()).append("\"");
        }

        sb.append(")");

        buffer.addLine(MarkdownToken.raw(sb.toString()));
    }

    @Override
    public void close(HtmlNode node, LineBuffer buffer, RenderContext ambient) {
        // img is void, no close needed
    }
}
