package uk.co.mivotor.ui.crawloverview.issues;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

import seo.spider.config.SegmentInfo;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.segments.SegmentBadges;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

/**
 * Table cell containing a bar of segment badges, each sized by the segment's count
 * for the row's filter.
 */
public final class SegmentBarCell
	extends TableCell<FilterSummary, Number> {

	/**
	 * The 1 pixel spacing between badges is not subtracted from the widths, so the badges can
	 * slightly overrun the cell.
	 */
	private final HBox barBox = new HBox(1);
	private final LimitsManager elementType;
	private final Supplier<List<SegmentInfo>> segmentsSupplier;

	SegmentBarCell(
		final LimitsManager elementType,
		final Supplier<List<SegmentInfo>> segmentsSupplier
	) {
		this.elementType = elementType;
		this.segmentsSupplier = segmentsSupplier;
		// Redo the badge sizes whenever the cell width changes
		this.widthProperty().addListener((__, ___, ____) -> {
			if (this.getTableRow() != null) {
				this.layoutBars();
			}
		});
	}

	/**
	 * Sizes each badge in proportion to its share of the total count of all badges,
	 * filling the current cell width.
	 */
	private void layoutBars() {
		final var maxWidth = (int) this.getWidth();
		final var total = this.barBox.getChildren()
			.stream()
			.mapToInt(n -> ((SegmentCount) n.getUserData()).count())
			.sum();

		for (final var badge : this.barBox.getChildren()) {
			final var size = (SegmentCount) badge.getUserData();
			// If every count is zero, total is 0 and each proportion is NaN.
			final var proportion = size.count() / (double) total;
			// With a width of 300 and counts 1 and 2, the badges get 100 and 200.
			final var width = maxWidth * proportion;
			((StackPane) badge).setPrefWidth(width);
		}
	}

	@Override
	protected final void updateItem(Number item, boolean empty) {
		super.updateItem(item, empty);
		// Badges are cleared first so a reused cell never shows another row's segments.
		this.barBox.getChildren().clear();
		final var row = this.getTableRow();
		final var summary = row == null ? null : row.getItem();
		if (empty || item == null || summary == null) {
			this.setText(null);
			this.setGraphic(null);
			return;
		}

		final var key = summary.getKey();
		final var segmentCounts = new ArrayList<SegmentCount>();

		// Segments with no issue for this row's key get no badge.
		for (var i = 0; i < this.segmentsSupplier.get().size(); i++) {
			final var segment = this.segmentsSupplier.get().get(i);
			final var issue = this.elementType.limitsFor(DiffType.CRAWL).getItem(segment.getIdx(), key);
			if (issue != null) {
				segmentCounts.add(new SegmentCount(segment, issue.getOccurrences()));
			}
		}

		// Order badges by segment name, ascending
		segmentCounts.sort(Comparator.comparing(c -> c.segment().getName()));

		for (final var segmentCount : segmentCounts) {
			final var badge = SegmentBadges.badgeFor(segmentCount.segment());
			final var tip = ControlFactory.tooltip(
				segmentCount.segment().getName() + " (" + segmentCount.count() + ")"
			);
			Tooltip.install(badge, tip);
			badge.setUserData(segmentCount);
			this.barBox.getChildren().add(badge);
		}

		// Ensure we have correct initial sizing
		this.layoutBars();
		this.setGraphic(this.barBox);
	}

}
