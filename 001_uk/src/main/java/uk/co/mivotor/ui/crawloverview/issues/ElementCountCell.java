package uk.co.mivotor.ui.crawloverview.issues;

import java.util.function.BiConsumer;

import javafx.scene.Cursor;

import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Count cell styled as a link: clicking a non-zero count passes the row's summary to the
 * click handler. Any non-zero entries are underlined and change cursors to provide a visual cue.
 */
public class ElementCountCell
	extends RightAlignedCell<FilterSummary> {

	private final CrawlDiffType diffSide;
	private final BiConsumer<CrawlDiffType, FilterSummary> clickHandler;

	public ElementCountCell(
		CrawlDiffType diffSide, BiConsumer<CrawlDiffType, FilterSummary> clickHandler
	) {
		this.diffSide = diffSide;
		this.clickHandler = clickHandler;
	}

	@Override
	protected void updateItem(Number item, boolean empty) {
		super.updateItem(item, empty);
		final var row = this.getTableRow();
		final var summary = row == null ? null : row.getItem();
		if (empty || item == null || summary == null) {
			this.setText(null);
			this.setUnderline(false);
			this.setHover(false);
			this.setOnMouseEntered(null);
			this.setOnMouseExited(null);
			this.setOnMouseClicked(null);
			return;
		}

		// Non-zero values have mouse hover "link-style" features attached
		this.setText(NumberFormat.USER.format(item));
		// Zero counts have nothing to filter to, so they get no link styling and no handlers.
		if (item.intValue() != 0) {
			this.setUnderline(true);
			this.setHover(true);
			this.setOnMouseEntered(e -> this.getScene().setCursor(Cursor.HAND));
			this.setOnMouseExited(e -> this.getScene().setCursor(Cursor.DEFAULT));
			// The summary is captured now, so the handler must be replaced on each update as rows
			// are reused.
			this.setOnMouseClicked(e -> this.clickHandler.accept(this.diffSide, summary));
		} else {
			this.setUnderline(false);
			this.setHover(false);
			// Handlers are cleared so a reused cell does not keep the link from its previous row.
			this.setOnMouseEntered(null);
			this.setOnMouseExited(null);
			this.setOnMouseClicked(null);
		}
	}
}
