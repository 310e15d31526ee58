/*
 * Draws a chart in which each table column is one series and each segment is one x-axis category,
 * with bar heights taken from that column's own cell value factory. id234677204 builds every
 * series with a zero point per segment. id1434253325 then overwrites heights by position, so
 * series i must belong to column i and point j to segment j.
 */
package uk.co.mivotor.ui.crawloverview.d;

import uk.co.mivotor.ui.crawloverview.segments.BaseChartView;
import java.util.List;
import java.util.function.Function;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;
import javafx.scene.control.TableColumn;
import javafx.scene.paint.Color;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.ResultsState;
import seo.spider.ui.id662404217;

/**
 * Segment pane backed by an {@link XYChart} with data columns as series and the current
 * segments as categories on the x axis.
 */
final class ColumnSeriesChart extends BaseChartView {

	/**
	 * The list order fixes the series order, and id1434253325 relies on it when it pairs columns
	 * with chart series by index.
	 */
	private List<TableColumn<SegmentInfo, Number>> columns;

	ColumnSeriesChart(seo.spider.results.CrawlSessionResults results,
					  ResultsState ui,
					  uk.co.mivotor.seospider.dispatch.LimitsManager config,
					  List<TableColumn<SegmentInfo, Number>> columns,
					  Function<String, Color> colorFunction) {
		super(results, ui, config, (x, y) -> new id662404217<>(x, y, colorFunction));
		this.columns = columns;
		id142006137_2.getYAxis().setLabel(uk.co.mivotor.ui.crawloverview.overview.OverviewTab.URLS.id1986286646());
	}

	@Override
	protected final ObservableList<XYChart.Series<String, Number>> id234677204() {
		ObservableList<XYChart.Series<String, Number>> seriesList = FXCollections.observableArrayList();
		for(var column: columns) {
			var series = new XYChart.Series<>(column.getText(), FXCollections.<XYChart.Data<String, Number>>observableArrayList());
			seriesList.add(series);
			// Each segment gets a placeholder point at zero, so later updates only change Y values
			// and never add points.
			for(var segment: id_2) {
				series.getData().add(new XYChart.Data<>(segment.id142006137(), 0));
			}
		}
		return seriesList;
	}

	@Override
	protected final void id1434253325() {
		for(int i = 0; i < columns.size(); i++) {
			var column = columns.get(i);
			var series = id142006137_2.getData().get(i);
			// The bound is the shorter of the segment list and the series' points, so with 5
			// segments but 3 points only the first 3 are updated.
			for(int j = 0; j < Math.min(id_2.size(), series.getData().size()); j++) {
				var segment = id_2.get(j);
				var cellFactory = column.getCellValueFactory();
				Number value;
				int intValue;
				// The factory is called with a null table view. A null value counts as 0, and
				// other values are truncated, so 2.7 becomes 2.
				if((value = cellFactory.call(new javafx.scene.control.TableColumn.CellDataFeatures<>(null, column, segment)).getValue()) != null) {
					intValue = value.intValue();
				} else {
					intValue = 0;
				}
				final XYChart.Data<String, Number> data = series.getData().get(j);
				// Only changed heights are reported, and id1986286646 runs before setYValue, so
				// the point still holds its old value while it runs.
				if(data.getYValue().intValue() != intValue) {
					id1986286646(column.getText(), segment.id142006137(), intValue, data);
					data.setYValue(intValue);
				}
			}
		}
	}

	@Override
	protected final void id247932021() {
		// The category names follow the segment order, matching the point order used by
		// id234677204.
		List<String> segmentNames = id_2.stream().map(SegmentInfo::id142006137).toList();
		id185793919.setAll(segmentNames);
	}

}
