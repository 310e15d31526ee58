package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.Backticks;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Renders {@code <code>} as a fenced code block; {@link #containsBr} tells
 * whether an element's content contains {@code <br>} elements.
 */
public final class CodeSpanRule implements Rule2 {

	/** True if any descendant of {@code node} is a {@code <br>} element. */
	public static boolean containsBr(HtmlNode node) {
		// Keeps iterating after a match, so the whole subtree is walked each time.
		boolean found = false;
		for (HtmlNode child : node.getChildren()) {
			found = found || "br".equals(child.getTagName()) || containsBr(child);
		}
		return found;
	}

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Fenced code block (contains <br>)
		stripNewlines(node);
		// Two newlines put the fence on its own line after a blank line, as a block must start.
		buffer.addLine(MarkdownToken.newline());
		buffer.addLine(MarkdownToken.newline());
		ListIndenter.writePrefix(buffer, context);

		buffer.addLine(MarkdownToken.raw(fence(node)));

		buffer.addLine(MarkdownToken.newline());

		ListIndenter.writePrefix(buffer, context);
		// Content is written raw until close resets this; LineBreakRule checks the flag.
		context.setSkipRendering(true);
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Fenced code block closing
		context.setSkipRendering(false);
		buffer.addLine(MarkdownToken.newline());
		ListIndenter.writePrefix(buffer, context);

		// Recomputed from the same content as open, so both fences have equal length.
		buffer.addLine(MarkdownToken.raw(fence(node)));
		buffer.addLine(MarkdownToken.newline());
		buffer.addLine(MarkdownToken.newline());

	}

	/**
	 * Builds the fence for a {@code <code>} element: at least three backticks,
	 * one longer than any backtick run in the content, so the content cannot
	 * close the block early.
	 */
	private static String fence(HtmlNode node) {
		int max = maxBacktickRun(node);
		int fenceLength = Math.max(3, max + 1);
		return "`".repeat(fenceLength);
	}

	private static int maxBacktickRun(HtmlNode node) {
		int max = 0;
		for (HtmlNode child : node.getChildren()) {
			// Block children give text directly; other children are descended into.
			max = Math.max(
				max,
				child.isBlock()
					? Backticks.maxRun(child.getText())
					: maxBacktickRun(child)
			);
		}
		return max;
	}

	private static void stripNewlines(HtmlNode node) {
		for (HtmlNode child : node.getChildren()) {
			if (child.isBlock()) {
				// Both LF and CR are removed, so CRLF input leaves no stray carriage return.
				child.setText(child.getText().replace("\n", "").replace("\r", ""));
			} else {
				stripNewlines(child);
			}
		}
	}
}
