/*
 * Adds blank-line spacing before and after an element, but only at top level.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Surrounds an element with blank lines when it is not nested. */
public final class VoidElementRule implements Rule2 {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Inside a list nothing is added, so the list item is not split by a blank line.
		if (!context.getLinePrefix().isNested()) {
			buffer.addLine(MarkdownToken.newline());
			buffer.addLine(MarkdownToken.newline());
		}
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// close uses the same check as open, so the spacing comes in matching pairs.
		if (!context.getLinePrefix().isNested()) {
			buffer.addLine(MarkdownToken.newline());
			buffer.addLine(MarkdownToken.newline());
		}
	}
}
