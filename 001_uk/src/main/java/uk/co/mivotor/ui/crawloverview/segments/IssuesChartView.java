package uk.co.mivotor.ui.crawloverview.segments;

import static uk.co.mivotor.utils.bg.controls.ControlFactory.toggleButton;

import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.BarChartWithLegend;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.ui.crawloverview.segments.table.SegmentGrouping;
import uk.co.mivotor.utils.ui.ColorUtils;

/**
 * Overview chart of the segments: one bar per segment, stacked by issue type or by issue priority,
 * counting issues or URLs as the mode toggle says.
 */
final class IssuesChartView extends BaseChartView {

	private final Node groupingBar;
	/**
	 * Starts with the DEFAULT grouping, matching the toggle the constructor selects.
	 */
	private ChartSeriesSource seriesSource = sourceFor(SegmentGrouping.DEFAULT);

	IssuesChartView(CrawlSessionResults crawl, ResultsState state, LimitsManager limits) {
		// Bar colours come from seriesColour, keyed by series name.
		super(crawl, state, limits, (xAxis, yAxis) -> new BarChartWithLegend<>(xAxis, yAxis, IssuesChartView::seriesColour));
		HBox container = new HBox();
		container.setPadding(new Insets(0, 8, 0, 8));
		ToggleGroup toggleGroup = new ToggleGroup();
		RadioButton typeButton = toggleButton(Messages.translate("overviewpanel.segments.issue_type"));
		typeButton.setToggleGroup(toggleGroup);
		// The number and meaning of the series change with the grouping, so the data is rebuilt.
		typeButton.setOnAction(evt -> {
			seriesSource = sourceFor(SegmentGrouping.ISSUE_TYPE);
			refreshData();
		});
		RadioButton priorityButton = toggleButton(Messages.translate("overviewpanel.segments.issue_priority"));
		priorityButton.setToggleGroup(toggleGroup);
		priorityButton.setOnAction(evt -> {
			seriesSource = sourceFor(SegmentGrouping.ISSUE_PRIORITY);
			refreshData();
		});
		// Selecting the toggle fires no action handler, so the data is not rebuilt here; the
		// source already matches DEFAULT.
		toggleGroup.selectToggle(SegmentGrouping.DEFAULT == SegmentGrouping.ISSUE_TYPE ? typeButton : priorityButton);
		// The priority button is placed before the type button, whatever the default is.
		container.getChildren().addAll(priorityButton, typeButton);
		this.groupingBar = container;
	}

	/**
	 * Adds the issues/URLs mode bar, then the grouping bar; the same grouping bar is reused each
	 * time this chart is selected.
	 */
	@Override
	public final void clearControls(HBox controlsBox) {
		super.clearControls(controlsBox);
		controlsBox.getChildren().add(createToggleBar());
		// A node has one parent, so adding the bar to this box takes it out of any box it was in
		// before.
		controlsBox.getChildren().add(groupingBar);
	}

	@Override
	protected final ObservableList<Series<String, Number>> createSeries() {
		// Comes from the current source, so after a grouping switch the series are the new
		// source's.
		return seriesSource.getSeries();
	}

	@Override
	protected final void updateValues() {
		seriesSource.refresh();
	}

	@Override
	protected final void updateCategories() {
		// One category per segment, in segment order.
		categories.setAll(segments.stream().map(SegmentInfo::getName).toList());
	}

	/**
	 * The switch has no default, so a new grouping value will not compile until it is given a
	 * source here.
	 */
	private ChartSeriesSource sourceFor(SegmentGrouping grouping) {
		return switch (grouping) {
			case ISSUE_PRIORITY -> new SegmentSeriesSource(this);
			case ISSUE_TYPE -> new SegmentSeriesProvider(this);
		};
	}

	/**
	 * Series are named by issue priority or issue type; a priority and the type of the same rank
	 * share a colour, and any other name gets grey.
	 */
	private static Color seriesColour(String name) {
		// Names are compared with the localized names, so matching follows the current language. A
		// name that matches neither set falls through to grey.
		if (name.equals(IssuePriority.HIGH.getLocalizedName()) || name.equals(IssueType.ISSUE.getLocalizedName())) {
			return ColorUtils.CLIENT_ERROR;
		}
		if (name.equals(IssuePriority.MEDIUM.getLocalizedName()) || name.equals(IssueType.WARNING.getLocalizedName())) {
			return ColorUtils.DARK_YELLOW;
		}
		if (name.equals(IssuePriority.LOW.getLocalizedName()) || name.equals(IssueType.OPPORTUNITY.getLocalizedName())) {
			return ColorUtils.CANONICALISED;
		}
		return ColorUtils.MID_GREY;
	}
}
