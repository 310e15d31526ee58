/*
 * Writes a `<pre>` element as a fenced code block. open writes the opening fence, plus a language
 * tag taken from a `code` child's class, and turns on skip-rendering so the body is emitted
 * without normal Markdown handling. close turns skip-rendering off and writes a matching fence.
 * Both methods recompute the fence from the same node, so the two fences have the same length.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.Backticks;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/**
 * Renders block-level {@code <pre>} elements as fenced code blocks. The fence
 * length adjusts to avoid collisions with backtick runs inside the content.
 */
public final class FencedCodeRule implements Rule2 {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Blank content produces no output at all. close makes the same check, so it never writes
		// a lone closing fence.
		if (isEmpty(node)) {
			return;
		}
		String fence = fence(node);
		String language = "";
		for (HtmlNode child : node.getChildren()) {
			// Only the first `code` child is checked, and the loop stops there even when it has no
			// usable class.
			if ("code".equals(child.getTagName())) {
				String classAttr = child.getAttribute("class");
				if (!classAttr.isBlank()) {
					String cls = classAttr.trim();
					if (cls.startsWith("language-")) {
						// For example, "language-java" drops its 9-character prefix and leaves
						// "java". Likewise "lang-js" leaves "js".
						language = cls.substring(9);
					} else if (cls.startsWith("lang-")) {
						language = cls.substring(5);
					}
				}
				break;
			}
		}

		buffer.addLine(MarkdownToken.raw(fence + language));
		buffer.addLine(MarkdownToken.newline());
		ListIndenter.writePrefix(buffer, context);

		// Skip-rendering stays on until close, so the children between the fences are handled
		// under that flag.
		context.setSkipRendering(true);
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		if (isEmpty(node)) {
			return;
		}
		context.setSkipRendering(false);
		buffer.addLine(MarkdownToken.newline());
		ListIndenter.writePrefix(buffer, context);

		buffer.addLine(MarkdownToken.raw(fence(node)));
		buffer.addLine(MarkdownToken.newline());

		// Block element spacing
		buffer.addLine(MarkdownToken.newline());

	}

	private static boolean isEmpty(HtmlNode node) {
		return node.getText().isBlank();
	}

	private static String fence(HtmlNode node) {
		int maxRun = maxBacktickRun(node);
		// The fence is one backtick longer than the longest run in the text, and never shorter
		// than 3. No backticks gives a 3-backtick fence, and a run of 4 gives a 5-backtick fence.
		int fenceLength = Math.max(3, maxRun + 1);
		return "`".repeat(fenceLength);
	}

	private static int maxBacktickRun(HtmlNode node) {
		int max = 0;
		for (HtmlNode child : node.getChildren()) {
			if (child.isBlock()) {
				max = Math.max(max, Backticks.maxRun(child.getText()));
			} else {
				max = Math.max(max, maxBacktickRun(child));
			}
		}
		return max;
	}
}
