package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Rendering behaviour for one known HTML element, applied when its node opens and closes. */
public interface Rule2 {
	/**
	 * Shared handler for elements needing no output; being stateless it can be reused.
	 */
	Rule2 noop = new NoOpHandler();

	void open(HtmlNode node, LineBuffer buffer, RenderContext context);

	void close(HtmlNode node, LineBuffer buffer, RenderContext context);
}
