/*
 * Plots one line series of daily usage counts for a single key, read through UsageEventService for
 * the current period. The constructor builds the chart around a series field and draws it once.
 * setPeriod and setCumulative each store their value and redraw. refresh reads the daily counts
 * and merges them into months unless the period is THIS_MONTH. It then turns the date keys into
 * axis labels, plots either running totals or raw values, and keeps at most 50 points.
 */
package uk.co.mivotor.utils.usage.panel;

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

import uk.co.mivotor.utils.a.a.UsageEvent;
import uk.co.mivotor.utils.a.a.UsageEventService;

/**
 * Line chart showing usage trends over the selected time
 * period. THIS_MONTH shows daily data points; other periods
 * show one point per month. Values are cumulative unless
 * cumulative mode is switched off.
 */
public final class TrendChart extends VBox implements PeriodAware {

	/**
	 * Short day labels such as a month abbreviation and day number; the month text depends on the
	 * default locale.
	 */
	private static final DateTimeFormatter DAY_FORMATTER =
			DateTimeFormatter.ofPattern("MMM d");
	private static final DateTimeFormatter MONTH_FORMATTER =
			DateTimeFormatter.ofPattern("MMM yyyy");

	private final UsageEvent dataSource;
	private final XYChart.Series<String, Number> series;
	private TimePeriod period;
	private boolean cumulative;

	public TrendChart(final UsageEvent dataSource) {
		this.dataSource = dataSource;
		// The first draw in the constructor uses these defaults, all time and cumulative.
		this.period = TimePeriod.ALL_TIME;
		this.cumulative = true;

		final CategoryAxis xAxis = new CategoryAxis();
		xAxis.setTickMarkVisible(false);
		xAxis.setGapStartAndEnd(false);
		final NumberAxis yAxis = new NumberAxis();
		yAxis.setMinorTickVisible(false);

		this.series = new XYChart.Series<>();
		final LineChart<String, Number> chart = new LineChart<>(xAxis, yAxis);
		chart.getData().add(series);
		chart.setLegendVisible(false);
		chart.setAnimated(false);
		chart.setCreateSymbols(false);
		chart.setHorizontalGridLinesVisible(false);
		chart.setStyle("CHART_COLOR_1: #73b72b;");
		chart.setPrefHeight(300);

		VBox.setVgrow(chart, Priority.ALWAYS);
		getChildren().add(chart);
		refresh();
	}

	@Override
	public void setPeriod(final TimePeriod newPeriod) {
		this.period = newPeriod;
		refresh();
	}

	public void setCumulative(final boolean cumulative) {
		this.cumulative = cumulative;
		refresh();
	}

	private void refresh() {
		final String key = dataSource.key();
		final String start = period.getStartDate();
		final String end = period.getEndDate();
		final Map<String, Long> daily;
		// A null start date means the period has no lower bound, so the key-only read is used and
		// the end date is ignored.
		if (start != null) {
			daily = UsageEventService.readDailyCounts(
					key, start, end);
		} else {
			daily = UsageEventService.readDailyCounts(key);
		}

		final Map<String, Long> data =
				aggregateByMonth(daily, period);
		final DateTimeFormatter formatter =
				pickFormatter(period);
		// Accumulates in the map's iteration order; for example, counts 3, 5 and 2 plot as 3, 8
		// and 10 in cumulative mode.
		long runningTotal = 0;
		final List<String> labels =
				new ArrayList<>(data.size());
		final List<Long> values =
				new ArrayList<>(data.size());
		for (final var entry : data.entrySet()) {
			runningTotal += entry.getValue();
			labels.add(LocalDate.parse(entry.getKey())
					.format(formatter));
			values.add(cumulative
					? runningTotal : entry.getValue());
		}

		// Cleared before refilling so points from the previous period or mode do not stay on the
		// chart.
		series.getData().clear();
		final int n = labels.size();
		if (n <= 50) {
			for (int i = 0; i < n; i++) {
				series.getData().add(
						new XYChart.Data<>(
								labels.get(i),
								values.get(i)));
			}
		} else {
			// Sample 50 evenly spaced points, keeping the first and last
			for (int i = 0; i < 50; i++) {
				// Spreads 50 indices over 0 to n-1 with floored division; for n = 120, i = 1 gives
				// 2 and i = 49 gives 119. The long cast keeps i*(n-1) from overflowing int for
				// very large n.
				final int srcIdx = (int) ((long) i * (n - 1)
						/ 49L);
				series.getData().add(
						new XYChart.Data<>(
								labels.get(srcIdx),
								values.get(srcIdx)));
			}
		}
	}

	/**
	 * Aggregates daily counts into one entry per calendar month,
	 * unless the period is THIS_MONTH.
	 * Each key becomes the first day of the month (e.g. "2024-12-01").
	 */
	private static Map<String, Long> aggregateByMonth(
			final Map<String, Long> daily,
			final TimePeriod period) {
		// The daily map is returned as is, so THIS_MONTH keeps one point per day.
		if (period == TimePeriod.THIS_MONTH) {
			return daily;
		}
		final Map<String, Long> monthly = new LinkedHashMap<>();
		for (final var entry : daily.entrySet()) {
			final LocalDate date = LocalDate.parse(entry.getKey());
			// Any day in a month maps to its first day, so "2024-12-17" becomes "2024-12-01".
			// merge sums the counts, and LinkedHashMap keeps months in the order they were first
			// seen.
			final String monthKey = date.withDayOfMonth(1).toString();
			monthly.merge(monthKey, entry.getValue(), Long::sum);
		}
		return monthly;
	}

	/**
	 * Picks day labels for THIS_MONTH and month labels otherwise.
	 */
	private static DateTimeFormatter pickFormatter(
			final TimePeriod period) {
		if (period == TimePeriod.THIS_MONTH) {
			return DAY_FORMATTER;
		}
		return MONTH_FORMATTER;
	}
}
