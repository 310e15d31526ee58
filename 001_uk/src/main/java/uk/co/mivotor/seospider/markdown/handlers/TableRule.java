/*
 * Writes table rows as GitHub-Flavored Markdown table rows. TableCellRule writes each cell, and
 * this class writes the row's closing pipe.
 */
package uk.co.mivotor.seospider.markdown.handlers;

import java.util.Locale;
import uk.co.mivotor.seospider.markdown.HtmlNode;
import uk.co.mivotor.seospider.markdown.LineBuffer;
import uk.co.mivotor.seospider.markdown.ListIndenter;
import uk.co.mivotor.seospider.markdown.MarkdownToken;
import uk.co.mivotor.seospider.markdown.RenderContext;
import uk.co.mivotor.seospider.markdown.TableState;

/** Renders a table row as a row of a GitHub-Flavored Markdown table. */
public final class TableRule implements Rule2 {

	@Override
	public void open(HtmlNode node, LineBuffer buffer, RenderContext context) {
		TableState table = context.getTable();
		// startRow runs before isFirstRow is checked.
		table.startRow();

		if (!table.isFirstRow()) {
			return;
		}

		// Once we know the first row, we can write the separator.
		int cellCount = 0;
		// Counts td and th children of the row, comparing tags case-insensitively.
		for (HtmlNode child : node.getChildren()) {
			String tag = child.getTagName().toLowerCase(Locale.ROOT);
			if ("td".equals(tag) || "th".equals(tag)) {
				cellCount++;
			}
		}

		boolean hasHeaders = false;
		for (HtmlNode child : node.getChildren()) {
			if ("th".equalsIgnoreCase(child.getTagName())) {
				hasHeaders = true;
				break;
			}
		}

		// A header row with separator is synthesised only when the first row has no th and at
		// least one cell.
		boolean needsSeparator = !hasHeaders && cellCount > 0;
		if (!needsSeparator) {
			return;
		}

		// Insert an empty header row and GFM separator before the first-row cells.
		ListIndenter.writePrefix(buffer, context);
		// With 3 td cells, this writes "| | | |" followed by a newline, then the separator from
		// buildSeparator(3).
		buffer.addLine(MarkdownToken.raw("| ".repeat(cellCount) + "|\n"));

		String separator = context.getTable().buildSeparator(cellCount);
		ListIndenter.writePrefix(buffer, context);
		buffer.addLine(MarkdownToken.raw(separator));
	}

	@Override
	public void close(HtmlNode node, LineBuffer buffer, RenderContext context) {
		// Ends the row started by TableCellRule's "| ", so cells a and b become "| a | b |".
		buffer.addLine(MarkdownToken.raw(" |"));
		buffer.addLine(MarkdownToken.newline());
		String line = context.getTable().endRow();
		// Any non-blank line returned by endRow is written on its own prefixed line after the row.
		if (!line.isBlank()) {
			ListIndenter.writePrefix(buffer, context);
			buffer.addLine(MarkdownToken.raw(line));
		}
	}
}
