package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Renders a block element with blank-line spacing. */
public final class ParagraphRule implements Rule2 {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Fresh block context: reset any table state, then add spacing.
		context.getTable().reset();
		buffer.addLine(MarkdownToken.newline());
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Two newlines leave a blank line so the next block starts a new paragraph.
		buffer.addLine(MarkdownToken.newline());
		buffer.addLine(MarkdownToken.newline());
	}
}
