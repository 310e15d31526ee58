/*
 * Separates a block element from the text around it. The spacing depends on whether the element is
 * inside a link or a list.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Renders the line breaks and spacing around a block element. */
public final class ParagraphBreakRule implements Rule2 {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Inside a link only a single newline is added.
		if (context.isInLink()) {
			buffer.addLine(MarkdownToken.newline());
			return;
		}
		// At top level, two newlines give a blank line.
		if (!context.getLinePrefix().isNested()) {
			buffer.addLine(MarkdownToken.newline());
			buffer.addLine(MarkdownToken.newline());
			return;
		}
		// Inside a list, a newline plus the line prefix keeps the block attached to the list item.
		buffer.addLine(MarkdownToken.newline());
		ListIndenter.writePrefix(buffer, context);
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		buffer.addLine(MarkdownToken.newline());
		buffer.addLine(MarkdownToken.newline());
	}
}
