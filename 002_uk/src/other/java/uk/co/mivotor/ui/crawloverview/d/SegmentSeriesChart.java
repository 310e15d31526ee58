/*
 * Draws a chart in which each segment is one series and each table column is one x-axis category,
 * the transpose of the column-series chart. id234677204 builds a zero point per column in every
 * series, and id1434253325 overwrites heights by position. Series j must therefore match segment j
 * and point i must match column i. id247932021 puts the column texts on the category axis.
 */
package uk.co.mivotor.ui.crawloverview.d;

import uk.co.mivotor.ui.crawloverview.segments.BaseChartView;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.XYChart;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.ResultsState;
import seo.spider.ui.id1666320373;

/**
 * Segment pane backed by an {@link XYChart} with segments as series and the current
 * columns as categories on the x axis.
 */
final class SegmentSeriesChart extends BaseChartView {

	/**
	 * The list order fixes the point order inside every series, and id1434253325 reads the points
	 * back by that index.
	 */
	private List<TableColumn<SegmentInfo, Number>> columns;

	SegmentSeriesChart(final seo.spider.results.CrawlSessionResults results,
					   final ResultsState ui,
					   final uk.co.mivotor.seospider.dispatch.LimitsManager config,
					   final List<TableColumn<SegmentInfo, Number>> columns) {
		// The color for a series is found by matching its segment name against the id142006137 of
		// the results' items. The first match's id406866189 is passed to the color lookup, and a
		// missing name falls back to the id234677204 constant.
		super(results, ui, config, (x, y) -> new id1666320373<>(x, y,
                segmentName -> results.id406866189().id1102471842().id185793919().stream()
                        .filter(ds -> ds.id142006137().equals(segmentName))
                        .findFirst()
                        .map(ds -> uk.co.mivotor.utils.V.id142006137.id1986286646(ds.id406866189()))
                        .orElse(uk.co.mivotor.utils.V.id142006137.id234677204)));
		this.columns = columns;
		id142006137_2.getYAxis().setLabel(uk.co.mivotor.ui.crawloverview.overview.OverviewTab.URLS.id1986286646());
		// A rotation of zero keeps the column texts horizontal under the axis.
		id142006137_2.getXAxis().setTickLabelRotation(0);
	}

	@Override
	protected final ObservableList<XYChart.Series<String, Number>> id234677204() {
		var seriesList = FXCollections.<XYChart.Series<String, Number>>observableArrayList();
		for(var segment: id_2) {
			var series = new XYChart.Series<String, Number>(segment.id142006137(), FXCollections.<XYChart.Data<String, Number>>observableArrayList());
			seriesList.add(series);
			// One zero point is built per column, in column order, so the points line up with the
			// categories set in id247932021.
			for(var column: columns) {
				var data = new XYChart.Data<String, Number>(column.getText(), 0);
				series.getData().add(data);
			}
		}
		return seriesList;
	}

	@Override
	protected final void id1434253325() {
		// The outer bound is the shorter of the segment list and the built series. For example, 4
		// segments but 2 series update only the first 2.
		for(int j = 0; j < Math.min(id_2.size(), id142006137_2.getData().size()); j++) {
			var series = id142006137_2.getData().get(j);
			var segment = id_2.get(j);
			for(int i = 0; i < columns.size(); i++) {
				var column = columns.get(i);
				var cellFactory = column.getCellValueFactory();
				Number value;
				int intValue;
				// The column's cell value factory is called with a null table view. A null result
				// becomes 0, and fractions are truncated by intValue.
				if((value = cellFactory.call(new javafx.scene.control.TableColumn.CellDataFeatures<>(null, column, segment)).getValue()) != null) {
					intValue = value.intValue();
				} else {
					intValue = 0;
				}
				final XYChart.Data<String, Number> data = series.getData().get(i);
				if(data.getYValue().intValue() != intValue) {
					// Here the segment name is passed before the column text, the reverse of the
					// column-series chart. It is called before setYValue, so the point still shows
					// the old height.
					id1986286646(segment.id142006137(), column.getText(), intValue, data);
					data.setYValue(intValue);
				}
			}
		}
	}

	@Override
	protected final void id247932021() {
		var cols = columns.stream().map(TableColumn::getText).toList();
		// The categories are the column header texts, in list order.
		id185793919.setAll(cols);
	}

}
