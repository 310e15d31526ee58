/*
 * Writes h1–h6 as ATX heading lines. open records the buffer index where the "#" marker goes on
 * the context's list-number stack. close pops that index to tidy the heading's text into a single
 * line.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Renders {@code h1}-{@code h6} as ATX heading lines. */
public final class HeadingRule implements Rule2 {

	private final int level;

	private HeadingRule(int level) {
		this.level = level;
	}

	public static HeadingRule forLevel(int level) {
		return new HeadingRule(level);
	}

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Start heading on its own line, with spacing only at the top level.
		buffer.addLine(MarkdownToken.newline());
		// The blank line before the heading is added only outside lists, which keeps nested
		// headings attached to their list item.
		if (!context.getLinePrefix().isNested()) {
			buffer.addLine(MarkdownToken.newline());
		}

		ListIndenter.writePrefix(buffer, context);
		// This must stay paired with the pop in close, because the stack is shared with other
		// users of the context.
		context.pushListNumber(buffer.size());
		buffer.addLine(MarkdownToken.raw("#".repeat(level) + " "));
		WhitespaceNormalizer.normalize(node);
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		int listNumber = context.popListNumber();
		// Collapses blank lines inside the heading text, then cuts trailing blanks back to the
		// marker. The heading is ended with two newlines only if content still follows the
		// recorded start.
		buffer.collapseBlankLines(listNumber + 1);
		buffer.truncateAfterBlanks(listNumber);
		if (buffer.size() > listNumber) {
			buffer.trimLastLine();
			buffer.addLine(MarkdownToken.newline());
			buffer.addLine(MarkdownToken.newline());
		}
	}
}
