/*
 * Opens an ordinary link. The inherited close writes the `](url "title")` suffix.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Renders a regular {@code <a>} element. */
final class LinkRule extends AbstractLinkRule {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		buffer.addLine(MarkdownToken.raw("["));
		// Stores the href and title in the context, because close reads them from there and not
		// from the node.
		context.setLink(node.getAttributeValue("href"), node.getAttribute("title"));
	}
}
