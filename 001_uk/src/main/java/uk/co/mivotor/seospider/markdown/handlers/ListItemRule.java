/*
 * Tracks list nesting on the context's line prefix.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Opens and closes one list nesting level. */
public final class ListItemRule implements Rule2 {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Each open pushes one unordered level, and each close pops one.
		context.getLinePrefix().pushUnorderedList();
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		context.getLinePrefix().pop();
		// The blank line is written only once the outermost level closes, so nested lists stay
		// tight.
		if (!context.getLinePrefix().isNested()) {
			buffer.addLine(MarkdownToken.newline());
			buffer.addLine(MarkdownToken.newline());
		}
	}
}
