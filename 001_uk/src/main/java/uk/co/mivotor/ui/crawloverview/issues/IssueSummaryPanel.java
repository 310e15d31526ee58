/*
 * Fills an issue overview table and its severity toggle labels from filter summaries that compare
 * the current crawl with the previous one. refresh rebuilds the columns, and their count cells
 * call back into onElementClicked so that a click opens the matching filter on the element panel.
 * updateView counts each crawl's issues under that crawl's own issue overrides, then writes each
 * count and its change into a toggle button label. Both methods use the table, toggles, results
 * and element panel inherited from OverviewPanel.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.config.IssueOverridesConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Table showing issue counts for the current crawl, compared with the previous crawl.
 */
public final class IssueSummaryPanel extends OverviewPanel {

	/**
	 * Re-read on every updateView call, so the counts follow the latest element list.
	 */
	private final Supplier<List<FilterSummary>> elementsSupplier;
	/**
	 * When true, summaries with a zero count still take part in the issue and disabled counts. It
	 * is read again on each updateView call.
	 */
	private final BooleanSupplier showZeroRows;

	/**
	 * The table, toggles, element panel, results and limits go to OverviewPanel, and only the two
	 * suppliers are kept here.
	 */
	IssueSummaryPanel(
		TableView<FilterSummary> table,
		SeverityToggles toggles,
		SeoElementPanel elementPanel,
		CrawlSessionResults results,
		LimitsManager limits,
		Supplier<List<FilterSummary>> elementsSupplier,
		BooleanSupplier showZeroRows
	) {
		super(table, toggles, elementPanel, results, limits);
		this.elementsSupplier = elementsSupplier;
		this.showZeroRows = showZeroRows;
	}

	@Override
	public final void updateView() {
		// Both suppliers are read once here, so every count below works on the same list and the
		// same zero-row setting.
		final var elements = this.elementsSupplier.get();
		final var zeros = this.showZeroRows.getAsBoolean();
		// Each crawl is judged by its own issue overrides, so a filter switched off in only one
		// crawl counts as reported on one side and as disabled on the other.
		final IssueOverridesConfig current = this
			.results
			.getSession(DiffType.DIFF_CURRENT)
			.getConfig()
			.getIssueOverridesConfig();
		final IssueOverridesConfig previous =
			this
				.results
				.getSession(DiffType.DIFF_PREVIOUS)
				.getConfig()
				.getIssueOverridesConfig();

		// The current side uses the primary count and item, and the previous side below uses the
		// fallback count and item. A summary whose primary count is 0 is dropped here unless zero
		// rows are shown.
		final var currentIssues =
			elements
				.stream()
				.filter(i -> zeros || i.getPrimaryCount() > 0)
				.filter(i -> current.isReported(i.getKey()))
				.map(FilterSummary::getPrimaryItem)
				.toList();
		final var previousIssues =
			elements
				.stream()
				.filter(i -> zeros || i.getFallbackCount() > 0)
				.filter(i -> previous.isReported(i.getKey()))
				.map(FilterSummary::getFallbackItem)
				.toList();

		// diff holds current minus previous for each severity; for example, 12 current issues and
		// 15 previous give -3.
		final var currentCounts = IssueCounts.fromIssues(currentIssues);
		final var diff = currentCounts.minus(IssueCounts.fromIssues(previousIssues));
		// Maps a change to a down triangle when negative, an up triangle when positive and an
		// empty string when zero, following the negative, zero, positive argument order that
		// ChangeColour uses with selectBySign.
		final IntFunction<String> arrow = i ->
			TextUtils2.selectBySign(i, "\u25BC", "", "\u25B2");

		// Each button label is a translated message filled with the count, its change and the
		// arrow.
		this.severityToggles.getIssueButton()
			.setText(
				Messages.translate(
					"overviewpanel.issues.issues",
					formatWithPercent(currentCounts.issues(), diff.issues(), arrow)
				)
			);
		this.severityToggles.getWarningButton()
			.setText(
				Messages.translate(
					"overviewpanel.issues.warnings",
					formatWithPercent(
						currentCounts.warnings(),
						diff.warnings(),
						arrow
					)
				)
			);
		this.severityToggles.getOpportunityButton()
			.setText(
				Messages.translate(
					"overviewpanel.issues.opportunities",
					formatWithPercent(
						currentCounts.opportunities(),
						diff.opportunities(),
						arrow
					)
				)
			);
		// The all button shows the combined count across severities together with its combined
		// change.
		this.severityToggles.getAllButton()
			.setText(
				Messages.translate(
					"overviewpanel.issues.total",
					formatWithPercent(currentCounts.total(), diff.total(), arrow)
				)
			);

		// Count the filters that are not reported in each crawl
		final var currentDisabled = elements
			.stream()
			.filter(i -> zeros || i.getPrimaryCount() > 0)
			.filter(i -> !current.isReported(i.getKey()))
			.count();
		final var previousDisabled = elements
			.stream()
			.filter(i -> zeros || i.getFallbackCount() > 0)
			.filter(i -> !previous.isReported(i.getKey()))
			.count();

		// The disabled filter counts are shown on the total button; for example, 5 disabled now
		// and 7 before give a change of -2 with a down triangle.
		this.severityToggles.getTotalButton()
			.setText(
				Messages.translate(
					"overviewpanel.issues.disabled",
					formatWithPercent(
						(int) currentDisabled,
						(int) (currentDisabled - previousDisabled),
						arrow
					)
				)
			);
	}

