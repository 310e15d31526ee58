package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.LinkTarget;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Common behaviour for link handlers: close writes the
 * {@code ](url "title")} suffix, unless the buffer was truncated back
 * past the link's start.
 */
abstract class AbstractLinkRule implements ElementHandler {

	@Override
	public void close(LineBuffer buffer, RenderContext context, int pushCount) {
		// Drops trailing blank output back to just after the opening bracket.
		buffer.truncateAfterBlanks(pushCount - 1);
		// If the buffer fell below the link's start, the "[" is gone, so no suffix is written.
		if (buffer.size() < pushCount) {
			return;
		}

		LinkTarget target = context.getLink();
		StringBuilder suffix = new StringBuilder();
		suffix.append("](").append(target.url());
		// A blank title is omitted, giving "](url)" rather than "](url \"\")".
		if (!target.title().isBlank()) {
			suffix.append(" \"").append(target.title()).append("\"");
		}
		suffix.append(")");

		buffer.addLine(MarkdownToken.raw(suffix.toString()));
	}
}
