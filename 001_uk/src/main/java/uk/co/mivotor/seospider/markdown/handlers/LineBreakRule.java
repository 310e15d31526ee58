/*
 * Writes `<br>` as a line break. close does nothing.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Renders {@code <br>} as a Markdown hard line break. */
public final class LineBreakRule implements Rule2 {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Two trailing spaces mark a Markdown hard break. They are skipped when the line is
		// already blank, and inside skip-rendered code blocks, where a plain newline is enough.
		if (!buffer.lastLineIsBlank() && !context.isSkipRendering()) {
			buffer.addLine(MarkdownToken.raw("  "));
		}
		buffer.addLine(MarkdownToken.newline());
		// Inside code blocks the line prefix is written again, so the following code line keeps
		// its list indentation.
		if (context.isSkipRendering()) {
			ListIndenter.writePrefix(buffer, context);
		}
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
	}
}
