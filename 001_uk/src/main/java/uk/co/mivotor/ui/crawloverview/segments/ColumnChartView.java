/*
 * Bar chart of table columns per segment: each table column becomes an x-axis category and each
 * segment becomes a series, and each bar's height is read from that column's cell value factory
 * for the segment. Bars are coloured by matching the series name to a configured segment, and fall
 * back to a default colour when no segment matches.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import static javafx.collections.FXCollections.observableArrayList;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart.Data;
import javafx.scene.chart.XYChart.Series;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableColumnBase;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.ResultsState;
import seo.spider.ui.LegendBarChart;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.ui.crawloverview.segments.table.OverviewMode;
import uk.co.mivotor.utils.ui.ColorUtils;

final class ColumnChartView extends BaseChartView {

	/**
	 * Order matters: category i and data point i of every series both come from column i.
	 */
	private List<TableColumn<SegmentInfo, Number>> columns;
	
	ColumnChartView(CrawlSessionResults crawl, ResultsState state, LimitsManager limits, List<TableColumn<SegmentInfo, Number>> columns) {
		super(crawl, state, limits, (xAxis, yAxis) -> new LegendBarChart<>(xAxis, yAxis, name -> crawl.getSpiderConfig().getSegmentsConfig().getSegments().stream().filter(s -> s.getName().equals(name)).findFirst().map(s -> ColorUtils.colorFromRgbInt(s.getRgbColour())).orElse(ColorUtils.DEFAULT_COLOUR)));
		this.columns = columns;
		chart.getYAxis().setLabel(OverviewMode.URLS.getLocalizedName());
		// Overrides the base class's 90-degree rotation so column headers read horizontally.
		chart.getXAxis().setTickLabelRotation(0d);
	}

	@Override
	protected final ObservableList<Series<String, Number>> createSeries() {
		ObservableList<Series<String, Number>> series = observableArrayList();
		for (SegmentInfo segment : segments) {
			Series<String, Number> segmentSeries = new Series<>(segment.getName(), observableArrayList());
			series.add(segmentSeries);
			for (TableColumn<?, ?> column : columns) {
				Data<String, Number> data = new Data<>(column.getText(), 0);
				segmentSeries.getData().add(data);
			}
		}
		return series;
	}
	
	@Override
	protected final void updateValues() {
		// Bounded by both sizes so that a segment list changed without a new series set cannot
		// index past the chart data.
		for (int seriesIndex = 0; seriesIndex < Math.min(segments.size(), chart.getData().size()); seriesIndex++) {
			Series<String, Number> s = chart.getData().get(seriesIndex);
			SegmentInfo segmentInfo = segments.get(seriesIndex);
			for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
				TableColumn<SegmentInfo, Number> column = columns.get(columnIndex);
				Number n = getValue(segmentInfo, column);
				// A null cell value is plotted as 0.
				final int newYValue = n != null ? n.intValue() : 0;
				Data<String, Number> data = s.getData().get(columnIndex);
				int currentValue = data.getYValue().intValue();
				// Only changed points are touched; for example, a bar at 0 whose column now yields
				// 5 gets the tooltip "name: header: 5" and a y value of 5.
				if (currentValue != newYValue) {
					showTooltip(segmentInfo.getName(), column.getText(), newYValue, data);
					data.setYValue(newYValue);
				} 
			}
		}
	}

	// Reads the column's cell value for the given segment, as the table would show it
	private static Number getValue(SegmentInfo segment, TableColumn<SegmentInfo, Number> column) {
		// The table view is null here, so the column's cell value factory must not rely on the
		// table.
		CellDataFeatures<SegmentInfo, Number> features = new CellDataFeatures<>(null, column, segment);
		return column.getCellValueFactory().call(features).getValue();
	}

	@Override
	protected final void updateCategories() {
		List<String> names = columns.stream().map(TableColumnBase::getText).toList();
		categories.setAll(names);
	}

}
