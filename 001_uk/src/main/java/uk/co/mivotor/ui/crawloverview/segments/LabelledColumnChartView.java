/*
 * Draws one bar series per supplied table column, with one bar per segment, and takes each bar's
 * height from that column's own cell value factory so the chart shows the table's numbers.
 * createSeries builds the series with zero placeholders, updateValues then fills them in place by
 * position, and updateCategories keeps the category axis in step with the segment names. The
 * segments, chart and categories fields come from the base class.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import static java.lang.Math.min;
import static javafx.collections.FXCollections.observableArrayList;

import java.util.List;
import java.util.function.Function;

import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.TableColumn;
import javafx.scene.paint.Color;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.LegendBarChart;
import seo.spider.ui.ResultsState;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode;

/**
 * Bar chart used to display segment stats, where each series represents a column in the table.
 */
final class LabelledColumnChartView extends BaseChartView {

	/**
	 * Column order fixes series order: updateValues pairs the i-th column with the i-th chart
	 * series.
	 */
	private List<TableColumn<SegmentInfo, Number>> columns;


	LabelledColumnChartView(CrawlSessionResults crawl, ResultsState tabState, LimitsManager settings,
			List<TableColumn<SegmentInfo, Number>> columns, Function<String, Color> colourFunction) {
		super(crawl, tabState, settings, (x, y) -> new LegendBarChart<>(x, y, colourFunction));
		this.columns = columns;
		chart.getYAxis().setLabel(OverviewMode.URLS.getLocalizedName());
	}


	@Override
	protected final ObservableList<Series<String, Number>> createSeries() {
		ObservableList<Series<String, Number>> seriesList = observableArrayList();

		for (TableColumn<SegmentInfo, Number> column : columns) {
			Series<String, Number> series = new Series<>(column.getText(), observableArrayList());
			seriesList.add(series);

			for (SegmentInfo segment : segments)
				series.getData().add(new Data<>(segment.getName(), 0));
		}

		return seriesList;
	}


	@Override
	protected final void updateValues() {
		for (int i = 0; i < columns.size(); i++) {
			TableColumn<SegmentInfo, Number> column = columns.get(i);
			Series<String, Number> series = chart.getData().get(i);

			// Bounded by the shorter list, so segments added since createSeries ran get no bar
			// until the series are built again.
			for (int j = 0; j < min(segments.size(), series.getData().size()); j++) {
				SegmentInfo segment = segments.get(j);
				int num = 0;
				// A feature object with no table lets the column's cell value factory compute this
				// segment's value outside the table.
				TableColumn.CellDataFeatures<SegmentInfo, Number> features = new TableColumn.CellDataFeatures<>(null, column, segment);
				Number value = column.getCellValueFactory().call(features).getValue();

				// A null value counts as zero.
				if (value != null)
					num = value.intValue();

				Data<String, Number> data = series.getData().get(j);
				// Only a changed point gets a new tooltip and Y value, so a refresh with the same
				// numbers leaves the data untouched.
				if (data.getYValue().intValue() != num) {
					showTooltip(column.getText(), segment.getName(), num, data);
					data.setYValue(num);
				}
			}
		}
	}


	@Override
	protected final void updateCategories() {
		List<String> segmentNames = segments.stream().map(SegmentInfo::getName).toList();
		categories.setAll(segmentNames);
	}


}
