package uk.co.mivotor.utils.W.d.l;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Line chart showing usage over time. Groups data by month or day depending on the selected {@link
 * UsagePeriod}. At most 50 points are plotted; longer series are sampled evenly along the x axis.
 */
public final class UsageChart extends VBox implements PeriodListener {

	private static final DateTimeFormatter DAY_FORMATTER = DateTimeFormatter
		.ofPattern("MMM d");
	private static final DateTimeFormatter MONTH_FORMATTER = DateTimeFormatter
		.ofPattern("MMM yyyy");

	private final uk.co.mivotor.utils.a.a.UsageEvent stats;
	private final XYChart.Series<String, Number> series;

	private UsagePeriod period;
	private boolean cumulative;

	public UsageChart(final uk.co.mivotor.utils.a.a.UsageEvent stats) {
		this.stats = stats;
		this.period = UsagePeriod.ALL_TIME;
		this.cumulative = true;

		final var xAxis = new CategoryAxis();
		xAxis.setTickMarkVisible(false);
		xAxis.setGapStartAndEnd(false);
		final var yAxis = new NumberAxis();
		yAxis.setMinorTickVisible(false);

		series = new XYChart.Series<>();

		final var chart = new LineChart<>(xAxis, yAxis);
		chart.getData().add(series);
		chart.setLegendVisible(false);
		chart.setAnimated(false);
		chart.setCreateSymbols(false);
		chart.setHorizontalGridLinesVisible(false);
		chart.setStyle(
			"CHART_COLOR_1: #73b72b;"); // lime color
		chart.setPrefHeight(300);
		VBox.setVgrow(chart, Priority.ALWAYS);

		this.getChildren().add(chart);

		// The first load uses ALL_TIME in cumulative mode, matching the defaults the dialog's
		// period toggle and checkbox start with.
		refresh();
	}

	@Override
	public final void onPeriodChanged(final UsagePeriod period) {
		this.period = period;
		refresh();
	}

	/**
	 * Controls whether the chart shows running totals or individual period values.
	 *
	 * @param cumulative true for running total, false for incremental usage per period
	 */
	public final void setCumulative(final boolean cumulative) {
		this.cumulative = cumulative;
		refresh();
	}

	private void refresh() {
		final String accountName = stats.key();
		final String startDate = period.startDate();
		final String endDate = period.endDate();

		// ALL_TIME has no start date, so it is the only period that fetches usage without a date
		// range.
		Map<String, Long> rawUsage = startDate != null
			? uk.co.mivotor.utils.a.a.UsageEventService.readDailyCounts(accountName,
			startDate, endDate)
			: uk.co.mivotor.utils.a.a.UsageEventService.readDailyCounts(accountName);
		Map<String, Long> usageMap = groupByPeriod(rawUsage, period);

		DateTimeFormatter formatter = formatterFor(period);

		// Build parallel labels and values lists so we can decimate uniformly
		List<String> labels = new ArrayList<>(usageMap.size());
		List<Long> values = new ArrayList<>(usageMap.size());
		long runningTotal = 0;
		for (Map.Entry<String, Long> entry : usageMap.entrySet()) {
			// The running total is added up even when not cumulative, so switching modes only
			// changes which value goes into the list.
			runningTotal += entry.getValue();
			labels.add(
				LocalDate.parse(entry.getKey()).format(formatter));
			values.add(cumulative ? runningTotal : entry.getValue());
		}

		// The series is cleared before refilling, so each refresh replaces the chart data rather
		// than appending to it.
		series.getData().clear();

		int n = labels.size();
		// Up to 50 points are plotted one for one.
		if (n <= 50) {
			for (int i = 0; i < n; i++) {
				series.getData()
					.add(new XYChart.Data<>(labels.get(i), values.get(i)));
			}
			return;
		}

		for (int i = 0; i < 50; i++) {
			// With more than 50 points, 50 indices are spread evenly from 0 to n-1 so the first
			// and last are always kept; e.g. n = 99 gives 0, 2, 4 ... 98. The long cast keeps i *
			// (n - 1) from overflowing int.
			int srcIdx = (int) ((long) i * (n - 1) / 49);
			series.getData().add(
				new XYChart.Data<>(labels.get(srcIdx), values.get(srcIdx)));
		}
	}

	private static Map<String, Long> groupByPeriod(
		final Map<String, Long> usageMap, final UsagePeriod period) {

		if (period == UsagePeriod.THIS_MONTH) {
			// Within a single month the daily values are shown as they are
			return usageMap;
		}

		// Group days into months
		Map<String, Long> grouped = new LinkedHashMap<>();
		for (Map.Entry<String, Long> entry : usageMap.entrySet()) {
			// Days are merged into the first day of their month; the LinkedHashMap keeps
			// first-seen order, so the source order sets the x axis order.
			String monthStart = LocalDate.parse(entry.getKey())
				.withDayOfMonth(1).toString();
			grouped.merge(monthStart, entry.getValue(), Long::sum);
		}
		return grouped;
	}

	private static DateTimeFormatter formatterFor(final UsagePeriod period) {
		if (period == UsagePeriod.THIS_MONTH) {
			return DAY_FORMATTER;
		}
		return MONTH_FORMATTER;
	}
}
