/*
 * Supplies a chart with one series per issue priority and one point per segment, reading the
 * segments, chart, mode, settings and results fields of its owning ChartTab. getSeries creates
 * zero-valued points. updateData then fetches each point's count from the stats for the current
 * session type, counting URLs in URLS mode and issues in any other mode, and writes only the
 * values that changed.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import static java.lang.Math.min;
import static javafx.collections.FXCollections.observableArrayList;

import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;

import seo.spider.config.SegmentInfo;
import uk.co.mivotor.seospider.issue.IssuePriority;
import uk.co.mivotor.ui.crawloverview.overview.OverviewTab;

/**
 * Provides {@link Series} data for a {@link ChartTab}, with one series per issue priority and one data point per
 * {@link SegmentInfo}.
 */
final class ChartSeriesSource implements SeriesProvider {

	private ChartTab owner;


	ChartSeriesSource(ChartTab owner) {
		this.owner = owner;
	}


	@Override
	public final ObservableList<Series<String, Number>> getSeries() {
		ObservableList<Series<String, Number>> seriesList = observableArrayList();

		for (IssuePriority priority : IssuePriority.values()) {
			Series<String, Number> series = new Series<>(priority.getLabel(), observableArrayList());
			seriesList.add(series);

			for (SegmentInfo segment : owner.segments)
				series.getData().add(new Data<>(segment.getName(), 0));
		}

		return seriesList;
	}


	@Override
	public final void updateData() {
		for (IssuePriority priority : IssuePriority.values()) {
			// Series are found by priority ordinal, which lines up because getSeries adds them in
			// values() order.
			Series<String, Number> series = owner.chart.getData().get(priority.ordinal());

			// Bounded by the shorter list in case the segments changed after the series were
			// built.
			for (int j = 0; j < min(owner.segments.size(), series.getData().size()); j++) {
				SegmentInfo segment = owner.segments.get(j);
				int yNum;

				if (owner.mode == OverviewTab.URLS)
					yNum = owner.settings.getStats(owner.results.getCurrentSessionType())
							.countUrls(segment.getId(), priority);
				else
					yNum = owner.settings.getStats(owner.results.getCurrentSessionType())
							.countIssues(segment.getId(), priority);

				Data<String, Number> data = series.getData().get(j);
				// A changed count also gets a fresh tooltip before the value is set.
				if (data.getYValue().intValue() != yNum) {
					ChartTab.installTooltip(segment.getName(), priority.getLabel(), yNum, data);
					data.setYValue(yNum);
				}
			}
		}
	}


}