	/**
	 * Builds the table columns.
	 */
	@Override
	public final void refresh() {
		TableColumn<FilterSummary, String> issueNameCol = IssueColumns.issueNameColumn(
			250.0
		);
		TableColumn<FilterSummary, ?> issueTypeCol =
			IssueColumns.createColumn(
				"overviewpanel.issues.issue_type",
				i -> new SimpleObjectProperty<>(i.getItemType()),
				IssueTypeCell::new
			);

		TableColumn<FilterSummary, ?> issuePriorityCol =
			IssueColumns.createColumn(
				"overviewpanel.issues.issue_priority",
				i -> new SimpleObjectProperty<>(i.getItemKind()),
				IssuePriorityCell::new
			);

		// The current and previous URL count cells are told which side they show, so a click
		// filters the element panel to that crawl.
		TableColumn<FilterSummary, Number> currentUrlsCount =
			IssueColumns.createColumn(
				"overviewpanel.issues.current_urls",
				i -> new SimpleIntegerProperty(i.getPrimaryCount()),
				() -> new ElementCountCell(CrawlDiffType.CURRENT, this::onElementClicked)
			);

		TableColumn<FilterSummary, Number> prevUrlsCount =
			IssueColumns.createColumn(
				"overviewpanel.issues.previous_urls",
				i -> new SimpleIntegerProperty(i.getFallbackCount()),
				() -> new ElementCountCell(CrawlDiffType.PREVIOUS, this::onElementClicked)
			);

		// NEGATIVE_GREEN gives a rising count the red id and a falling count the green one, so a
		// change of +4 is red, -4 is green and zero gets no id.
		TableColumn<FilterSummary, Number> changeCount =
			IssueColumns.createColumn(
				"overviewpanel.issues.change",
				i -> new SimpleIntegerProperty(i.getDifference()),
				() -> new ColouredCountCell<>(ChangeColour.NEGATIVE_GREEN)
			);

		TableColumn<FilterSummary, Number> changePercentage =
			IssueColumns.createColumn(
				"overviewpanel.issues.percent_change",
				i -> new SimpleDoubleProperty(i.getPercentChange()),
				() -> new ChangeCell<>(ChangeColour.NEGATIVE_GREEN)
			);

		// Added and new counts use red cells, while removed and missing counts use green cells.
		// Each cell passes its own CrawlDiffType to the shared click handler.
		TableColumn<FilterSummary, Number> addedCount =
			IssueColumns.createColumn(
				"overviewpanel.issues.added",
				i -> new SimpleIntegerProperty(i.getOkCount()),
				() -> new RedCountCell(CrawlDiffType.ADDED, this::onElementClicked)
			);
		TableColumn<FilterSummary, Number> newCount =
			IssueColumns.createColumn(
				"overviewpanel.issues.new",
				i -> new SimpleIntegerProperty(i.getWarnCount()),
				() -> new RedCountCell(CrawlDiffType.NEW, this::onElementClicked)
			);
		TableColumn<FilterSummary, Number> rmCount =
			IssueColumns.createColumn(
				"overviewpanel.issues.removed",
				i -> new SimpleIntegerProperty(i.getErrorCount()),
				() -> new GreenTableCell(CrawlDiffType.REMOVED, this::onElementClicked)
			);
		TableColumn<FilterSummary, Number> mCount =
			IssueColumns.createColumn(
				"overviewpanel.issues.missing",
				i -> new SimpleIntegerProperty(i.getTotalCount()),
				() -> new GreenTableCell(CrawlDiffType.MISSING, this::onElementClicked)
			);

		// Under the unconstrained policy, columns keep their own widths and are not stretched to
		// fill the table.
		this.table.setColumnResizePolicy(TableView.UNCONSTRAINED_RESIZE_POLICY);
		// Clear any existing columns
		this.table.getColumns().clear();
		// Set priorities as default order
		this.table.getSortOrder().add(issuePriorityCol);
		// The columns appear in the order listed. Calling refresh again replaces them because of
		// the clear above.
		this.table.getColumns()
			.addAll(
				List.of(
					issueNameCol,
					issueTypeCol,
					issuePriorityCol,
					currentUrlsCount,
					prevUrlsCount,
					changeCount,
					changePercentage,
					addedCount,
					newCount,
					rmCount,
					mCount
				)
			);
	}

	// Applies the clicked summary's element filter to the element panel
	private void onElementClicked(CrawlDiffType diffSide, FilterSummary summary) {
		// Only the clicked side and the filter tab's dev name reach the element panel; the count
		// itself is not passed on.
		this.panel.applyFilterToTab(diffSide, summary.getKey().getTab().getDevName());
	}

	private static String formatWithPercent(
		final int count,
		final int change,
		final IntFunction<String> arrow
	) {
		// For example, a count of 12 with a change of -3 gives "12 (-3 ▼)", and a change of 0 ends
		// with an empty arrow.
		return String.format("%d (%d %s)", count, change, arrow.apply(change));
	}
}
