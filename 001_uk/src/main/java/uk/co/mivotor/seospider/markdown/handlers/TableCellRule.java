/*
 * Writes one cell of a pipe table row and counts it in the shared table state.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;

/** Renders a {@code <td>} or {@code <th>} as a single table cell. */
public final class TableCellRule implements Rule2 {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// The first cell of a row writes the list prefix and a leading "| ". Later cells write " |
		// ". For cells a and b the row begins "| a | b".
		if (context.getTable().getCellCount() > 0) {
			buffer.addLine(MarkdownToken.raw(" | "));
		} else {
			ListIndenter.writePrefix(buffer, context);
			buffer.addLine(MarkdownToken.raw("| "));
		}
		WhitespaceNormalizer.normalize(node);
		context.getTable().addCell();
		// enterTable here is paired with exitTable in close.
		context.enterTable();
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		context.exitTable();
	}
}
